/*
 * Robolectric tests of the areas page against a scripted gateway. Each test loads the gateway
 * settings through Flow, logs in over the LAN and waits for the device sync, then lists, controls,
 * creates, edits or deletes areas. Outcomes are checked in the app's views and also on the gateway
 * itself, through Serial calls whose replies arrive as broadcasts. Admin mode, unlocked with the
 * gateway password, makes a tap on an area open the editor and enables the new area entry in the
 * menu. Work on other threads is awaited with real sleeps followed by settle.
 */
package com.dalrotia.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrotia.smarthome.activity.AreaControlActivity;
import com.dalrotia.smarthome.activity.HalfLampActivity;
import com.dalrotia.smarthome.activity.MainActivity;
import com.dalrotia.smarthome.activity.NewAreaActivity;
import com.dalrotia.smarthome.controller.AreaFragment;
import com.eltezo.database.SmartHomeDao;
import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.GroupInfo;
import com.eltezo.zllctl.Serial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** Areas (gateway groups), J20-J23, from the areas page reached from the login. */
@RunWith(RobolectricTestRunner.class)
public class AreaTest {

	/** Two lamps in one area; a socket and a third lamp in none. */
	private static final String GATEWAY = "admin.password=1234\ngateway.1.ip=127.0.0.1\ngateway.1.snid=8C18A0000001\ngateway.1.version=1.4.1\n"
			+ "device.1.uid=1001\ndevice.1.id=257\ndevice.1.name=Hall lamp\ndevice.1.caps=hasSwitchable\n"
			+ "device.2.uid=1002\ndevice.2.id=258\ndevice.2.name=Colour lamp\ndevice.2.caps=hasSwitchable\n"
			+ "device.3.uid=1003\ndevice.3.id=9\ndevice.3.name=Socket\ndevice.3.caps=hasSwitchable\n"
			+ "device.4.uid=1004\ndevice.4.id=257\ndevice.4.name=Desk lamp\ndevice.4.caps=hasSwitchable\n"
			+ "group.1.id=1\ngroup.1.name=Living room\ngroup.1.members=1001 1002\n";

	@Test
	public void j20_listAndResyncAreas() throws InterruptedException {
		MainActivity main = areasPage();
		GridView grid = (GridView) main.findViewById(R.id.gv_area);
		assertEquals(1, grid.getCount());
		assertEquals("Living room", ((GroupInfo) grid.getItemAtPosition(0)).getGroupName());
		// Removes the group on the gateway directly, so only a resync can make the grid notice.
		new Serial().deleteGroup("Living room");
		// Menu entry 0 resyncs and shows a progress dialog until the task ends.
		menu(main, 0);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		for (int t = 0; t < 50 && progress.isShowing(); t++) { // AreaRefreshTask waits 2 s off the main thread
			Thread.sleep(100);
			Flow.settle(100);
		}
		// Extra time for the results posted after the dialog closes.
		Flow.settle(2000);
		assertEquals(0, grid.getCount());
		assertFalse(progress.isShowing());
		// An empty list shows the no-areas view.
		assertEquals(View.VISIBLE, main.findViewById(R.id.area_ll_noinfo).getVisibility());
	}

