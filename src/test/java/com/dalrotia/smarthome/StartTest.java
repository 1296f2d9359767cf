package com.dalrotia.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrotia.smarthome.activity.LognActivity;
import com.dalrotia.smarthome.activity.PerLuanchActivity;
import com.dalrotia.smarthome.application.App;
import com.eltezo.database.SmartHomeDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** J1: the app starts as its manifest says, the splash seeds its rows and opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashSeedsCustomRowsAndOpensLogin() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof App);
		PerLuanchActivity splash = Robolectric.buildActivity(PerLuanchActivity.class).setup().get();
		assertEquals(9, SmartHomeDao.getInstance(splash).getCustoms().size());
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(LognActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		LognActivity login = Robolectric.buildActivity(LognActivity.class, next).setup().get();
		StringBuilder screen = new StringBuilder();
		dump(login.getWindow().getDecorView(), "", screen);
		System.out.println("Login screen:\n" + screen);
	}

	private static void dump(View view, String indent, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) return;
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		out.append(indent).append(view.getClass().getSimpleName()).append(' ').append(id);
		if (view instanceof TextView) out.append(" \"").append(((TextView) view).getText()).append('"');
		out.append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
	}
}
