/*
 * Checks the scenes page after a LAN login whose gateway has one scene, "Evening". It covers
 * listing and running scenes, a resync after the gateway drops one, creating, editing, renaming
 * and deleting scenes in admin mode, the checks on saving, a camera icon, and the home-screen
 * widget. Changes on the gateway's side go through DeviceManager's Serial, and device states read
 * back through Flow.device show what a scene run did. The editor is NewSceneActivity, opened from
 * the menu or a grid tap and built by hand from the intent the page started. createNight is the
 * shared path that fills it and saves.
 */
package com.dalrotia.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.app.widget.provider.SceneProvider;
import com.dalrotia.smarthome.activity.DeviceControlActivity;
import com.dalrotia.smarthome.activity.MainActivity;
import com.dalrotia.smarthome.activity.NewSceneActivity;
import com.eltezo.database.SmartHomeDao;
import com.eltezo.libsmarthome.manager.DeviceManager;
import com.eltezo.zllctl.SenceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J24-J26: the scenes page (list, resync, run), scene editing, the home-screen widget. */
@RunWith(RobolectricTestRunner.class)
public class ScenesTest {

	/**
	 * Set by scenesPage, which every test calls first.
	 */
	private MainActivity main;
	/**
	 * The scenes page's GridView, whose adapter holds the SenceInfo items in grid order.
	 */
	private GridView grid;

	/** Logs in over the LAN (one scene "Evening": Hall lamp 1001 on, Socket 1003 off) and opens the scenes page. */
	private void scenesPage() {
		main = Flow.lanLogin();
		// 2500 ms lets the login's sync fill the app from the gateway.
		Flow.settle(2500);
		main.findViewById(R.id.smart_rb_scene).performClick();
		Flow.settle(100);
		grid = (GridView) main.findViewById(R.id.gv_sence);
	}

	/** Switches a device in the gateway, which tells the app. */
	private static void switchDevice(String name, int state) {
		// The state is set through the gateway's Serial rather than the app's controls, so the app
		// learns of it as it learns any gateway change. 100 ms lets that arrive.
		new DeviceManager().getSerial().setDeviceState(Flow.device(name), state);
		Flow.settle(100);
	}

	/** An entry of the scenes page's menu (0 resync, 1 add, or unlock when not in admin mode). */
	private void menu(int entry) {
		// The scenes page has its own menu button, top_bt_verfiy.
		Flow.menu(main.findViewById(R.id.top_bt_verfiy), entry);
	}

	/** Admin mode, with the gateway's password (stubs/gateway.properties). */
	private void unlock() {
		// Here the password entry is at position 1 of the locked menu, not 2 as on the devices
		// page.
		Flow.unlock(main.findViewById(R.id.top_bt_verfiy), 1);
	}

	private NewSceneActivity sceneScreen() {
		// Asserts that the page started the scene editor, then builds it with that intent so it
		// gets the page's extras.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(NewSceneActivity.class.getName(), next.getComponent().getClassName());
		NewSceneActivity screen = Robolectric.buildActivity(NewSceneActivity.class, next).setup().get();
		Flow.settle(100);
		return screen;
	}

	/** The device row with this name on the scene screen. */
	private static View row(Activity screen, String name) {
		ListView list = (ListView) screen.findViewById(R.id.lv_device);
		// Unlike Flow.row, a missing row fails at once with the name in the message.
		for (int i = 0; i < list.getChildCount(); i++)
			if (((TextView) list.getChildAt(i).findViewById(R.id.addscenelist_tv_name)).getText().toString().equals(name))
				return list.getChildAt(i);
		throw new AssertionError("no row " + name);
	}

	private static boolean checked(Activity screen, String name, int view) {
		// The membership checkbox and the on/off toggle are both CompoundButtons, so one cast
		// serves either id.
		return ((android.widget.CompoundButton) row(screen, name).findViewById(view)).isChecked();
	}

