/*
 * Checks the main screen after a LAN login: the dashboard's date and sensor readings, the page
 * buttons, tabs and back key, and alarms from the gateway's broadcast to notification, stored
 * alarm and alarm log. Alarms are raised by sending the app's own broadcasts, first the gateway
 * callback that hands over an alarm task, then the alarm-state change. Results are read from
 * NotificationManager and SmartHomeDao. The After method puts MainActivity's static flags back
 * after every test.
 */
package com.dalrotia.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrotia.smarthome.activity.AlarmLogActivity;
import com.dalrotia.smarthome.activity.MainActivity;
import com.eltezo.database.SmartHomeDao;
import com.eltezo.zllctl.AlarmInfo;
import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.TaskDeviceAction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** J7-J8: the main screen's dashboard, pages and back key; the alarms and their log. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * The broadcast action of an alarm-state change. Its extras are the device uId and the reading
	 * under "data".
	 */
	private static final String ALARM = "com.dalrotia.smarthome.alarm_state_changed";

	/** A double back sets the static exit flag, and a destroyed main screen would then end the JVM. */
	@After
	public void staticsBack() throws Exception {
		// getDeclaredField needs the exact field names, so a rename in MainActivity makes this
		// method throw NoSuchFieldException after every test.
		Field exiting = MainActivity.class.getDeclaredField("isExiting");
		exiting.setAccessible(true);
		exiting.set(null, false);
		Field show = MainActivity.class.getDeclaredField("isFirstRun");
		show.setAccessible(true);
		// isFirstRun goes back to true, the value each test starts from.
		show.set(null, true);
	}

	@Test
	public void j7_dashboardShowsDateAndTheChosenSensors() {
		// One gateway with four sensors: two giving 0x0402 and 0x0405 readings, and two giving
		// 0x042A. The values asserted before any pick are Bedroom's and Air's.
		Flow.useGateway("gateway.1.ip=127.0.0.1\ngateway.1.snid=SN1\ngateway.1.user=gw0001\ngateway.1.password=pass0001\ngateway.1.version=1.4.1\n"
				+ sensor(1, "Bedroom", 770, "0:0x0402:1850 17:0x0405:60") + sensor(2, "Kitchen", 770, "0:0x0402:2356 17:0x0405:45")
				+ sensor(3, "Air", 777, "0:0x042A:35") + sensor(4, "Porch", 777, "0:0x042A:80"));
		MainActivity main = Flow.lanLogin();
		// 3000 ms lets the sensors' readings reach the dashboard.
		Flow.settle(3000);
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), text(main, R.id.smart_tv_now_time));
		assertEquals("35", text(main, R.id.smart_tv_pm25));
		assertEquals("18", text(main, R.id.smart_tv_temp));
		assertEquals("60", text(main, R.id.smart_tv_hr));

		// Each pick opens that reading's sensor list and chooses another sensor, whose readings
		// then replace the shown ones.
		pick(main, R.id.smart_bt_pm25, "Porch");
		pick(main, R.id.smart_tv_temp, "Kitchen");
		pick(main, R.id.smart_bt_hr, "Kitchen");
		assertEquals("80", text(main, R.id.smart_tv_pm25));
		assertEquals("23", text(main, R.id.smart_tv_temp));
		assertEquals("45", text(main, R.id.smart_tv_hr));
	}

	@Test
	public void j7_buttonsAndTabsOpenPagesBackReturnsDoubleBackExits() {
		MainActivity main = Flow.lanLogin();
		// A key the screen does not handle returns false, leaving it to the system.
		assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))); // left to the system
		ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
		View home = main.findViewById(R.id.main_fl_smart);
		int[] buttons = { R.id.smart_rb_area, R.id.smart_rb_scene, R.id.smart_rb_device, R.id.smart_rb_monitor, R.id.smart_rb_about };
		int[] tabs = { R.id.rb_area, R.id.rb_sence, R.id.rb_device, R.id.rb_monitoring, R.id.rb_system };
		// For pages 0 to 4, the button opens the pager at that page and the tab (page + 2) % 5
		// then moves it, for example page 3 to tab 0, rb_area. Back returns to the home panel from
		// any page.
		for (int page = 0; page < 5; page++) {
			main.findViewById(buttons[page]).performClick();
			Flow.settle(100);
			assertEquals(page, pager.getCurrentItem());
			assertEquals(View.GONE, home.getVisibility());
			main.findViewById(tabs[(page + 2) % 5]).performClick();
			assertEquals((page + 2) % 5, pager.getCurrentItem());
			back(main);
			assertEquals(View.VISIBLE, home.getVisibility());
			assertEquals(View.GONE, pager.getVisibility());
		}
		// On the home panel the first back only shows the t_exit toast, and a second one finishes
		// the screen.
		back(main);
		assertEquals(main.getString(R.string.t_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
	}

	@Test
	public void j8_alarmNotifiesIsStoredAndTheLogListsAndClearsIt() {
		MainActivity main = Flow.lanLogin();
		// 2500 ms lets the login's sync finish before alarms are raised.
		Flow.settle(2500);
		SmartHomeDao dao = SmartHomeDao.getInstance(main);
		// Clearing first makes the size check count only the alarm raised here.
		dao.clearAlarms();
		doorAlarm(main);
		// The alarm is posted under notification id 100 with the view_notify_alarm layout.
		Notification notification = shadowOf(main.getSystemService(NotificationManager.class)).getNotification(100);
		assertEquals(R.layout.view_notify_alarm, notification.contentView.getLayoutId());
		List alarms = dao.getAlarms();
		assertEquals(1, alarms.size());
		String message = ((AlarmInfo) alarms.get(0)).getAlarmMsg();
		// The stored message must begin with the device's name and end with the door-open text.
		assertTrue(message, message.startsWith("Front door") && message.endsWith(main.getString(R.string.sz_door_open)));

		// The notification's PendingIntent holds the intent for the alarm log, so the log screen
		// is built from it.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(AlarmLogActivity.class.getName(), open.getComponent().getClassName());
		ActivityController<AlarmLogActivity> log = Robolectric.buildActivity(AlarmLogActivity.class, open).setup();
		ListView list = (ListView) log.get().findViewById(R.id.alarmlog_lv_log);
		assertEquals(message, ((AlarmInfo) list.getItemAtPosition(0)).getAlarmMsg());
		// The delete button clears the stored alarms and closes the log. destroy then ends its
		// lifecycle before the DAO is checked.
		log.get().findViewById(R.id.alarmlog_ibt_delete).performClick();
		assertTrue(log.get().isFinishing());
		log.destroy();
		assertTrue(dao.getAlarms().isEmpty());
	}

	@Test
	public void j8_deleteButtonCancelsAndTheShowSwitchSilences() {
		MainActivity main = Flow.lanLogin();
		Flow.settle(2500);
		NotificationManager manager = main.getSystemService(NotificationManager.class);
		doorAlarm(main);
		// The notification's delete action must remove every notification.
		main.sendBroadcast(new Intent("com.dalrotia.smarthome.notify.button.delete"));
		Flow.settle(100);
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

		SmartHomeDao.getInstance(main).clearAlarms();
		// With isShowAlarm false, a later alarm is neither notified nor stored, even after 4000
		// ms.
		main.sendBroadcast(new Intent("com.dalrotia.smarthome.notify.alarm.show").putExtra("isShowAlarm", false));
		main.sendBroadcast(new Intent(ALARM).putExtra("uId", 1007).putExtra("data", 1));
		Flow.settle(4000);
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
		assertTrue(SmartHomeDao.getInstance(main).getAlarms().isEmpty());
	}

	/** A PM2.5 task's alarm names the task's own comparison: condition 1 is less, 3 greater. */
	@Test
	public void j8_alarmTextNamesTheTasksComparison() {
		MainActivity main = Flow.lanLogin();
		Flow.settle(2500);
		SmartHomeDao dao = SmartHomeDao.getInstance(main);
		// Each case is {condition1, reading, expected string}: condition 3 with 95, above the
		// threshold 80, and condition 1 with 20, below it.
		int[][] cases = { { 3, 95, R.string.sz_condition_greater }, { 1, 20, R.string.sz_condition_less } };
		for (int[] c : cases) {
			dao.clearAlarms();
			TaskDeviceAction action = new TaskDeviceAction();
			action.setuId(1006); // the air sensor
			action.setData1(80);
			action.setCondition1((byte) c[0]);
			// The callback with action 6 and isAlarm 1 hands over the task, named "Air 3" or "Air
			// 1" per case, before the alarm arrives.
			main.sendBroadcast(new Intent("com.feibi.callback").putExtra("action", 6).putExtra("isAlarm", (byte) 1)
					.putExtra("taskName", "Air " + c[0]).putExtra("TaskDeviceAction", action));
			main.sendBroadcast(new Intent(ALARM).putExtra("uId", 1006).putExtra("data", c[1]));
			Flow.settle(100);
			String message = ((AlarmInfo) dao.getAlarms().get(0)).getAlarmMsg();
			// For the first case the message must end with the sz_pm_value text, the
			// sz_condition_greater text and 80, the task's data1.
			String comparison = main.getString(R.string.sz_pm_value) + " " + main.getString(c[2]) + " 80";
			assertTrue(message, message.endsWith(comparison));
		}
	}

	/** The gateway's alarm task on the front door (opened), then the alarm itself. */
	private static void doorAlarm(MainActivity main) {
		TaskDeviceAction action = new TaskDeviceAction();
		action.setuId(1007);
		action.setData1(1);
		// Action 6 with isAlarm 1 hands the app the alarm task, and the alarm broadcast that
		// follows names the same uId 1007.
		main.sendBroadcast(new Intent("com.feibi.callback").putExtra("action", 6).putExtra("isAlarm", (byte) 1)
				.putExtra("taskName", "Door alarm").putExtra("TaskDeviceAction", action));
		main.sendBroadcast(new Intent(ALARM).putExtra("uId", 1007).putExtra("data", 1));
		// 100 ms lets the receivers' work run before the caller looks at notifications or the DAO.
		Flow.settle(100);
	}

	private static String sensor(int n, String name, int id, String readings) {
		// Builds five property lines for slot n. For example, sensor(1, "Bedroom", 770, r) gives
		// device.1.uid=2001, device.1.id=770, device.1.name=Bedroom, device.1.caps=hasSensor and
		// device.1.readings=r.
		String key = "device." + n + ".";
		return key + "uid=" + (2000 + n) + "\n" + key + "id=" + id + "\n" + key + "name=" + name + "\n" + key
				+ "caps=hasSensor\n" + key + "readings=" + readings + "\n";
	}

	/** Opens a reading's sensor list and picks the named sensor. */
	private static void pick(MainActivity main, int reading, String name) {
		main.findViewById(reading).performClick();
		Flow.settle(10);
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.sensor_item_lv_list);
		// Items are matched by the adapter's DeviceInfo names, not by shown text, and every match
		// is clicked.
		for (int i = 0; i < list.getCount(); i++)
			if (name.equals(((DeviceInfo) list.getItemAtPosition(i)).getDeviceName()))
				list.performItemClick(list.getChildAt(i), i, i);
		Flow.settle(100);
	}

	private static void back(MainActivity main) {
		// onKeyDown is called directly, so the screen's own back handling runs without going
		// through key dispatch.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}
}