	@Test
	public void j21_controlAnArea() {
		MainActivity main = areasPage();
		GridView grid = (GridView) main.findViewById(R.id.gv_area);
		// Without admin mode, a tap on an area opens its control screen.
		grid.performItemClick(null, 0, 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AreaControlActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<AreaControlActivity> screen = Robolectric.buildActivity(AreaControlActivity.class, next).create();
		screen.get().findViewById(R.id.bt_lamp_on).performClick(); // before the members have come
		// The early press above must pass without error; the rest of the lifecycle then runs and
		// the members arrive.
		AreaControlActivity control = screen.start().postCreate(null).resume().visible().get();
		Flow.settle(100);
		ListView members = (ListView) control.findViewById(R.id.lv_device);
		assertEquals(2, members.getCount());
		control.findViewById(R.id.bt_lamp_on).performClick();
		Flow.settle(100);
		// Each lamp's state is 1 when on, so the two sum to 2 when both are on and to 0 when both
		// are off.
		assertEquals(2, Flow.device("Hall lamp").getDeviceState() + Flow.device("Colour lamp").getDeviceState());
		control.findViewById(R.id.bt_lamp_off).performClick();
		Flow.settle(100);
		assertEquals(0, Flow.device("Hall lamp").getDeviceState() + Flow.device("Colour lamp").getDeviceState());
		members.performItemClick(null, 1, 1); // the hall lamp, after the colour lamp
		next = shadowOf(control).getNextStartedActivity();
		assertEquals(HalfLampActivity.class.getName(), next.getComponent().getClassName());
		// The device screen receives the tapped member as the "deviceInfo" extra.
		assertEquals(1001, ((DeviceInfo) next.getSerializableExtra("deviceInfo")).getUId());
	}

	/** Scrolling an area's long member list: a dimmer's row shows no lamp icon left by a recycled row. */
	@Test
	public void j21_scrolledRowsShowTheirOwnIcon() {
		// Eight members, the last one a device with id 512, so the list needs scrolling to reach
		// it.
		String gateway = GATEWAY.replace("group.1.members=1001 1002", "group.1.members=1001 1002 1003 1004 1005 1006 1007 1008")
				+ "device.5.uid=1005\ndevice.5.id=257\ndevice.5.name=Lamp 5\ndevice.6.uid=1006\ndevice.6.id=257\ndevice.6.name=Lamp 6\n"
				+ "device.7.uid=1007\ndevice.7.id=257\ndevice.7.name=Lamp 7\ndevice.8.uid=1008\ndevice.8.id=512\ndevice.8.name=Wall dimmer\n";
		MainActivity main = areasPage(gateway);
		((GridView) main.findViewById(R.id.gv_area)).performItemClick(null, 0, 0);
		// Flow.open starts the activity the click requested.
		Activity control = Flow.open(main).get();
		ListView members = (ListView) control.findViewById(R.id.lv_device);
		// Scrolling by 1000 px brings the end of the list into view, so its rows are bound from
		// recycled views.
		members.scrollListBy(1000);
		View last = members.getChildAt(members.getChildCount() - 1);
		assertEquals("Wall dimmer", ((TextView) last.findViewById(R.id.list_tv_name)).getText().toString());
		// The dimmer's row must have no background on its icon, while the lamp row above it has
		// one.
		assertEquals(null, last.findViewById(R.id.list_iv_icon).getBackground());
		assertNotNull("a lamp's row shows its icon", members.getChildAt(members.getChildCount() - 2).findViewById(R.id.list_iv_icon).getBackground());
	}

	@Test
	public void j22_createAnArea() {
		MainActivity main = areasPage();
		NewAreaActivity add = newArea(main);
		ListView devices = (ListView) add.findViewById(R.id.lv_device);
		assertEquals(2, devices.getCount()); // the socket and the desk lamp
		add.findViewById(R.id.iv_icon).performClick();
		pick(R.id.lv_picselect, 1); // a preset icon
		pick(R.id.lv_mode, 2); // the third: Kitchen
		// Choosing the preset also fills the name field with its name.
		assertEquals("Kitchen", ((EditText) add.findViewById(R.id.et_new_name)).getText().toString());
		// Both unassigned devices become members of the new area.
		check(devices, "Socket", true);
		check(devices, "Desk lamp", true);
		save(add);
		assertTrue(add.isFinishing());
		GridView grid = (GridView) main.findViewById(R.id.gv_area);
		// The new area is appended after Living room.
		assertEquals(2, grid.getCount());
		GroupInfo kitchen = (GroupInfo) grid.getItemAtPosition(1);
		assertEquals("Kitchen", kitchen.getGroupName());
		// The stored icon path of the third preset.
		assertEquals("/res/drawable/icon_area_3.png", kitchen.getGroupIconPath());
		// Checked on the gateway: the two uIds the group now holds.
		assertEquals("[1003, 1004]", members(kitchen.getGroupId()));
	}

	@Test
	public void j23_editAndDeleteAnArea() {
		MainActivity main = areasPage();
		// Admin mode comes first, so the tap below opens the editor instead of the control screen.
		unlock(main);
		GridView grid = (GridView) main.findViewById(R.id.gv_area);
		grid.performItemClick(null, 0, 0);
		Flow.settle(100);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(NewAreaActivity.class.getName(), next.getComponent().getClassName());
		NewAreaActivity edit = Robolectric.buildActivity(NewAreaActivity.class, next).setup().get();
		Flow.settle(100);
		ListView devices = (ListView) edit.findViewById(R.id.lv_device);
		// The editor lists the area's two members and the two unassigned devices.
		assertEquals(4, devices.getCount());
		check(devices, "Colour lamp", false);
		save(edit);
		// Group 1 on the gateway now holds only the hall lamp.
		assertEquals("[1001]", members((short) 1));
		// The delete button on the area's cell asks for confirmation, and the positive button
		// confirms.
		grid.getChildAt(0).findViewById(R.id.bt_scene_item_delete).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Flow.settle(100);
		assertEquals(0, grid.getCount());
		// The gateway group is empty as well, not just the grid.
		assertEquals("[]", members((short) 1));
		addArea(main); // the new area screen asks for every area's members; the tapped area is gone
	}

	@Test
	public void j22_iconFromGalleryOrCamera() throws Exception {
		NewAreaActivity add = newArea(areasPage());
		ImageView icon = (ImageView) add.findViewById(R.id.iv_icon);
		Drawable before = icon.getDrawable();
		Uri uri = Uri.parse("content://gallery/images/1");
		Flow.galleryPicture(add, uri);
		icon.performClick();
		pick(R.id.lv_picselect, 0); // an own picture
		pick(R.id.lv_picselect, 0); // from the gallery
		// The last activity started for a result is the gallery request; its result is fed back by
		// hand.
		Intent gallery = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(add).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
		// A new drawable shows that the picture was loaded.
		assertNotSame(before, icon.getDrawable());
		// Storage is mounted before the camera is chosen, and the saved icon is later found as a
		// file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		icon.performClick();
		pick(R.id.lv_picselect, 0);
		pick(R.id.lv_picselect, 1); // a photo
		Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("output", "")); // no picture
		// A second result, carrying a bitmap in "data", supplies the icon.
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		((EditText) add.findViewById(R.id.et_new_name)).setText("Porch");
		check((ListView) add.findViewById(R.id.lv_device), "Socket", true);
		save(add);
		String path = SmartHomeDao.getInstance(add).getGroupIconPath("Porch");
		// The stored icon path must point to a non-empty .jpg file in a smarthome folder.
		assertTrue(path, path.matches(".*/smarthome/.*\\.jpg") && new File(path).length() > 0);
	}

