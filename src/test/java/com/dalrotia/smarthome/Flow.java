/*
 * Helpers that drive the app through its own screens under Robolectric: they log in over the LAN,
 * open pages and menus, type the admin password and find rows and devices by name. settle is the
 * clock they all share. Each call sleeps ten real milliseconds for background threads and then
 * moves the main looper forward by the given time, and the await methods repeat it in 50 ms steps.
 * useGateway and gatewayWith restart the gateway from properties text and belong before a login.
 * devicesPage builds on lanLogin, menu and unlock.
 */
package com.dalrotia.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrotia.smarthome.activity.LognActivity;
import com.dalrotia.smarthome.activity.MainActivity;
import com.eltezo.libsmarthome.manager.DeviceManager;
import com.eltezo.zllctl.DeviceInfo;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** Test helper: drives the app as its user does, through its own screens. */
public final class Flow {

	private Flow() {
	}

	/** Runs the main looper and lets background threads work for up to the given time, until a start. */
	public static Intent awaitStart(Activity activity, long millis) {
		// Each round checks before its 50 ms settle, so a start already recorded returns at once.
		// millis 5000 gives at most 100 rounds, about one second of real sleep and five seconds of
		// looper time. Null means nothing was started.
		for (long t = 0; t < millis; t += 50) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) return next;
			settle(50);
		}
		return null;
	}

	/** Waits up to 10 s for the given text to be the latest toast. */
	public static void awaitToast(String text) {
		// At most 200 rounds of 50 ms, ten seconds of looper time. The assertEquals afterwards
		// fails showing both texts when the toast never came.
		for (int t = 0; t < 200 && !text.equals(ShadowToast.getTextOfLatestToast()); t++)
			settle(50);
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/** Lets background threads run and the main looper catch up with the given time. */
	public static void settle(long millis) {
		try {
			// Real threads get only this short sleep however large millis is, so callers waiting
			// on longer background work add their own Thread.sleep.
			Thread.sleep(10);
		} catch (InterruptedException e) {
			// An interrupt becomes a test failure, so callers need no checked exception.
			throw new AssertionError(e);
		}
		// idleFor moves the main looper's clock forward and runs the tasks due within that span,
		// delayed posts included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The login screen's network button with one gateway on the LAN, up to the main screen. */
	public static MainActivity lanLogin() {
		LognActivity login = Robolectric.buildActivity(LognActivity.class).setup().get();
		// The network button logs in to the one LAN gateway, and up to 5000 ms is allowed for the
		// main screen to be started.
		login.findViewById(R.id.logn_ib_network).performClick();
		Intent main = awaitStart(login, 5000);
		assertNotNull("the login opens the main screen", main);
		// The main screen is built from the intent the login started, so it gets whatever extras
		// the login put in.
		return Robolectric.buildActivity(MainActivity.class, main).setup().get();
	}

	/** Starts the gateway stand-in afresh from the given settings (the format of stubs/gateway.properties). */
	public static void useGateway(String settings) {
		try {
			// The settings go to a temporary file deleted when the JVM exits. The gateway.settings
			// property names that file only while initSerial runs, and the finally block clears it
			// even when writing fails.
			java.io.File file = java.io.File.createTempFile("gateway", ".properties");
			file.deleteOnExit();
			java.nio.file.Files.write(file.toPath(), settings.getBytes("UTF-8"));
			System.setProperty("gateway.settings", file.getPath());
			// A fresh DeviceManager on the test application runs initSerial while the property is
			// set.
			new com.eltezo.libsmarthome.manager.DeviceManager(org.robolectric.RuntimeEnvironment.getApplication()).initSerial();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		} finally {
			System.clearProperty("gateway.settings");
		}
	}

	/** The stock settings (stubs/gateway.properties) with these added or replaced. */
	public static void gatewayWith(String settings) {
		try {
			// The stock file is read as UTF-8 and the given lines follow a newline, so the first
			// added key never runs into the stock file's last line.
			useGateway(new String(Files.readAllBytes(Paths.get("stubs/gateway.properties")), "UTF-8") + "\n" + settings);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** From the login to the devices page, its grid filled from the gateway; admin: unlocked (menu, settings). */
	public static MainActivity devicesPage(boolean admin) {
		MainActivity main = lanLogin();
		main.findViewById(R.id.smart_rb_device).performClick();
		// 2000 ms of looper time lets the grid fill from the gateway before any row is looked up.
		settle(2000);
		if (admin)
			unlock(main.findViewById(R.id.device_bt_verfiy), 2);
		return main;
	}

	/** Opens a page with the main screen's button and returns the page's view. */
	public static View page(MainActivity main, int button, Class<? extends Fragment> type) {
		main.findViewById(button).performClick();
		settle(100);
		// Returns the view of the first fragment of that type the manager holds. The view is null
		// if that fragment has none.
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (type.isInstance(f))
				return f.getView();
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Taps the button that opens a menu (use_item_lv_list) and picks an entry. */
	public static void menu(View button, int entry) {
		button.performClick();
		settle(100);
		// The menu is taken to be the latest dialog, so the button must have opened a new one
		// before the pick.
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.use_item_lv_list);
		list.performItemClick(list.getChildAt(entry), entry, entry);
		settle(100);
	}

	/** Admin mode: the menu's entry that asks for the gateway's password (stubs/gateway.properties). */
	public static void unlock(View button, int entry) {
		menu(button, entry);
		// 1234 is the gateway's admin password from stubs/gateway.properties.
		enterAdminPassword("1234");
	}

	/** Builds the screen the given one started last. */
	public static ActivityController<Activity> open(Activity from) {
		// getNextStartedActivity takes the intent off Robolectric's queue, so a second call sees
		// the next start or null.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("a screen is started", next);
		try {
			ActivityController<Activity> screen = Robolectric.buildActivity(
					(Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
			settle(100);
			return screen;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The row of the devices page's grid that shows this name, or null. */
	public static View row(MainActivity main, String name) {
		ViewGroup grid = (ViewGroup) main.findViewById(R.id.device_gv);
		for (int i = 0; i < grid.getChildCount(); i++) {
			View row = grid.getChildAt(i);
			// The shown name is compared exactly, and the first matching row wins. Null means no
			// laid-out row has that name.
			if (name.equals(((TextView) row.findViewById(R.id.device_tv_item_name)).getText().toString()))
				return row;
		}
		return null;
	}

	/** Whether the gateway stand-in logged a line with this text. */
	public static boolean logged(String text) {
		// Only log lines tagged Serial are searched, and a match anywhere in the message counts.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Serial"))
			if (item.msg.contains(text))
				return true;
		return false;
	}

	/** The app's device of this name. */
	public static DeviceInfo device(String name) {
		// A new DeviceManager is read on each call, so the current list is seen. A missing name
		// fails the test, which lets callers use this as an assertion that a device exists.
		for (Object d : new DeviceManager().getDevices())
			if (name.equals(((DeviceInfo) d).getDeviceName()))
				return (DeviceInfo) d;
		throw new AssertionError("no device " + name);
	}

	/** Types the password into the open admin dialog (dialog_user: devices, areas, scenes, cameras) and confirms. */
	public static void enterAdminPassword(String password) {
		// It uses the latest dialog, so it must be called right after the admin dialog opens.
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((android.widget.EditText) dialog.findViewById(R.id.user_et_input)).setText(password);
		dialog.findViewById(R.id.user_bt_sure).performClick();
		settle(100);
	}

	/** Writes a small picture and has the gallery give its file path for this address. */
	public static File galleryPicture(Context context, Uri uri) throws IOException {
		final File picture = File.createTempFile("gallery", ".png");
		// A 40 by 40 PNG at quality 100 goes into a temp file, whose File is returned.
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The fake cursor answers every query for this uri. moveToFirst is always true, only the
		// DATA column has an index (0), getString returns the file path for any column, and close
		// does nothing.
		shadowOf(context.getContentResolver()).setCursor(uri, new BaseCursor() {
			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public int getColumnIndex(String column) {
				return MediaStore.MediaColumns.DATA.equals(column) ? 0 : -1;
			}

			@Override
			public String getString(int column) {
				return picture.getPath();
			}

			@Override
			public void close() {
			}
		});
		return picture;
	}
}
