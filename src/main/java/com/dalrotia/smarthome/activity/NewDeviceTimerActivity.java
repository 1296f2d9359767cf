/*
 * Lets the user build a timer for one device, chosen by the integer "uid" extra of the launching
 * intent. The timer has an hour and minute from two number pickers, plus an on/off state and a set
 * of weekdays picked in two dialogs opened from a list. onCreate gets the Serial from a new
 * DeviceManager, then initViews binds the title bar, and initData fills the list and builds the
 * dialogs, whose listeners receive this activity. The chosen state and weekday texts live in
 * stateText and weekText, and refreshSummary copies them into the list rows. Saving checks that
 * both texts are set, sends the timer through Serial and closes the screen.
 */
package com.dalrotia.smarthome.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.eltezo.adapter.MenuAdapter;
import com.eltezo.adapter.WeekdayAdapter;
import com.eltezo.libsmarthome.manager.DeviceManager;
import com.eltezo.zllctl.Serial;
import com.dalrotia.smarthome.R;
import com.user.custom.MyNumberPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewDeviceTimerActivity extends Activity implements View.OnClickListener {
	
	private Button backButton;
	private Button verifyButton;
	private MyNumberPicker hourPicker;
	private MyNumberPicker minutePicker;
	private ListView listView;
	private TextView titleText;
	
	private MenuAdapter adapter;
	private List itemList;
	private List summaryList;
	
	private int deviceUid;
	
	private DeviceManager sdkManager;
	private Serial serial;
	@SuppressWarnings("unused")
	byte state = (byte) 0x00;
	@SuppressWarnings("unused")
	byte checkedState = (byte)0x00;
	@SuppressWarnings("unused")
	byte workMode = 0;
	
	/**
	 * An empty string means the state or the weekdays have not been chosen yet, and saveTimer then
	 * refuses to save.
	 */
	String stateText = new String("");
	String weekText = new String("");

	/**
	 * Weekday bit flags in scan order: Sunday (0x40) first, then Monday (0x01) through Saturday
	 * (0x20). describeWeeks lists the chosen days in this order.
	 */
	private byte[] weeks = new byte[]{0x40, 0x01, 0x02, 0x04, 0x08, 0x10, 0x20};
	
	/**
	 * Turns a weekday bit mask into display text. Each flag in weeks is ANDed with the mask, so a
	 * case matches only when that day's bit is set, and bit 0x80 is never tested. For example,
	 * 0x41 gives the Sunday label and then the Monday label, each followed by ". ", and the
	 * trailing space is trimmed. A mask of 0 gives an empty string.
	 */
	final String describeWeeks(byte weekSelection) {
		int selectedCount = 0;
		StringBuilder weekLabels = new StringBuilder();

		for (int i = 0; i < weeks.length; i++) {
			byte weekFlag = weeks[i];
			switch (weekFlag & weekSelection) {
			case 0x01:
				weekLabels.append(getResources().getString(R.string.sz_week_monday))
						.append(". ");
				selectedCount++;
				break;

			case 0x02:
				weekLabels.append(getResources().getString(R.string.sz_week_tuesday))
						.append(". ");
				selectedCount++;
				break;

			case 0x04:
				weekLabels.append(getResources().getString(R.string.sz_week_wednesday))
						.append(". ");
				selectedCount++;
				break;

			case 0x08:
				weekLabels.append(getResources().getString(R.string.sz_week_thursday))
						.append(". ");
				selectedCount++;
				break;

			case 0x10:
				weekLabels.append(getResources().getString(R.string.sz_week_friday))
						.append(". ");
				selectedCount++;
				break;

			case 0x20:
				weekLabels.append(getResources().getString(R.string.sz_week_saturday));
				selectedCount++;
				break;

			case 0x40:
				weekLabels.append(getResources().getString(R.string.sz_week_sunday))
						.append(". ");
				selectedCount++;
				break;
			default:
				break;
			}
		}

		String result;
		// All seven bits set, as with 0x7F, yields the single everyday label instead of the list
		// of days.
		if (selectedCount == 7) {
			result = new String();
			result = getResources().getString(R.string.sz_week_everyday);
		} else {
			result = weekLabels.toString().trim();
		}

		return result;
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.top_tv_name);
		backButton = (Button) findViewById(R.id.top_bt_back);
		verifyButton = (Button) findViewById(R.id.top_bt_verfiy);
		listView = (ListView) findViewById(R.id.lv_list);
		hourPicker = (MyNumberPicker) findViewById(R.id.np_hour);
		minutePicker = (MyNumberPicker) findViewById(R.id.np_minute);

		backButton.setOnClickListener(this);
		verifyButton.setOnClickListener(this);
		titleText.setText(getString(R.string.sz_timer_set));
		verifyButton.setText(getString(R.string.sz_title_save));
	}

	private void initData() {
		// Falls back to 0 when the intent has no "uid" extra.
		deviceUid = getIntent().getIntExtra("uid", 0);
		itemList = new ArrayList();
		summaryList = new ArrayList();
		// Replaces the empty list with a fixed-size view of the item_res array, so rows cannot be
		// added to or removed from itemList.
		itemList = Arrays.asList(getResources().getStringArray(R.array.item_res));
		// Index 0 holds the state text and index 1 the weekday text; refreshSummary rebuilds the
		// list in the same order.
		summaryList.add(stateText);
		summaryList.add(weekText);
		adapter = new MenuAdapter(this, itemList, summaryList);
		listView.setAdapter(adapter);
		initTimePicker();
		initDialogs();
	}

	private void initTimePicker() {
		hourPicker.setMaxValue(23);
		hourPicker.setMinValue(0);
		minutePicker.setMaxValue(59);
		minutePicker.setMinValue(0);

		// The pickers default to the current hour and minute, so a timer saved without touching
		// them uses the time the screen was set up.
		Time currentTime = new Time();
		currentTime.setToNow();
		hourPicker.setValue(currentTime.hour);
		minutePicker.setValue(currentTime.minute);
	}

	private void initDialogs() {
		// 状态设置Dialog
		View stateDialogView = LayoutInflater.from(this).inflate(
				R.layout.dialog_state, null);
		Button confirmStateButton = (Button) stateDialogView
				.findViewById(R.id.bt_sure);

		RadioButton closeRadioButton = (RadioButton) stateDialogView
				.findViewById(R.id.rb_off);
		RadioButton openRadioButton = (RadioButton) stateDialogView
				.findViewById(R.id.rb_on);

		// Neither dialog is shown here; each is handed to the listeners set up below.
		AlertDialog stateDialog = new AlertDialog.Builder(this).create();
		stateDialog.setView(stateDialogView, 0, 0, 0, 0);

		// 重复设置Dialog
		List selectedWeekdays = new ArrayList();
		List weekNames = Arrays.asList(getResources().getStringArray(
				R.array.week));
		int weekCount = weekNames.size();
		WeekdayAdapter weekAdapter = new WeekdayAdapter(this, weekNames);

		View weekDialogView = LayoutInflater.from(this).inflate(
				R.layout.dialog_list, null);
		ListView weekListView = (ListView) weekDialogView
				.findViewById(R.id.lv_list);
		Button confirmWeekButton = (Button) weekDialogView
				.findViewById(R.id.bt_sure);
		Button cancelWeekButton = (Button) weekDialogView
				.findViewById(R.id.bt_cancle);
		weekListView.setAdapter(weekAdapter);

		AlertDialog weekDialog = new AlertDialog.Builder(this).create();
		weekDialog.setView(weekDialogView, 0, 0, 0, 0);

		// 监听Listener
		listView.setOnItemClickListener(new NewDeviceTimerItemClickListener(this,
				stateDialog, weekDialog));
		closeRadioButton
				.setOnClickListener(new NewDeviceTimerCloseListener(this, closeRadioButton));
		openRadioButton
				.setOnClickListener(new NewDeviceTimerOpenListener(this, openRadioButton));
		confirmStateButton.setOnClickListener(new TimerDismissClickListener(
				this, stateDialog));
		confirmWeekButton.setOnClickListener(new DeviceTimerWeekConfirmListener(this,
				weekDialog, weekAdapter));
		cancelWeekButton.setOnClickListener(new TimerClearSelectionListener(this,
				weekDialog, weekCount, weekAdapter));
	}

	/**
	 * Checks the state first and then the weekdays, showing one toast for the first missing
	 * choice. The picker values fit in a byte because hours run 0 to 23 and minutes 0 to 59.
	 */
	private void saveTimer() {
		if (stateText.equals("")) {
			Toast.makeText(this, getString(R.string.sz_tips_state),
					Toast.LENGTH_SHORT).show();
		} else if (weekText.equals("")) {
			Toast.makeText(this, getString(R.string.sz_tips_week),
					Toast.LENGTH_SHORT).show();
		} else {
			// 定时任务计划执行时间
			serial.addDeviceTimer(deviceUid, workMode, (byte) hourPicker.getValue(),
					(byte) minutePicker.getValue(), (byte) 0x00, (byte) 1, state,
					(byte) 0x00);
			// The screen closes only after the timer has been sent; when a toast is shown it stays
			// open so the user can finish.
			finish();
		}
	}

	/**
	 * Must run after initData. The adapter was built with this same summaryList object, so
	 * clearing and refilling it in place and then notifying the adapter updates the visible rows.
	 */
	final void refreshSummary() {
		if (summaryList != null && !summaryList.isEmpty()) {
			summaryList.clear();
		}
		summaryList.add(stateText);
		summaryList.add(weekText);
		adapter.notifyDataSetChanged();
	}

	private void sendBackKey()
	{
		// Goes back as the back key does.
		onBackPressed();
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bt_back:
		    sendBackKey();
			break;
		case R.id.top_bt_verfiy:
			saveTimer();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_timer);
		// serial is set only here, and saveTimer depends on it.
		if (sdkManager == null) {
			sdkManager = new DeviceManager();
			serial = sdkManager.getSerial();
		}
		// initViews must come first, because initData sets the adapter on listView, which
		// initViews looks up.
		initViews();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
