package com.dalrotia.smarthome;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dalrotia.smarthome.activity.LognActivity;
import com.dalrotia.smarthome.activity.MainActivity;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Test helper: drives the app as its user does, through its own screens. */
public final class Flow {

	private Flow() {
	}

	/** Runs the main looper and lets background threads work for up to the given time, until a start. */
	public static Intent awaitStart(Activity activity, long millis) {
		for (long t = 0; t < millis; t += 50) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) return next;
			settle(50);
		}
		return null;
	}

	/** Lets background threads run and the main looper catch up with the given time. */
	public static void settle(long millis) {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The login screen's network button with one gateway on the LAN, up to the main screen. */
	public static MainActivity lanLogin() {
		LognActivity login = Robolectric.buildActivity(LognActivity.class).setup().get();
		login.findViewById(R.id.logn_ib_network).performClick();
		Intent main = awaitStart(login, 5000);
		assertNotNull("the login opens the main screen", main);
		return Robolectric.buildActivity(MainActivity.class, main).setup().get();
	}
}