	/** GroupEditor's rules: a name that is taken, or an area without members, is refused. */
	@Test
	public void j22_refusesTakenNameOrNoMembers() {
		NewAreaActivity add = newArea(areasPage());
		ListView devices = (ListView) add.findViewById(R.id.lv_device);
		((EditText) add.findViewById(R.id.et_new_name)).setText("Living room");
		// A member is checked, so the only rule broken is the taken name.
		check(devices, "Socket", true);
		add.findViewById(R.id.top_bt_verfiy).performClick();
		assertEquals(add.getString(R.string.sence_name_exist), ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_new_name)).setText("Hall");
		// With a free name but no member, only the member rule is broken.
		check(devices, "Socket", false);
		add.findViewById(R.id.top_bt_verfiy).performClick();
		assertEquals(add.getString(R.string.sence_least_one), ShadowToast.getTextOfLatestToast());
		// Refused saves leave the screen open.
		assertFalse(add.isFinishing());
	}

	private static MainActivity areasPage() {
		return areasPage(GATEWAY);
	}

	private static MainActivity areasPage(String gateway) {
		// Installs the gateway's settings before login, so the login finds these devices and
		// groups.
		Flow.useGateway(gateway);
		MainActivity main = Flow.lanLogin();
		main.findViewById(R.id.smart_rb_area).performClick();
		Flow.settle(2500); // the login syncs the devices a second after it connects
		return main;
	}

	private static View page(MainActivity main) {
		// The area page's root view, as Flow finds it for this fragment.
		return Flow.page(main, R.id.smart_rb_area, AreaFragment.class);
	}

	/** Admin mode, then the new area screen. */
	private static NewAreaActivity newArea(MainActivity main) {
		unlock(main);
		return addArea(main);
	}

	/** The menu's second item in admin mode: the new area screen. */
	private static NewAreaActivity addArea(MainActivity main) {
		// Item 1 of the menu; the test builds the started activity itself, because Robolectric
		// only records it.
		menu(main, 1);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(NewAreaActivity.class.getName(), next.getComponent().getClassName());
		NewAreaActivity add = Robolectric.buildActivity(NewAreaActivity.class, next).setup().get();
		// Lets the screen's requests for devices and members complete.
		Flow.settle(100);
		return add;
	}

	private static void menu(MainActivity main, int item) {
		// The menu opens from top_bt_verfiy on the area page.
		Flow.menu(page(main).findViewById(R.id.top_bt_verfiy), item);
	}

	/** Admin mode: the menu's second item asks for the gateway password. */
	private static void unlock(MainActivity main) {
		// Flow.unlock enters the password at menu item 1, the same item that later opens the new
		// area screen.
		Flow.unlock(page(main).findViewById(R.id.top_bt_verfiy), 1);
	}

	/** Picks an item of the list in the latest dialog. */
	private static void pick(int list, int item) {
		// Settling first lets the dialog appear; settling afterwards lets the click take effect.
		Flow.settle(100);
		((ListView) ShadowDialog.getLatestDialog().findViewById(list)).performItemClick(null, item, item);
		Flow.settle(100);
	}

	/** Saves the area; GroupMembershipTask sends the members to the gateway off the main thread. */
	private static void save(Activity screen) {
		screen.findViewById(R.id.top_bt_verfiy).performClick();
		try {
			// A real sleep, because the task runs on its own thread; settle then runs what it
			// posts back.
			Thread.sleep(800);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		Flow.settle(500);
	}

	/** Checks or unchecks a device's row. */
	private static void check(ListView list, String name, boolean checked) {
		int row = 0;
		// Scans the visible rows until the name matches, so the device's row must be on screen.
		while (!((TextView) list.getChildAt(row).findViewById(R.id.tv_newarea_name)).getText().equals(name))
			row++;
		CheckBox box = (CheckBox) list.getChildAt(row).findViewById(R.id.cb_newarea_name);
		// The box must start in the opposite state, so that one click puts it where the test wants
		// it.
		assertEquals(!checked, box.isChecked());
		box.performClick();
	}

	/** The members the gateway holds for a group, by their uIds. */
	private static String members(short groupId) {
		// Clears old broadcasts, so the first one afterwards is the reply to this request.
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		// The reply to getGroupMember is broadcast with the members in the "uId" int array extra.
		new Serial().getGroupMember(groupId, null);
		// Returns on the first broadcast; Arrays.toString gives "[1003, 1004]" for two members and
		// "[]" for none.
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			return Arrays.toString(i.getIntArrayExtra("uId"));
		// No broadcast at all means the gateway did not answer.
		throw new AssertionError("no reply");
	}
}
