/*
 * Robolectric tests drive the cameras page that opens after a LAN login. They cover adding,
 * renaming and deleting cameras, loading a saved camera at start, the live view with push-to-talk,
 * and scanning a camera UID from a picked image or from a preview frame. Before each test, the
 * static camera lists in DeviceManager are emptied by reflection. The helpers chain in a fixed
 * order: camerasPage opens the page, unlock enters admin mode, newCamera opens the add screen, and
 * save fills in the name and password and confirms. names reads the list back, sorted.
 */
package com.dalrotia.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrotia.smarthome.activity.CameraControlActivity;
import com.dalrotia.smarthome.activity.MainActivity;
import com.dalrotia.smarthome.activity.NewCameraActivity;
import com.dalrotia.smarthome.controller.MonitorFragment;
import com.eltezo.libsmarthome.manager.DeviceManager;
import com.example.qr_codescan.MipcaActivityCapture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mining.app.zxing.camera.CameraManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.List;

/** J30-J32: the cameras page, the live view and the QR scanner, from the login. */
@RunWith(RobolectricTestRunner.class)
public class CamerasTest {

	/** The camera lists are static and outlive the App of an earlier test in this JVM. */
	@Before
	public void noCamerasYet() throws Exception {
		// Both static lists are cleared because rows left by another test would show up in
		// names(...) and break its exact string comparisons.
		for (String name : new String[] {"cameraInfos", "cameraList"}) {
			Field field = DeviceManager.class.getDeclaredField(name);
			field.setAccessible(true);
			((List) field.get(null)).clear();
		}
	}

	@Test
	public void j30_addRenameDeleteCameras() {
		MainActivity main = Flow.lanLogin();
		View page = camerasPage(main);
		// With no camera added yet, the page shows its empty-state view.
		assertEquals(View.VISIBLE, page.findViewById(R.id.monitor_ll_noinfo).getVisibility());
		// Admin mode must come first, because newCamera depends on the verify button opening the
		// new-camera screen.
		unlock(page);

		addCamera(main, page, "CAM1UIDAAAAA", "Front door");
		addCamera(main, page, "CAM2UIDBBBBB", "Garden");
		// Adding a UID that already exists, under another name, is rejected with the device_exist
		// toast and leaves the list at two names.
		addCamera(main, page, "CAM1UIDAAAAA", "Again");
		assertEquals(main.getString(R.string.device_exist), ShadowToast.getTextOfLatestToast());
		// names prints a TreeSet, so the order is alphabetical and not the list's own order.
		assertEquals("[Front door, Garden]", names(page));

		// Menu entry 0 opens a rename dialog whose view is an EditText, and confirming it renames
		// the Garden row.
		rowMenu(page, "Garden", 0);
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(rename).getView()).setText("Back yard");
		rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Flow.settle(100);
		// Sorted again after the rename, "Back yard" comes before "Front door".
		assertEquals("[Back yard, Front door]", names(page));

		// Menu entry 1 asks for confirmation, and its positive button deletes the row.
		rowMenu(page, "Front door", 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Flow.settle(100);
		assertEquals("[Back yard]", names(page));
		// The "camera" string set in UIDPrefsFile keeps one string per camera: the uid, name and
		// password, each after its label "uid|", "name|" or "passwd|", with no separator between
		// them. Only the remaining camera is left in the set.
		assertEquals("[uid|CAM2UIDBBBBBname|Back yardpasswd|888888]",
				main.getSharedPreferences("UIDPrefsFile", 0).getStringSet("camera", null).toString());
		main.sendBroadcast(new Intent("com.feibi.callback").putExtra("action", 10)); // a camera update without its flag
		Flow.settle(100);
		// The stored set must be unchanged after that broadcast, so an update lacking its flag
		// neither rewrites nor clears the saved cameras.
		assertEquals("[uid|CAM2UIDBBBBBname|Back yardpasswd|888888]",
				main.getSharedPreferences("UIDPrefsFile", 0).getStringSet("camera", null).toString());
	}

	@Test
	public void j30_savedCameraWithoutPasswordLoadsAtStart() {
		Context app = RuntimeEnvironment.getApplication();
		// The stored entry ends right after "passwd|", which is the empty-password case. commit
		// writes it synchronously, so DeviceManager reads it on the next line.
		app.getSharedPreferences("UIDPrefsFile", 0).edit().putStringSet("camera",
				java.util.Collections.singleton("uid|CAM5UIDEEEEEname|Porchpasswd|")).commit();
		new DeviceManager(app).loadCameras(); // as the app's start does
		new DeviceManager(app).rebuildCameraList();
		assertEquals("[Porch]", names(camerasPage(Flow.lanLogin())));
	}