	/** In admin mode: "Night", the socket on (by its toggle), the lamp off at level 50 (in the lamp screen). */
	private void createNight() {
		menu(1);
		NewSceneActivity add = sceneScreen();
		// The Socket's toggle is turned on before both devices are ticked as members.
		row(add, "Socket").findViewById(R.id.addscenelist_tb_onoff).performClick();
		row(add, "Socket").findViewById(R.id.cb_addsencelist).performClick();
		row(add, "Hall lamp").findViewById(R.id.cb_addsencelist).performClick();
		ListView list = (ListView) add.findViewById(R.id.lv_device);
		list.performItemClick(row(add, "Hall lamp"), list.indexOfChild(row(add, "Hall lamp")), 0);
		// The tap on the lamp row started its control screen, built here from that intent. Its
		// confirm button must finish it.
		Activity lamp = Robolectric.buildActivity(DeviceControlActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
		((SeekBar) lamp.findViewById(R.id.sb_lamp_level)).setProgress(50);
		((ToggleButton) lamp.findViewById(R.id.tb_switch)).setChecked(false);
		lamp.findViewById(R.id.top_bt_verfiy).performClick();
		assertTrue(lamp.isFinishing());
		// The icon dialog: entry 1 of lv_picselect, then entry 2 of lv_mode, which j25 later
		// checks as the icon_scene_3.png path.
		add.findViewById(R.id.iv_icon).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_picselect)).performItemClick(null, 1, 1);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_mode)).performItemClick(null, 2, 2);
		((EditText) add.findViewById(R.id.et_new_name)).setText("Night");
		// Saving must finish the editor, and 500 ms lets the page show the new scene.
		add.findViewById(R.id.top_bt_verfiy).performClick();
		assertTrue(add.isFinishing());
		Flow.settle(500);
	}

	@Test
	public void j24_listRunAndResyncScenes() {
		scenesPage();
		// The gateway starts with the one scene, Evening.
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("Evening", ((SenceInfo) grid.getAdapter().getItem(0)).getSenceName());
		// Both devices are set opposite to the scene, which has Hall lamp on and Socket off, so
		// running it must change each one.
		switchDevice("Hall lamp", 0);
		switchDevice("Socket", 1);
		grid.performItemClick(null, 0, 0);
		Flow.settle(100);
		assertEquals(1, Flow.device("Hall lamp").getDeviceState());
		assertEquals(0, Flow.device("Socket").getDeviceState());
		// the scene is gone from the gateway: a resync drops it
		new DeviceManager().getSerial().deleteSence("Evening");
		menu(0);
		Flow.settle(2500);
		// After the resync the grid is empty and the no-info panel shows.
		assertEquals(0, grid.getAdapter().getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.scene_ll_noinfo).getVisibility());
	}

	@Test
	public void j25_createEditRenameDeleteScene() {
		scenesPage();
		unlock();
		createNight();
		// Night comes second, after Evening.
		assertEquals(2, grid.getAdapter().getCount());
		SenceInfo night = (SenceInfo) grid.getAdapter().getItem(1);
		assertEquals("Night", night.getSenceName());
		assertEquals("/res/drawable/icon_scene_3.png", night.getSenceIconPath());
		// edit: a tap asks the gateway for the members and their states
		grid.performItemClick(null, 1, 1);
		Flow.settle(100);
		NewSceneActivity edit = sceneScreen();
		// Socket must be a member and on, and Hall lamp a member and off, as createNight set them.
		assertTrue(checked(edit, "Socket", R.id.cb_addsencelist));
		assertTrue(checked(edit, "Socket", R.id.addscenelist_tb_onoff));
		assertTrue(checked(edit, "Hall lamp", R.id.cb_addsencelist));
		assertFalse(checked(edit, "Hall lamp", R.id.addscenelist_tb_onoff));
		((EditText) edit.findViewById(R.id.et_new_name)).setText("Late");
		// The rename button works on its own, before saving, and the grid shows the new name right
		// away.
		edit.findViewById(R.id.bt_newname_edit).performClick();
		Flow.settle(100);
		assertEquals("Late", ((SenceInfo) grid.getAdapter().getItem(1)).getSenceName());
		row(edit, "Socket").findViewById(R.id.cb_addsencelist).performClick();
		// Socket is dropped and the scene saved. Reopening must show the kept membership.
		edit.findViewById(R.id.top_bt_verfiy).performClick();
		Flow.settle(500);
		grid.performItemClick(null, 1, 1);
		Flow.settle(100);
		edit = sceneScreen();
		assertFalse(checked(edit, "Socket", R.id.cb_addsencelist));
		assertTrue(checked(edit, "Hall lamp", R.id.cb_addsencelist));
		// delete, after the confirmation
		grid.getChildAt(1).findViewById(R.id.bt_scene_item_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Flow.settle(100);
		// The delete must reach the grid, the widget's scene store and the gateway, whose setSence
		// answers -1 for the deleted id.
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals(1, SmartHomeDao.getInstance(main).getWidgetScenes().size());
		assertEquals(-1, new DeviceManager().getSerial().setSence(night.getSenceId()));
	}

	@Test
	public void j25_saveRefusesNoMemberLongOrTakenName() {
		scenesPage();
		unlock();
		menu(1);
		NewSceneActivity add = sceneScreen();
		EditText name = (EditText) add.findViewById(R.id.et_new_name);
		// The three saves fail in the order the test sets them up: no member, then a name that is
		// too long, then a name already taken.
		name.setText("Night");
		add.findViewById(R.id.top_bt_verfiy).performClick();
		assertEquals(add.getString(R.string.sence_least_one), ShadowToast.getTextOfLatestToast());
		row(add, "Socket").findViewById(R.id.cb_addsencelist).performClick();
		// "Nineteen bytes name" has 19 characters, which the editor rejects as too long.
		name.setText("Nineteen bytes name");
		add.findViewById(R.id.top_bt_verfiy).performClick();
		assertEquals(add.getString(R.string.nameToLongError), ShadowToast.getTextOfLatestToast());
		name.setText("Evening");
		add.findViewById(R.id.top_bt_verfiy).performClick();
		assertEquals(add.getString(R.string.sence_name_exist), ShadowToast.getTextOfLatestToast());
		// No failed save closes the editor.
		assertFalse(add.isFinishing());
	}

	@Test
	public void j25_iconFromCamera() {
		scenesPage();
		unlock();
		menu(1);
		NewSceneActivity add = sceneScreen();
		add.findViewById(R.id.iv_icon).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_picselect)).performItemClick(null, 0, 0);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_picselect)).performItemClick(null, 1, 1);
		// After the first pick the latest dialog has its own lv_picselect, and its entry 1 starts
		// the camera for a result.
		Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Storage is reported as mounted before either result arrives.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("output", "")); // no picture
		// The second result carries an 8 by 8 bitmap, which becomes the scene's icon.
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		row(add, "Socket").findViewById(R.id.cb_addsencelist).performClick();
		((EditText) add.findViewById(R.id.et_new_name)).setText("Photo");
		add.findViewById(R.id.top_bt_verfiy).performClick();
		Flow.settle(500);
		// The new scene, second in the grid, must have an icon path ending in .jpg.
		assertTrue(((SenceInfo) grid.getAdapter().getItem(1)).getSenceIconPath().endsWith(".jpg"));
	}

	@Test
	public void j26_widgetShowsAndRunsScenes() {
		scenesPage();
		AppWidgetManager manager = AppWidgetManager.getInstance(main);
		// Robolectric creates a SceneProvider widget with the appwidget layout and returns its
		// view.
		View widget = shadowOf(manager).getViewFor(shadowOf(manager).createWidget(SceneProvider.class, R.layout.appwidget));
		assertEquals("Evening", ((TextView) widget.findViewById(R.id.appwidget_tv_scene1)).getText().toString());
		// Only one scene exists, so the second slot's button is hidden.
		assertEquals(View.GONE, widget.findViewById(R.id.appwidget_bt_scene2).getVisibility());
		// a scene made in the app shows at once and runs
		unlock();
		// createNight adds Night as the second scene, and the widget's second slot must show it
		// without the widget being created again.
		createNight();
		assertEquals("Night", ((TextView) widget.findViewById(R.id.appwidget_tv_scene2)).getText().toString());
		// The devices are set opposite to Night, so the run shows in both states.
		switchDevice("Hall lamp", 1);
		switchDevice("Socket", 0);
		widget.findViewById(R.id.appwidget_bt_scene2).performClick();
		// 1100 ms of looper time passes before the operation_suc toast is checked.
		Flow.settle(1100);
		assertEquals(main.getString(R.string.operation_suc), ShadowToast.getTextOfLatestToast());
		assertEquals(0, Flow.device("Hall lamp").getDeviceState());
		assertEquals(1, Flow.device("Socket").getDeviceState());
		// A tap on slot 3 while only two scenes exist gives the scene_no_exist toast.
		widget.findViewById(R.id.appwidget_bt_scene3).performClick();
		Flow.settle(100);
		assertEquals(main.getString(R.string.scene_no_exist), ShadowToast.getTextOfLatestToast());
	}
}
