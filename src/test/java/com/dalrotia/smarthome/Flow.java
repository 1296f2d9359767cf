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

	/** Starts the gateway stand-in afresh from the given settings (the format of stubs/gateway.properties). */
	public static void useGateway(String settings) {
		try {
			java.io.File file = java.io.File.createTempFile("gateway", ".properties");
			file.deleteOnExit();
			java.nio.file.Files.write(file.toPath(), settings.getBytes("UTF-8"));
			System.setProperty("gateway.settings", file.getPath());
			new com.eltezo.libsmarthome.manager.DeviceManager(org.robolectric.RuntimeEnvironment.getApplication()).initSerial();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		} finally {
			System.clearProperty("gateway.settings");
		}
	}

	/** From the login to the devices page, its grid filled from the gateway; admin: unlocked (menu, settings). */
	public static MainActivity devicesPage(boolean admin) {
		MainActivity main = lanLogin();
		main.findViewById(R.id.smart_rb_device).performClick();
		settle(2000);
		if (admin) {
			main.findViewById(R.id.device_bt_verfiy).performClick();
			settle(100);
			android.widget.ListView menu = (android.widget.ListView) org.robolectric.shadows.ShadowDialog
					.getLatestDialog().findViewById(R.id.use_item_lv_list);
			menu.performItemClick(null, 2, 2);
			settle(100);
			enterAdminPassword("1234");
		}
		return main;
	}

	/** Types the password into the open admin dialog (dialog_user: devices, areas, scenes, cameras) and confirms. */
	public static void enterAdminPassword(String password) {
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((android.widget.EditText) dialog.findViewById(R.id.user_et_input)).setText(password);
		dialog.findViewById(R.id.user_bt_sure).performClick();
		settle(100);
	}
}
