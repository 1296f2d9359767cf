/*
 * Lists a device's timer tasks and lets the user select and delete several at once; the list
 * logic, loading and panels live in DeviceTimerListHelper. onCreate creates that helper, registers
 * a receiver for timer replies and UI updates, hands it the progress bar, title, select button and
 * the two panels, then applies the intent. Clicks on the header and delete buttons either call the
 * helper or open NewDeviceTimerActivity, and each onResume reloads the list.
 */
package com.dalrotia.smarthome.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltezo.adapter.TimerTaskAdapter;
import com.dalrotia.smarthome.ScreenBroadcastReceiver;
import com.dalrotia.smarthome.R;

import java.util.List;

/**
 * 任务列表界面
 */
public class DeviceTimerActivity extends Activity implements View.OnClickListener {
	TextView tipsText;
	ListView listView;

	private Button selectButton;
	private ProgressBar progressBar;
	private Button backButton;
	private TextView titleText;
	private Button verifyButton;
	private Button cancelButton;
	private ImageButton deleteButton;

	/**
	 * The timer list and adapter are kept package-visible for helper classes in this package.
	 */
	List timers;
	com.eltezo.adapter.TimerTaskAdapter adapter;

	private RelativeLayout selectBar;
	private LinearLayout deleteBar;

	com.eltezo.libsmarthome.device.DeviceTimerListHelper timerController;

	private void initViews() {
		backButton = (Button) findViewById(R.id.top_bt_back);
		verifyButton = (Button) findViewById(R.id.top_bt_verfiy);
		cancelButton = (Button) findViewById(R.id.top_bt_cancel);
		selectButton = (Button) findViewById(R.id.top_bt_select);
		deleteButton = (ImageButton) findViewById(R.id.bt_delete);

		titleText = (TextView) findViewById(R.id.top_tv_name);
		tipsText = (TextView) findViewById(R.id.top_tv_tips);
		listView = (ListView) findViewById(R.id.lv_list);

		progressBar = (ProgressBar) findViewById(R.id.pb_load);

		selectBar = (RelativeLayout) findViewById(R.id.top_select);
		deleteBar = (LinearLayout) findViewById(R.id.bottom_delete);

		backButton.setOnClickListener(this);
		verifyButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		selectButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		// The verify button is relabeled as the create-new action; its click opens
		// NewDeviceTimerActivity.
		verifyButton.setText(getString(R.string.new_construction));

		// Long-press handling is delegated to DeviceTimerLongClickListener, which receives this
		// activity.
		setListLongClick();
	}

	private void bindController() {
		timerController.setProgressBar(progressBar);
		timerController.setNameView(titleText);
		timerController.setSelectAllButton(selectButton);
		timerController.setLowerPanel(deleteBar);
		timerController.setUpperPanel(selectBar);
	}

	private void setSelectTexts() {
		timerController.setSelectText(getString(R.string.sz_item_all_select));
		timerController.setDeselectText(getString(R.string.sz_item_all_no_select));
	}

	private void startController() {
		// The intent is applied before the name is shown and the panel animations are loaded.
		timerController.applyIntent(getIntent());
		timerController.showDeviceName();
		timerController.loadAnimations(R.anim.push_up_in, R.anim.push_up_out);
	}

	private void setListLongClick() {
		listView.setOnItemLongClickListener(new DeviceTimerLongClickListener(this));
	}

	private void showDeleteDialog() {
		new AlertDialog.Builder(this).setMessage(R.string.sz_t_delete_data).setNegativeButton(R.string.cancle, null)
				.setPositiveButton(R.string.sure, new DeviceTimerDialogListener(this)).show();
	}

	/**
	 * Redraws the list after the helper changes selection state.
	 */
	final void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bt_back:
			sendBackKey();
			break;
		case R.id.top_bt_verfiy:
			timerController.openActivity(NewDeviceTimerActivity.class);
			break;
		// Cancel hides the select and delete panels, clears every selection, and then redraws the
		// list.
		case R.id.top_bt_cancel:
			timerController.toggleAnimatedPanels();
			timerController.deselectAll();
			refreshAdapter();
			break;
		case R.id.top_bt_select:
			timerController.toggleSelectAll();
			refreshAdapter();
			break;
		case R.id.bt_delete:
			// Deleting waits for confirmation; the positive button runs DeviceTimerDialogListener.
			showDeleteDialog();
			break;
		default:
			break;
		}
	}

	private void sendBackKey() {
		onBackPressed();
	}

	/**
	 * 定时器变化监听
	 */
	private ScreenBroadcastReceiver receiver = new DeviceTimerReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_timer);

		timerController = new com.eltezo.libsmarthome.device.DeviceTimerListHelper();
		timerController.setActivity(this);

		// One receiver handles both the timer-list reply and the update-UI action.
		IntentFilter f = new IntentFilter();
		f.addAction("com.dalrotia.smarthome.TimerActivity.getTimesRsp");
		f.addAction("com.dalrotia.smarthome.TimerActivity.updateUi");
		registerReceiver(receiver, f);

		initViews();
		bindController();
		setSelectTexts();

		startController();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(receiver);

		// The adapter's editable flag is static, so it is reset here to keep the next list from
		// opening in edit mode.
		TimerTaskAdapter.setEditable(false);
	}

	@Override 
	protected void onResume() {
		super.onResume();
		// Loading starts on every resume, so the list refreshes after returning from the
		// create-new screen.
		timerController.startLoading();
	}
}
