/*
 * Robolectric tests open the device control screens (lamp, relay, curtain, sensor and custom
 * commands) from the devices page or from an area. They check the gateway's replies, found among
 * the application's broadcasts, and lines Flow has logged. Before each test, the SmartHomeDao
 * singleton is nulled by reflection so that getInstance builds a new one. open taps a view in a
 * device's row and start builds the screen that tap started, then settles. touch sends a down/up
 * pair at one point, and reply finds an extra of the newest matching broadcast.
 */
package com.dalrotia.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalrotia.smarthome.activity.AreaControlActivity;
import com.dalrotia.smarthome.activity.LinkTaskActivity;
import com.dalrotia.smarthome.activity.MainActivity;
import com.dalrotia.smarthome.activity.PerLuanchActivity;
import com.dalrotia.smarthome.activity.SensorControlActitity;
import com.eltezo.database.CustomInfo;
import com.eltezo.database.SmartHomeDao;
import com.eltezo.libsmarthome.datainfo.ColorPickerView;
import com.eltezo.zllctl.Serial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** The device control screens, J14-J17, opened from the device list (and the lamp from an area). */
@RunWith(RobolectricTestRunner.class)
public class ControlTest {

	/** The database is a static singleton and outlives the App of an earlier test in this JVM. */
	@Before
	public void freshDatabase() throws Exception {
		// With the field nulled, the next getInstance creates an instance for this test's App
		// instead of reusing one tied to an earlier App.
		java.lang.reflect.Field instance = SmartHomeDao.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void j14_lampFromList() throws Exception {
		// The extra gateway device, uid 1011 named Warm lamp, is set up before the devices page is
		// opened so that it appears in the list.
		Flow.gatewayWith("device.11.uid=1011\ndevice.11.id=272\ndevice.11.name=Warm lamp\n");
		MainActivity main = Flow.devicesPage(false);
		Activity lamp = open(main, "Hall lamp", R.id.device_iv_item_state);
		SeekBar level = (SeekBar) lamp.findViewById(R.id.sb_lamp_level);
		assertEquals(200, level.getProgress());
		// Toggling the switch makes the gateway report state 0 for the hall lamp, 1001.
		lamp.findViewById(R.id.tb_switch).performClick();
		Flow.settle(100);
		assertEquals(0, reply("activity.RelaysControlActivity.update.state", 1001, "state"));
		// A touch at a quarter of the bar's width sets progress below 100, and the gateway's level
		// reply must equal that progress.
		touch(level, level.getWidth() / 4, level.getHeight() / 2);
		assertTrue(level.getProgress() < 100);
		assertEquals(level.getProgress(), reply("com.dalrotia.smarthome.getDeviceLeveRsp", 1001, "level"));
		// Reopening the screen shows the level that was just set.
		assertEquals(level.getProgress(), ((SeekBar) open(main, "Hall lamp", R.id.device_iv_item_state)
				.findViewById(R.id.sb_lamp_level)).getProgress());
		// The same touch on the picker sends hue/sat for the colour lamp but a colour temperature
		// for the warm lamp, so what the picker sends depends on the device.
		touch(picker(open(main, "Colour lamp", R.id.device_iv_item_state)), 20, 100);
		assertTrue(Flow.logged("hue/sat of 1002"));
		touch(picker(open(main, "Warm lamp", R.id.device_iv_item_state)), 20, 100);
		assertTrue(Flow.logged("colour temperature of 1011"));
	}

	@Test
	public void j14_lampFromArea() {
		MainActivity main = Flow.lanLogin();
		main.findViewById(R.id.smart_rb_area).performClick();
		// The longer settle gives the area grid time to load before its first item is tapped.
		Flow.settle(2000);
		((GridView) main.findViewById(R.id.gv_area)).performItemClick(null, 0, 0);
		AreaControlActivity area = Robolectric.buildActivity(AreaControlActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		Flow.settle(100);
		((ListView) area.findViewById(R.id.lv_device)).performItemClick(null, 0, 0); // Colour lamp
		Activity lamp = start(area);
		lamp.findViewById(R.id.bt_lamp_off).performClick();
		// The off and on buttons give state 0 and then 1 for uid 1002.
		assertEquals(0, reply("activity.RelaysControlActivity.update.state", 1002, "state"));
		lamp.findViewById(R.id.bt_lamp_on).performClick();
		assertEquals(1, reply("activity.RelaysControlActivity.update.state", 1002, "state"));
		SeekBar level = (SeekBar) lamp.findViewById(R.id.sb_lamp_level);
		touch(level, level.getWidth() / 2, level.getHeight() / 2);
		assertTrue(level.getProgress() > 0);
		assertEquals(level.getProgress(), reply("com.dalrotia.smarthome.getDeviceLeveRsp", 1002, "level"));
		touch(picker(lamp), 20, 100);
		assertTrue(Flow.logged("hue/sat of 1002"));
		ColorPickerView colours = (ColorPickerView) picker(lamp);
		// A new ARGB_8888 bitmap starts fully transparent, and a touch on it reads back as
		// "000000".
		colours.setBitmap(Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888)); // a picture with clear pixels
		touch(colours, 20, 100);
		assertEquals("000000", colours.getCurrentColor());
	}

	@Test
	public void j15_relayAndCurtain() {
		MainActivity main = Flow.devicesPage(true);
		Activity relay = open(main, "Socket", R.id.device_iv_item_icon);
		ToggleButton onOff = (ToggleButton) relay.findViewById(R.id.switch_tb_onoff);
		onOff.performClick();
		Flow.settle(100);
		// One click on the toggle gives state 1 for the socket, 1003.
		assertEquals(1, reply("activity.RelaysControlActivity.update.state", 1003, "state"));
		new Serial().setDeviceState(Flow.device("Socket"), 0); // switched off at the socket itself
		Flow.settle(100);
		// The gateway's state change reaches the open relay screen and unchecks its toggle.
		assertTrue(!onOff.isChecked());
		Activity curtain = open(main, "Curtain", R.id.device_iv_item_icon);
		int[] buttons = { R.id.bt_open, R.id.bt_stop, R.id.bt_close };
		for (int i = 0; i < 3; i++) {
			curtain.findViewById(buttons[i]).performClick();
			Flow.settle(100);
			// open, stop and close give states 1, 2 and 0, in that order.
			assertEquals(new int[] { 1, 2, 0 }[i], reply("activity.RelaysControlActivity.update.state", 1004, "state"));
		}
		((EditText) curtain.findViewById(R.id.sensor_et_edit)).setText("Curtain by the door"); // over 17 bytes
		curtain.findViewById(R.id.sensor_bt_edit).performClick();
		// The over-long name is refused with the nameToLongError toast before any rename.
		assertEquals(main.getString(R.string.nameToLongError), ShadowToast.getTextOfLatestToast());
		((EditText) curtain.findViewById(R.id.sensor_et_edit)).setText("Blind");
		curtain.findViewById(R.id.sensor_bt_edit).performClick();
		Flow.settle(100);
		assertEquals(main.getString(R.string.sz_change_suc), ShadowToast.getTextOfLatestToast());
		// The new name also shows on the device list.
		assertNotNull(Flow.row(main, "Blind"));
		// The relay screen's verify button asks for confirmation; confirming deletes the device,
		// closes the screen and removes its row.
		relay.findViewById(R.id.top_bt_verfiy).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Flow.settle(100);
		assertTrue(relay.isFinishing());
		assertEquals(null, Flow.row(main, "Socket"));
	}

	@Test
	public void j16_sensorReading() throws Exception {
		MainActivity main = Flow.devicesPage(true);
		SensorControlActitity sensor = (SensorControlActitity) open(main, "Air sensor", R.id.device_iv_item_icon);
		TextView status = (TextView) sensor.findViewById(R.id.sensor_iv_displaysta);
		assertEquals("PM2.5: 35", status.getText().toString());
		Flow.gatewayWith("device.6.readings=0:0x042A:80\n"); // a new reading at the gateway
		// getDevices re-reads the gateway's devices, and the settle gives the open sensor screen
		// time to show the new reading.
		new Serial().getDevices();
		Flow.settle(1000);
		assertEquals("PM2.5: 80", status.getText().toString());
		// The task button starts LinkTaskActivity with the device in its "dinfo" extra.
		sensor.findViewById(R.id.sensor_bt_task).performClick();
		Intent tasks = shadowOf(sensor).getNextStartedActivity();
		assertEquals(LinkTaskActivity.class.getName(), tasks.getComponent().getClassName());
		assertEquals(1006, ((com.eltezo.zllctl.DeviceInfo) tasks.getSerializableExtra("dinfo")).getUId());
	}

	@Test
	public void j17_customCommands() throws InterruptedException {
		Robolectric.buildActivity(PerLuanchActivity.class).setup(); // the app's start seeds the nine slots
		// External storage is reported as mounted so that the chosen icon picture can be saved to
		// a file, checked later by the file's length.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = Flow.devicesPage(true);
		Activity custom = open(main, "Custom device", R.id.device_iv_item_icon);
		((EditText) custom.findViewById(R.id.inputEdt)).setText("Projector");
		custom.findViewById(R.id.changenameBtn).performClick();
		Flow.settle(100);
		assertNotNull(Flow.row(main, "Projector"));
		// Tapping a slot that has no command yet opens its edit dialog, and iv_icon opens the
		// picture-source list. Item 1 starts an activity for a result, answered here with a 40 by
		// 40 bitmap under "data".
		custom.findViewById(R.id.customIcon2).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.iv_icon).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_picselect)).performItemClick(null, 1, 1);
		shadowOf(custom).receiveResult(shadowOf(custom).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
		((EditText) dialog.findViewById(R.id.nameEdt)).setText("TV on");
		((EditText) dialog.findViewById(R.id.commandEdt)).setText("a1b2");
		dialog.findViewById(R.id.bt_sure).performClick();
		Flow.settle(100);
		assertEquals("TV on", ((TextView) custom.findViewById(R.id.customName2)).getText().toString());
		// Index 2 of the stored customs is the slot behind customIcon2.
		CustomInfo saved = (CustomInfo) SmartHomeDao.getInstance(main).getCustoms().get(2);
		assertEquals("TV on a1b2", saved.getName() + " " + saved.getCommand());
		assertTrue(new File(saved.getPath()).length() > 0);
		// Once the screen is reopened, tapping the filled slot transmits the command bytes to 1009
		// and closes the screen.
		custom = reopenUnlocked(main, "Projector");
		custom.findViewById(R.id.customIcon2).performClick();
		assertTrue(Flow.logged("transmit to 1009: " + Arrays.toString("a1b2".getBytes())));
		assertTrue(custom.isFinishing());
	}

	@Test
	public void j17_customSlotsWithoutTheStartScreen() throws InterruptedException {
		MainActivity main = Flow.devicesPage(true); // no start screen, so no slot is stored yet
		Activity custom = open(main, "Custom device", R.id.device_iv_item_icon);
		// A slot can still be filled and saved when nothing was seeded at start.
		custom.findViewById(R.id.customIcon5).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.nameEdt)).setText("Fan");
		((EditText) dialog.findViewById(R.id.commandEdt)).setText("c3d4");
		dialog.findViewById(R.id.bt_sure).performClick();
		Flow.settle(100);
		assertEquals("Fan", ((TextView) custom.findViewById(R.id.customName5)).getText().toString());
		custom = reopenUnlocked(main, "Custom device");
		custom.findViewById(R.id.customIcon5).performClick();
		assertTrue(Flow.logged("transmit to 1009: " + Arrays.toString("c3d4".getBytes())));
	}

	/** Leaves the devices page by its back button, which unlocks it a second later, and opens the device again. */
	private static Activity reopenUnlocked(MainActivity main, String name) throws InterruptedException {
		main.findViewById(R.id.device_bt_back).performClick();
		// This is a real sleep of 1100 ms, just past the second after which the back button
		// unlocks the page.
		Thread.sleep(1100);
		main.findViewById(R.id.smart_rb_device).performClick();
		Flow.settle(100);
		return open(main, name, R.id.device_iv_item_icon);
	}

	/** Taps a view of the device's row and builds the screen it starts. */
	private static Activity open(MainActivity main, String name, int view) {
		Flow.row(main, name).findViewById(view).performClick();
		return start(main);
	}

	private static Activity start(Activity from) {
		// Flow.open builds the activity that was last started from this one, and the settle lets
		// the new screen load its state.
		Activity screen = Flow.open(from).get();
		Flow.settle(200);
		return screen;
	}

	/** The colour picker that a lamp screen adds to its draw board. */
	private static View picker(Activity lamp) {
		// The picker is taken to be the draw board's first child.
		return ((ViewGroup) lamp.findViewById(R.id.lamp_ll_drawboard)).getChildAt(0);
	}

	/** A finger put down and lifted at one point. */
	private static void touch(View view, float x, float y) {
		// The down and up events come 50 ms apart at one point, and the settle lets the resulting
		// replies and logs arrive.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		Flow.settle(300);
	}

	/** An extra of the gateway's latest broadcast of this action about this device. */
	private static int reply(String action, int uId, String extra) {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Searching from the newest broadcast makes the latest matching reply win. The result is
		// -1 both when nothing matches and when the extra is missing.
		for (int i = sent.size() - 1; i >= 0; i--)
			if (action.equals(sent.get(i).getAction()) && sent.get(i).getIntExtra("uId", -1) == uId)
				return sent.get(i).getIntExtra(extra, -1);
		return -1;
	}
}
