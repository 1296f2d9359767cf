/*
 * Tests the timer and linked-task screens by driving them the way a user would, starting from a
 * LAN login or Flow's devices page. Each test opens a list screen, adds an entry through its add
 * screen, checks the row text and refusal toasts, and then deletes through long-click selection
 * and a confirm dialog. Flow.open hands back the screen the last click started; the list screen is
 * paused before its add screen opens and resumed afterwards, and the test expects the new row only
 * after that resume. The helpers read rows by joining the visible text of their TextViews, which
 * is why the expected strings end in a space.
 */
package com.dalrotia.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalrotia.smarthome.activity.MainActivity;
import com.dalrotia.smarthome.controller.SceneFragment;
import com.eltezo.zllctl.Serial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J27-J29: device timers, scene timers and a sensor's linked tasks, reached from the login. */
@RunWith(RobolectricTestRunner.class)
public class TimersTest {

	@Test
	public void j27_deviceTimersListAddDelete() {
		MainActivity main = Flow.devicesPage(true);
		// Adds a timer for device 1002 straight through Serial; the list below is expected not to
		// show it, because it is not Hall lamp's.
		new Serial().addDeviceTimer(1002, (byte) 0x7f, (byte) 6, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 0);
		row((AdapterView) main.findViewById(R.id.device_gv), "Hall lamp").findViewById(R.id.device_iv_item_timer)
				.performClick();
		// The row's timer icon started the timers screen; Flow.open returns a controller for it so
		// it can be paused and resumed.
		ActivityController<Activity> timers = Flow.open(main);
		ListView list = (ListView) timers.get().findViewById(R.id.lv_list);
		assertEquals(0, count(list)); // the colour lamp's timer is not this lamp's

		timers.get().findViewById(R.id.top_bt_verfiy).performClick();
		// The timers screen is paused before the add screen opens, as it would be on a device, so
		// the resume below reloads it.
		Activity add = Flow.open(timers.pause().get()).get();
		time(add, 7, 30);
		AdapterView items = (AdapterView) add.findViewById(R.id.lv_list);
		click(items, 0);
		Dialog state = ShadowDialog.getLatestDialog();
		// Menu row 0 opens the on/off dialog; rb_on followed by bt_sure sets the timer to switch
		// on.
		state.findViewById(R.id.rb_on).performClick();
		state.findViewById(R.id.bt_sure).performClick();
		weekdays(items, 1, 3); // Monday, Wednesday
		add.findViewById(R.id.top_bt_verfiy).performClick();
		assertTrue(add.isFinishing());

		// The new timer is expected in the list only after the timers screen resumes.
		timers.resume();
		Flow.settle(100);
		// The row text reads: state, time, then each chosen day, each part followed by a space.
		assertEquals("On 7:30 Mon. Wed. ", text(row(list, "On")));
		assertEquals(1, count(list));

		// A long click starts selection mode with that row selected.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		timers.get().findViewById(R.id.top_bt_select).performClick(); // all, then none
		timers.get().findViewById(R.id.top_bt_select).performClick();
		timers.get().findViewById(R.id.top_bt_cancel).performClick();
		Flow.settle(50);
		// After cancel, a new long click selects one row, so the tips read the select text, then
		// 1, then the item text.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		assertEquals(main.getString(R.string.sz_item_select) + 1 + main.getString(R.string.sz_item_nape),
				((TextView) timers.get().findViewById(R.id.top_tv_tips)).getText().toString());
		timers.get().findViewById(R.id.bt_delete).performClick();
		// Once the delete is confirmed the list is empty and the delete bar is hidden again.
		confirm();
		assertEquals(0, count(list));
		assertEquals(View.GONE, timers.get().findViewById(R.id.bottom_delete).getVisibility());
	}

	@Test
	public void j28_sceneTimersListAddDelete() {
		MainActivity main = Flow.lanLogin();
		Flow.settle(2500);
		ActivityController<Activity> timers = eveningTimers(main);
		ListView list = (ListView) timers.get().findViewById(R.id.lv_list);
		assertEquals(0, count(list));

		// An empty name skips naming, so pressing confirm must be refused with input_name_tips and
		// the screen stays open.
		Activity add = newSceneTimer(timers, "");
		weekdays((AdapterView) add.findViewById(R.id.lv_list), 0); // Sunday
		add.findViewById(R.id.top_bt_verfiy).performClick();
		// The refusal leaves the screen open; naming it and confirming again finishes it.
		assertEquals(add.getString(R.string.input_name_tips), ShadowToast.getTextOfLatestToast());
		name(add, "Wake up");
		add.findViewById(R.id.top_bt_verfiy).performClick();
		assertTrue(add.isFinishing());

		Flow.settle(100);
		timers.resume();
		Flow.settle(100);
		assertEquals("Wake up 6:45 Sun. ", text(row(list, "Wake up")));

		// A second timer with the same name must be refused with sz_name_repeat, and the add
		// screen must not finish.
		add = newSceneTimer(timers, "Wake up");
		add.findViewById(R.id.top_bt_verfiy).performClick();
		assertEquals(add.getString(R.string.sz_name_repeat), ShadowToast.getTextOfLatestToast());
		// The refused screen is left open; the timers screen is resumed over it.
		assertFalse(add.isFinishing());

		timers.resume();
		Flow.settle(100);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		timers.get().findViewById(R.id.bt_delete).performClick();
		confirm();
		assertEquals(0, count(list));
		// Deleting the scene's only timer leaves no task at all in a fresh DeviceManager.
		assertTrue(new com.eltezo.libsmarthome.manager.DeviceManager().getTasks().isEmpty());
	}

	/** A timer selected for deleting stays selected while the list scrolls its row away. */
	@Test
	public void j28_selectionSurvivesScrolling() {
		MainActivity main = Flow.lanLogin();
		Flow.settle(2500);
		// Ten timers make the list longer than the screen, so scrolling by 1000 moves the selected
		// row out of view.
		for (int i = 1; i <= 10; i++)
			new Serial().addTimerTask("Timer " + i, new com.eltezo.zllctl.TaskTimerAction(), (short) 1); // Evening's
		ActivityController<Activity> timers = eveningTimers(main);
		ListView list = (ListView) timers.get().findViewById(R.id.lv_list);
		assertTrue(text(list.getChildAt(0)).startsWith("Timer 1 "));
		// Selects row 0, "Timer 1", then scrolls so that its view is reused for another row.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		list.scrollListBy(1000);
		timers.get().findViewById(R.id.bt_delete).performClick();
		confirm();
		// Exactly one timer was deleted, and it was "Timer 1", so the selection followed the item
		// and not the view.
		assertEquals(9, count(list));
		assertTrue(text(list.getChildAt(0)).startsWith("Timer 2 ")); // the selected one is gone
	}

	@Test
	public void j29_sensorLinkedTasksListAddDelete() {
		MainActivity main = Flow.devicesPage(false);
		row((AdapterView) main.findViewById(R.id.device_gv), "Climate sensor").findViewById(R.id.device_iv_item_icon)
				.performClick();
		Activity sensor = Flow.open(main).get();
		sensor.findViewById(R.id.sensor_bt_task).performClick();
		Activity tasks = Flow.open(sensor).get();
		Flow.settle(2000);
		ListView list = (ListView) tasks.findViewById(R.id.linktask_lv_task);
		assertEquals(0, count(list));

		Activity add = newLinkTask(tasks, "Too warm");
		((Spinner) add.findViewById(R.id.linktask_new_spc1)).setSelection(1); // greater than
		((EditText) add.findViewById(R.id.linktask_new_et1)).setText("25.5");
		// Ticking the Evening scene makes it the task's action; it appears at the end of the row
		// text.
		row((AdapterView) add.findViewById(R.id.gv_sence), "Evening").findViewById(R.id.taskscene_rb_check)
				.performClick();
		add.findViewById(R.id.linktask_alarm).performClick();
		Flow.settle(100);
		add.findViewById(R.id.top_bt_verfiy).performClick();
		assertTrue(add.isFinishing());
		Flow.settle(100);
		// The row text is: name, sensor, measure, comparison, value with unit, then scene, each
		// followed by a space.
		assertEquals("Too warm Climate sensor Temperature greater than 25.5'C Evening ", text(row(list, "Too warm")));

		add = newLinkTask(tasks, "Too warm");
		add.findViewById(R.id.top_bt_verfiy).performClick();
		// A second task with the same name must be refused with sz_task_exist and the screen must
		// stay open.
		assertEquals(add.getString(R.string.sz_task_exist), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());

		// Linked tasks are deleted from the row's own button, not by long-click selection as the
		// timer lists do.
		row(list, "Too warm").findViewById(R.id.taskinfo_bt_delete).performClick();
		confirm();
		assertEquals(0, count(list));
		tasks.findViewById(R.id.top_bt_back).performClick();
		assertTrue(tasks.isFinishing());
	}

	/** Admin mode on the scenes page (its menu's second entry), then the Evening scene's timers. */
	private static ActivityController<Activity> eveningTimers(MainActivity main) {
		View page = Flow.page(main, R.id.smart_rb_scene, SceneFragment.class);
		// Unlocks admin mode through entry 1 of the scenes page's menu button; the scene timer
		// icon is used only after this.
		Flow.unlock(page.findViewById(R.id.top_bt_verfiy), 1);
		row((AdapterView) page.findViewById(R.id.gv_sence), "Evening").findViewById(R.id.tv_scene_item_timer)
				.performClick();
		return Flow.open(main);
	}

	private static Activity newSceneTimer(ActivityController<Activity> timers, String name) {
		timers.get().findViewById(R.id.top_bt_verfiy).performClick();
		Activity add = Flow.open(timers.pause().get()).get();
		time(add, 6, 45);
		// An empty name leaves the name field unset, which j28 uses to check the empty-name
		// refusal.
		if (name.length() > 0) name(add, name);
		return add;
	}

	private static void name(Activity add, String name) {
		click((AdapterView) add.findViewById(R.id.lv_list), 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_new_name)).setText(name);
		dialog.findViewById(R.id.bt_sure).performClick();
	}

	private static Activity newLinkTask(Activity tasks, String name) {
		tasks.findViewById(R.id.top_bt_verfiy).performClick();
		Activity add = Flow.open(tasks).get();
		((EditText) add.findViewById(R.id.linktask_new_taskname)).setText(name);
		return add;
	}

	/** The hour and minute as the user scrolls them. */
	private static void time(Activity add, int hour, int minute) {
		((NumberPicker) add.findViewById(R.id.np_hour)).setValue(hour);
		((NumberPicker) add.findViewById(R.id.np_minute)).setValue(minute);
	}

	/** Opens the repeat dialog (menu row 1), ticks the given days and confirms. */
	private static void weekdays(AdapterView items, int... days) {
		// Row 1 of the add screen's menu opens the repeat dialog.
		click(items, 1);
		Dialog week = ShadowDialog.getLatestDialog();
		// Settles before reading the dialog's list so that its rows are laid out; getChildAt would
		// otherwise return null.
		Flow.settle(50);
		ListView list = (ListView) week.findViewById(R.id.lv_list);
		// Day indexes start at 0 for Sunday, so 1 is Monday and 3 is Wednesday.
		for (int day : days)
			list.getChildAt(day).findViewById(R.id.cb_week_select).performClick();
		week.findViewById(R.id.bt_sure).performClick();
	}

	/** Confirms the open delete dialog and lets the delete thread and the reload run. */
	private static void confirm() {
		// The positive button is the delete confirmation; ten settles of 50 let the delete and the
		// list reload finish before counts are read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		for (int i = 0; i < 10; i++)
			Flow.settle(50);
	}

	/**
	 * Settling before and after lets the list lay out its rows and lets the dialog the click opens
	 * appear before getLatestDialog is read.
	 */
	private static void click(AdapterView list, int position) {
		Flow.settle(50);
		list.performItemClick(list.getChildAt(position), position, position);
		Flow.settle(50);
	}

	private static int count(AdapterView list) {
		// A list with no adapter counts as empty, which is how the lists read before anything
		// loaded.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	private static View row(AdapterView list, String textPart) {
		Flow.settle(50);
		// Only rows that have views are searched, and the first one whose text contains textPart
		// wins.
		for (int i = 0; i < list.getChildCount(); i++)
			if (text(list.getChildAt(i)).contains(textPart)) return list.getChildAt(i);
		// No matching row fails the test with the searched text in the message.
		throw new AssertionError("no row with " + textPart);
	}

	private static String text(View view) {
		// Buttons are TextViews too, so they are excluded before the TextView check; invisible
		// views add nothing.
		if (view.getVisibility() != View.VISIBLE || view instanceof android.widget.Button) return "";
		// Each text is followed by a space, which is why the expected row strings end in one.
		if (view instanceof TextView) return ((TextView) view).getText() + " ";
		StringBuilder out = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				out.append(text(((ViewGroup) view).getChildAt(i)));
		return out.toString();
	}
}
