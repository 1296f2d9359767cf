/*
 * Drives the devices page through Flow, starting from a LAN login against the gateway, and checks
 * the grid, its filters, refresh, pairing, the admin lock, renaming, deletion, the IR remote
 * hand-off and device pictures. Each test gets its page from Flow.devicesPage, passing admin true
 * where it needs the page unlocked. The helpers at the bottom find grid rows by their shown name.
 * Changes made directly through Serial act as the gateway's side, so a later refresh or reply
 * shows whether the app followed them. Flow.settle gives background threads only ten real
 * milliseconds, so waits for longer gateway work add a Thread.sleep of their own.
 */
package com.dalrotia.smarthome;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalrotia.smarthome.activity.IRControlActivity;
import com.dalrotia.smarthome.activity.MainActivity;
import com.dalrotia.smarthome.activity.RelaysControlActivity;
import com.eltezo.database.SmartHomeDao;
import com.eltezo.update.AppConfig;
import com.eltezo.zllctl.Serial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import server.UpdateServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The devices page, J9-J13, J18, J19, reached from the login. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

	/**
	 * Set by each test (through pictureFrom in the picture tests) and read by names, toggle and
	 * admin, so those helpers work only after it is assigned.
	 */
	private MainActivity main;

	@Test
	public void j9_listWithStatesFilteredAndResynced() throws InterruptedException {
		// Nine devices come from the gateway's settings, and the list is checked in the grid's own
		// order. The first toggles then show the gateway's on and off states.
		main = Flow.devicesPage(false);
		assertEquals(Arrays.asList("Air sensor", "Climate sensor", "Colour lamp", "Curtain", "Custom device",
				"Front door", "Hall lamp", "IR remote", "Socket"), names(R.id.device_gv));
		assertTrue(toggle("Hall lamp").isChecked());
		assertFalse(toggle("Colour lamp").isChecked());

		Flow.menu(main.findViewById(R.id.device_bt_list), 1); // bulbs
		assertEquals(Arrays.asList("Colour lamp", "Hall lamp"), names(R.id.device_gv_bulb));
		assertEquals(View.GONE, main.findViewById(R.id.device_ll_info).getVisibility());
		Flow.menu(main.findViewById(R.id.device_bt_list), 4); // sensors: each once, however many readings it reports
		assertEquals(Arrays.asList("Air sensor", "Climate sensor", "Front door"), names(R.id.device_gv_sensor));

		new Serial().ChangeDeviceName(Flow.device("Socket"), "Plug".getBytes()); // renamed at the gateway
		Flow.menu(main.findViewById(R.id.device_bt_verfiy), 0); // refresh
		// 3000 ms of looper time lets the refresh's answer reach the grid before the names are
		// read; without the refresh, the rename made at the gateway would not show.
		Flow.settle(3000);
		assertTrue(names(R.id.device_gv).contains("Plug"));
		assertFalse(names(R.id.device_gv).contains("Socket"));

		// A one-slot array lets the lambda, which needs an effectively final variable, record an
		// exception thrown on any thread while the activity is recreated mid-refresh.
		Throwable[] crash = new Throwable[1];
		// The default handler is saved so the finally block can restore it even when a step
		// throws, which leaves later tests with the normal crash behaviour.
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
		try {
			Flow.menu(main.findViewById(R.id.device_bt_verfiy), 0); // refresh, and turn the screen at once
			// recreate destroys the activity while the refresh is still running, which is the case
			// this part checks for a crash.
			main.recreate();
			Flow.settle(100);
			Thread.sleep(2500); // the refresh dialog's two seconds
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		// Any exception that reached the default handler during the sleep fails the test here, on
		// the test thread.
		assertNull(crash[0]);
	}

	@Test
	public void j10_switchDeviceFromList() {
		main = Flow.devicesPage(false);
		// Outside admin mode a tap on the icon switches the device. The 500 ms settle lets the
		// gateway's reply come back before its state is read.
		toggle("Socket").performClick();
		Flow.settle(500);
		assertEquals(1, Flow.device("Socket").getDeviceState()); // the gateway's answer
		assertTrue(toggle("Socket").isChecked());
	}

	@Test
	public void j11_pairNewDevice() throws InterruptedException {
		main = Flow.devicesPage(true);
		// the task runs a minute; on a thread of its own it doesn't hold up the next tests' tasks
		ShadowPausedAsyncTask.overrideExecutor(task -> new Thread(task).start());
		// With each task on a thread of its own, only the real sleep below gives the pairing its
		// ten rounds, since settle alone would allow ten milliseconds.
		Flow.menu(main.findViewById(R.id.device_bt_verfiy), 1); // add devices
		// The pairing shows a ProgressDialog while it runs, and right after the menu pick it is
		// the latest dialog.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		Thread.sleep(10000); // the task asks the gateway ten times, once a second
		// The looper then delivers the task's result, after which the paired "New lamp" must be in
		// the grid.
		Flow.settle(100);
		assertTrue(names(R.id.device_gv).contains("New lamp"));
		// Closing the dialog keeps it from outliving the test.
		progress.cancel();
	}

	@Test
	public void j12_adminModeUnlockChangePasswordLock() throws InterruptedException {
		main = Flow.devicesPage(false);
		Flow.menu(main.findViewById(R.id.device_bt_verfiy), 2); // settings: the admin password
		// The two inputs give different toasts, "12" the invalid one and "9999" the wrong-password
		// one, and neither unlocks the page.
		Flow.enterAdminPassword("12");
		assertEquals(main.getString(R.string.sz_t_pwd_is_invalidata), ShadowToast.getTextOfLatestToast());
		Flow.enterAdminPassword("9999");
		assertEquals(main.getString(R.string.sz_t_verify_pwd_error), ShadowToast.getTextOfLatestToast());
		assertFalse(admin());

		// The password dialog is still open after the failures, so it is the latest dialog, and
		// its edit button opens the change dialog.
		Dialog user = ShadowDialog.getLatestDialog();
		user.findViewById(R.id.user_bt_edit).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.user_edit_et_input)).setText("1234");
		((EditText) edit.findViewById(R.id.user_edit_et_new)).setText("4321");
		((EditText) edit.findViewById(R.id.user_edit_et_new_again)).setText("4321");
		// The old password is 1234, the one Flow.unlock also uses, and the new one is typed twice.
		// A successful change closes both dialogs.
		edit.findViewById(R.id.user_edit_bt_sure).performClick();
		Flow.settle(100);
		assertFalse(edit.isShowing() || user.isShowing());

		Flow.menu(main.findViewById(R.id.device_bt_verfiy), 2);
		// Only the new password unlocks now, which proves the change was kept.
		Flow.enterAdminPassword("4321");
		assertEquals(main.getString(R.string.sz_t_verify_pwd_success), ShadowToast.getTextOfLatestToast());
		assertTrue(admin());

		main.findViewById(R.id.device_bt_back).performClick();
		Thread.sleep(1500); // the page locks a second after leaving
		Flow.settle(100);
		// Back on the home panel; reopening the devices page must then show it locked again.
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_fl_smart).getVisibility());
		main.findViewById(R.id.smart_rb_device).performClick();
		Flow.settle(100);
		assertFalse(admin());
	}

	@Test
	public void j13_renameAndDeleteFromList() {
		main = Flow.devicesPage(true);
		// In admin mode, the same tap that switches the device in j10 opens its control screen
		// instead, here RelaysControlActivity.
		toggle("Socket").performClick();
		Intent screen = shadowOf(main).getNextStartedActivity();
		assertEquals(RelaysControlActivity.class.getName(), screen.getComponent().getClassName());
		// getNextStartedActivity only records the start, so the screen is built from that intent
		// by hand.
		Activity relays = Robolectric.buildActivity(RelaysControlActivity.class, screen).setup().get();
		((EditText) relays.findViewById(R.id.sensor_et_edit)).setText("Plug");
		relays.findViewById(R.id.sensor_bt_edit).performClick();
		// The 500 ms settle lets the rename go through the gateway and the grid show "Plug".
		Flow.settle(500);
		assertTrue(names(R.id.device_gv).contains("Plug"));
		new Serial().deleteDevice(Flow.device("Plug")); // gone from the gateway, which refuses a rename
		((EditText) relays.findViewById(R.id.sensor_et_edit)).setText("Lamp plug");
		relays.findViewById(R.id.sensor_bt_edit).performClick();
		// With the device gone from the gateway, the rename ends in the sz_change_fail toast.
		assertEquals(relays.getString(R.string.sz_change_fail), ShadowToast.getTextOfLatestToast());
		Flow.device("Plug"); // the app keeps the gateway's name

		// The row's delete button, visible only in admin mode, asks for confirmation first, and
		// the positive button carries out the delete.
		Flow.row(main, "Curtain").findViewById(R.id.device_bt_item_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Flow.settle(100);
		assertFalse(names(R.id.device_gv).contains("Curtain"));
		// A later refresh must not bring the deleted device back.
		Flow.menu(main.findViewById(R.id.device_bt_verfiy), 0); // refresh: the gateway no longer has it
		Flow.settle(3000);
		assertFalse(names(R.id.device_gv).contains("Curtain"));
	}

	@Test
	public void j18_irDeviceOpensRemoteAppOrOffersIt() {
		main = Flow.devicesPage(false);
		// No package et.song.remoteCon is installed yet, so the tap offers the download dialog and
		// starts nothing.
		toggle("IR remote").performClick();
		Flow.settle(100);
		assertEquals(main.getString(R.string.sz_ir_download),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertTrue("fetched over https", AppConfig.getBaseUrl().startsWith("https://"));
		assertNull(shadowOf(main).getNextStartedActivity());

		// Registering a PackageInfo with that package name makes the next tap start the remote
		// app's ActivityMain instead of offering the download.
		PackageInfo remote = new PackageInfo();
		remote.packageName = "et.song.remoteCon";
		shadowOf(main.getPackageManager()).installPackage(remote);
		toggle("IR remote").performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals("et.song.remoteCon.ActivityMain", started.getComponent().getClassName());
		assertEquals(1008, started.getIntExtra("UID", 0));
		assertEquals("127.0.0.1", started.getStringExtra("LocalOrRemote"));

		Activity bare = Robolectric.buildActivity(IRControlActivity.class).setup().get(); // no device handed over
		((EditText) bare.findViewById(R.id.sensor_et_edit)).setText("Remote");
		bare.findViewById(R.id.sensor_bt_edit).performClick();
		// Without a device in the intent, the rename fails with the same toast as a rename the
		// gateway refuses.
		assertEquals(bare.getString(R.string.sz_change_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void j18_offeredRemoteAppIsDownloadedAndInstalled() throws Exception {
		// A local UpdateServer serves the files under stubs/update-site, and the update.server
		// property points the app at it. The finally block stops the server and clears the
		// property whatever the outcome.
		UpdateServer server = new UpdateServer(new File("stubs/update-site"));
		System.setProperty("update.server", server.getUrl());
		try {
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			main = Flow.devicesPage(false);
			toggle("IR remote").performClick();
			Flow.settle(100);
			// Accepting the dialog starts the download. awaitStart then runs up to 400 rounds of
			// 50 ms until the install intent appears, or returns null.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Intent install = Flow.awaitStart(main, 20000);
			// The install intent must carry the APK MIME type, and its file must match the served
			// RemoteCon.apk byte for byte, so a partial download fails.
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertArrayEquals(Files.readAllBytes(Paths.get("stubs/update-site/apk/RemoteCon.apk")),
					Files.readAllBytes(Paths.get(install.getData().getPath())));
		} finally {
			server.stop();
			System.clearProperty("update.server");
		}
	}

	@Test
	public void j19_devicePictureFromGallery() throws Exception {
		// Source 0 is the gallery, asked for with ACTION_GET_CONTENT.
		Intent pick = pictureFrom(0);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri uri = Uri.parse("content://gallery/pictures/7");
		// galleryPicture writes the image and makes the content resolver answer the uri's DATA
		// column with its path, which the app then stores as the icon.
		File picture = Flow.galleryPicture(main, uri);
		// The result is delivered as if the gallery had returned the uri.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		Flow.settle(100);
		// The stored icon path must equal the picture's file path, and the device's icon must show
		// it as a bitmap.
		assertEquals(picture.getPath(), SmartHomeDao.getInstance(main).getDeviceIconPath(1009));
		assertTrue(toggle("Custom device").getBackground() instanceof BitmapDrawable);
	}

	@Test
	public void j19_devicePictureFromCameraSavedAsFile() {
		// Storage is reported as mounted before the camera result arrives.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent shot = pictureFrom(1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
		// The bitmap comes in the "data" extra, with no output uri given. The app must save it to
		// a file and store that file's path.
		shadowOf(main).receiveResult(shot, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
		Flow.settle(100);
		File saved = new File(SmartHomeDao.getInstance(main).getDeviceIconPath(1009));
		// A non-empty file shows the bitmap was written, not just a path recorded.
		assertTrue(saved.length() > 0);
		assertTrue(toggle("Custom device").getBackground() instanceof BitmapDrawable);
	}

	/** The custom device's picture button (admin mode), then the source: 0 gallery, 1 camera. */
	private Intent pictureFrom(int source) {
		main = Flow.devicesPage(true);
		// The row's device_iv_item_timer view opens the picture-source dialog, and the item click
		// picks the source by its position.
		Flow.row(main, "Custom device").findViewById(R.id.device_iv_item_timer).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_picselect)).performItemClick(null, source, source);
		// The intent started for a result is returned so the caller can answer it with
		// receiveResult.
		return shadowOf(main).getNextStartedActivityForResult().intent;
	}

	// ---- the page's views ----

	private boolean admin() {
		// The page's lock state is read from the Socket row's delete button, which the tests
		// expect to be visible only in admin mode.
		return Flow.row(main, "Socket").findViewById(R.id.device_bt_item_delete).getVisibility() == View.VISIBLE;
	}

	/**
	 * Names are read from the grid's child views, not its adapter, so only rows that have been
	 * laid out are counted.
	 */
	private List<String> names(int gridId) {
		ViewGroup grid = (ViewGroup) main.findViewById(gridId);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++)
			names.add(((TextView) grid.getChildAt(i).findViewById(R.id.device_tv_item_name)).getText().toString());
		return names;
	}

	/**
	 * The row's icon view is the device's on/off ToggleButton. Flow.row returns null for a missing
	 * name, so this call then throws NullPointerException.
	 */
	private ToggleButton toggle(String name) {
		return (ToggleButton) Flow.row(main, name).findViewById(R.id.device_iv_item_icon);
	}
}