	@Test
	public void j31_liveViewWithTalk() {
		MainActivity main = Flow.lanLogin();
		View page = camerasPage(main);
		unlock(page);
		addCamera(main, page, "CAM1UIDAAAAA", "Front door");
		ListView list = (ListView) page.findViewById(R.id.lv_monitor);
		// Tapping the first row starts CameraControlActivity, whose intent is then taken from the
		// main activity's started queue and built with setup.
		list.performItemClick(list.getChildAt(0), 0, 0);
		ActivityController<CameraControlActivity> live = Robolectric.buildActivity(CameraControlActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		Flow.settle(10);
		// The connect_ing toast must have appeared at some point, and connect_suc must be the
		// latest one.
		assertTrue(ShadowToast.showedToast(main.getString(R.string.connect_ing)));
		assertEquals(main.getString(R.string.connect_suc), ShadowToast.getTextOfLatestToast());
		Button speak = (Button) live.get().findViewById(R.id.view_speak);
		// Pressing speak changes its label to sz_camera_up_over, and lifting the finger at time 10
		// changes it back to sz_camera_down_talk.
		speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(main.getString(R.string.sz_camera_up_over), speak.getText().toString());
		speak.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(main.getString(R.string.sz_camera_down_talk), speak.getText().toString());
		// The live view is taken through pause, stop and destroy so that it shuts down before the
		// next test.
		live.pause().stop().destroy();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void j32_scanUidFromPickedImage() throws Exception {
		MainActivity main = Flow.lanLogin();
		View page = camerasPage(main);
		unlock(page);
		Activity add = newCamera(main, page);
		add.findViewById(R.id.camera_ib_scan).performClick();
		// The scan button starts the scanner for a result; that request's intent is later used to
		// hand the scanner's result back.
		IntentForResult scan = shadowOf(add).getNextStartedActivityForResult();
		// Empty media info is supplied for every source, so any data source the scanner sets on a
		// MediaPlayer is accepted.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, scan.intent).setup().get();
		scanner.findViewById(R.id.button_function).performClick();
		IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
		// The started intent wraps the GET_CONTENT picker intent under EXTRA_INTENT.
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		// a pick whose provider gives no file path, and a file that is no picture, only fail the scan
		Uri noPath = Uri.parse("content://gallery/images/1");
		// A one-element array lets the anonymous cursor record, from inside close, that it was
		// closed.
		final boolean[] closed = new boolean[1];
		// The cursor moves to its first row but reports -1 for every column, so the scanner finds
		// no file path; the test requires the cursor to be closed even then.
		shadowOf(scanner.getContentResolver()).setCursor(noPath, new BaseCursor() {
			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public int getColumnIndex(String column) {
				return -1;
			}

			@Override
			public void close() {
				closed[0] = true;
			}
		});
		shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(noPath));
		assertTrue(closed[0]);
		assertScanFailed(scanner);
		// The MIME type is image/png, but the bytes are plain text, so this picture fails the scan
		// the same way.
		Uri noPicture = galleryImage(scanner, "notes.png", "no picture".getBytes());
		shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(noPicture));
		assertScanFailed(scanner);

		// The UID is encoded as a 200 by 200 QR matrix, and each set module is painted black and
		// every other pixel white.
		BitMatrix code = new QRCodeWriter().encode("CAM3UIDCCCCC", BarcodeFormat.QR_CODE, 200, 200);
		Bitmap image = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 200; x++)
			for (int y = 0; y < 200; y++)
				image.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = galleryImage(scanner, "code.png", png.toByteArray());
		shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		// This polls at most 100 times with a 50 ms settle each, 5000 ms in all, until the scanner
		// finishes.
		for (int t = 0; t < 100 && !scanner.isFinishing(); t++) Flow.settle(50);
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		assertNotNull(shadowOf(scanner).getResultIntent().getParcelableExtra("bitmap"));

		// Handing the scanner's result intent back to the add screen, as the result of its scan
		// request, fills in the UID field.
		shadowOf(add).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
		assertEquals("CAM3UIDCCCCC", ((EditText) add.findViewById(R.id.camera_et_uid)).getText().toString());
		save(add, "Scanned");
		assertEquals("[Scanned]", names(page));
	}

	/** The live preview's path: a frame holding a code beeps, vibrates and returns its text. */
	@Test
	public void j32_scanFromCameraPreview() throws Exception {
		// Every media player created is recorded, so the state of the beep's player can be checked
		// later.
		final List<ShadowMediaPlayer> players = new java.util.ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
		// Calling surfaceCreated directly opens the camera through CameraManager; the opened
		// camera is then read from its private "camera" field.
		scanner.surfaceCreated(((SurfaceView) scanner.findViewById(R.id.preview_view)).getHolder());
		Field opened = CameraManager.class.getDeclaredField("camera");
		opened.setAccessible(true);
		android.hardware.Camera camera = (android.hardware.Camera) opened.get(CameraManager.get());
		android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix code = new QRCodeWriter().encode("CAM4UIDDDDDD", BarcodeFormat.QR_CODE, size.width, size.height);
		// The frame holds width*height luminance bytes plus half as many again. A 640 by 480
		// preview, for example, gives 307200 luminance bytes in a 460800-byte frame. Every byte
		// starts at 128, and only the luminance part is overwritten.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(frame, (byte) 128);
		// Luminance byte i is the pixel at column i % width and row i / width: it is 0 where the
		// code has a module and 255 elsewhere.
		for (int i = 0; i < size.width * size.height; i++)
			frame[i] = code.get(i % size.width, i / size.width) ? 0 : (byte) 255;
		shadowOf(camera).invokePreviewCallback(frame);
		Flow.settle(10);
		// A decoded frame sets the "result" extra, starts the first media player and vibrates for
		// 200 ms.
		assertEquals("CAM4UIDDDDDD", shadowOf(scanner).getResultIntent().getStringExtra("result"));
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		assertEquals(200, shadowOf((Vibrator) scanner.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	/** Puts a PNG-typed image with the given bytes in the gallery. */
	private static Uri galleryImage(Activity activity, String name, byte[] bytes) throws IOException {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		// The insert gives a MediaStore uri, and the stream is closed before returning so the
		// whole content is written when the scanner reads it.
		Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		OutputStream out = activity.getContentResolver().openOutputStream(uri);
		out.write(bytes);
		out.close();
		return uri;
	}

	/** Waits for the picked image's scan to end in "Scan failed!" with the scanner open and its progress gone. */
	private static void assertScanFailed(MipcaActivityCapture scanner) {
		// Toasts are reset first so that a toast from an earlier step isn't taken for this scan's
		// outcome. The wait is then at most 100 settles of 50 ms.
		ShadowToast.reset();
		for (int t = 0; t < 100 && ShadowToast.getTextOfLatestToast() == null; t++) Flow.settle(50);
		assertEquals("Scan failed!", ShadowToast.getTextOfLatestToast());
		// The latest dialog is the scan's progress dialog, and it must be dismissed while the
		// scanner stays open.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(scanner.isFinishing());
	}

	/** Opens the cameras page from the main screen's button and returns its view. */
	private static View camerasPage(MainActivity main) {
		return Flow.page(main, R.id.smart_rb_monitor, MonitorFragment.class);
	}

	/** Admin mode: the verify button asks for the gateway's password (stubs/gateway.properties). */
	private static void unlock(View page) {
		page.findViewById(R.id.top_bt_verfiy).performClick();
		// The first tap only opens the password prompt, so the settle must come before the
		// password is entered.
		Flow.settle(100);
		Flow.enterAdminPassword("1234");
	}

	private static void addCamera(MainActivity main, View page, String uid, String name) {
		Activity add = newCamera(main, page);
		((EditText) add.findViewById(R.id.camera_et_uid)).setText(uid);
		save(add, name);
	}

	/** The new-camera screen, opened by the page's verify button in admin mode. */
	private static Activity newCamera(MainActivity main, View page) {
		page.findViewById(R.id.top_bt_verfiy).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		// The screen is built only after checking that the verify button started
		// NewCameraActivity.
		assertEquals(NewCameraActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(NewCameraActivity.class, next).setup().get();
	}

	private static void save(Activity add, String name) {
		((EditText) add.findViewById(R.id.camera_et_name)).setText(name);
		((EditText) add.findViewById(R.id.camera_et_passwd)).setText("888888");
		add.findViewById(R.id.top_bt_verfiy).performClick();
		Flow.settle(100);
	}

	/** Picks an entry of the menu behind the edit icon of the row with this name. */
	private static void rowMenu(View page, String name, int entry) {
		ListView list = (ListView) page.findViewById(R.id.lv_monitor);
		// Only rows currently laid out as list children are searched, and no match raises an
		// AssertionError naming the row.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (name.equals(((TextView) row.findViewById(R.id.cam_sta_tv_name)).getText().toString())) {
				Flow.menu(row.findViewById(R.id.cam_sta_iv_edit), entry);
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** The names the list shows, sorted. */
	private static String names(View page) {
		// The settle lets pending list updates show first. The TreeSet sorts the names and also
		// drops duplicates.
		Flow.settle(10);
		ListView list = (ListView) page.findViewById(R.id.lv_monitor);
		java.util.TreeSet<String> names = new java.util.TreeSet<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.cam_sta_tv_name)).getText().toString());
		return names.toString();
	}
}
