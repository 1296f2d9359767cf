/*
 * Lists the linkage tasks of one sensor. onCreate reads a DeviceInfo from the "dinfo" extra and
 * gets a Serial from a new DeviceManager. It loads three condition labels and registers
 * taskReceiver for two task actions. It then fills the header and picks the icon and type label by
 * device id. It broadcasts that the alarm display should be hidden and asks the serial link for
 * details of each task of type 3. A LinkTaskDelayThread is then started with a Handler created on
 * the calling thread. onDestroy unregisters the receiver, recycles the icon and broadcasts that
 * the alarm display may show again.
 */
package com.dalrotia.smarthome.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltezo.adapter.TaskInfoAdapter;
import com.eltezo.libsmarthome.datainfo.BitmapUtils;
import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.DeviceList;
import com.eltezo.zllctl.Serial;
import com.eltezo.zllctl.TaskInfo;
import com.dalrotia.smarthome.R;

import java.util.ArrayList;
import java.util.List;

public class LinkTaskActivity extends Activity {

	private Button backButton;
	private Button verifyButton;
	private TextView nameView;
	private TextView typeView;
	private TextView showNameView;
	TextView promptView;
	private ImageView iconView;
	ListView taskListView;

	// 获取SerialPort对象，DeviceInforManager对象
	com.eltezo.libsmarthome.manager.DeviceManager manager;
	private Serial serial;

	private Bitmap iconBitmap; // 获取到之后要进行回收处理

	/**
	 * Filled in onCreate in a fixed order: index 0 holds the "less" label, 1 the "equal" label and
	 * 2 the "greater" label.
	 */
	String[] conditionNames;
	ProgressBar progressBar;
	String deviceName;
	boolean hasTasks = false;

	// 用来获取设备类型,ID
	DeviceInfo deviceInfo;

	TaskInfoAdapter taskAdapter;

	List tasks = new ArrayList<Object>();
	List deviceTasks = new ArrayList<Object>();

	/**
	 * Built with this activity when the object is constructed; it is registered in onCreate and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver taskReceiver = new LinkTaskReceiver(this);

	Handler handler;

	Runnable worker = new LinkTaskHideRunnable(this);

	private View.OnClickListener clickListener = new LinkTaskClickListener(this);

	/**
	 * Maps a two-way choice to one of two strings. For example, pickString(1, "on", "off") returns
	 * "off". Any index other than 0 or 1 returns null, so callers must cope with null.
	 */
	final String pickString(int index, String onString, String offString) {
		switch (index) {
		case 0:
			return onString;
		case 1:
			return offString;
		default:
			return null;
		}
	}

	/**
	 * Walks the manager's task list and asks the serial link for details of each task whose type
	 * equals 3, by the task's name. The worker starts afterwards even when the list is empty or
	 * nothing matched.
	 */
	final void loadTaskInfo() {
		List list = manager.getTasks();
		for (int i = 0; i < list.size(); i++) {
			if (((TaskInfo) list.get(i)).getTaskType() == 3)
				serial.getTaskInfo(((TaskInfo) list.get(i)).getTaskName());
		}
		startWorker();
	}

	private void setTypeIcon(int id) {
		// Overwrites iconBitmap; initViews calls this at most once, from a single switch branch.
		iconBitmap = BitmapUtils.decodeSampledResource(getResources(), id, 50);
		iconView.setImageBitmap(iconBitmap);
	}

	private void broadcastAlarm(boolean isShowAlarm) {
		Intent intent = new Intent();
		intent.setAction("com.dalrotia.smarthome.notify.alarm.show");
		intent.putExtra("isShowAlarm", isShowAlarm);
		sendBroadcast(intent);
	}

	/**
	 * new Handler() binds to the Looper of the calling thread. It runs on the main thread when
	 * reached from onCreate through loadTaskInfo, but a thread without a Looper would throw here.
	 */
	private void startWorker() {
		handler = new Handler();
		new LinkTaskDelayThread(this).start();
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.top_bt_back);
		verifyButton = (Button) findViewById(R.id.top_bt_verfiy);
		nameView = (TextView) findViewById(R.id.top_tv_name);
		typeView = (TextView) findViewById(R.id.linktask_tv_type);
		promptView = (TextView) findViewById(R.id.linktask_tv_prompt);
		showNameView = (TextView) findViewById(R.id.linktask_tv_showname);
		iconView = (ImageView) findViewById(R.id.linktask_iv_icon);
		taskListView = (ListView) findViewById(R.id.linktask_lv_task);
		progressBar = (ProgressBar) findViewById(R.id.pb_load);

		backButton.setOnClickListener(clickListener);
		verifyButton.setOnClickListener(clickListener);

		nameView.setText(R.string.sz_sensor_smart_linkage);
		verifyButton.setText(R.string.sz_text_add_loc);
		
		// deviceInfo is null when the "dinfo" extra is missing; the device name, icon and type
		// then keep their layout defaults.
		if (deviceInfo != null) {

			showNameView.setText(deviceInfo.getDeviceName());
			// Several ids can share a branch: DEVICE_ID_THTB1 and DEVICE_ID_THTB2 both get the
			// temperature icon and label. An id not listed here reaches default, which leaves
			// iconBitmap null and the type text unset.
			switch (deviceInfo.getDeviceId()) {
			case DeviceList.DEVICE_ID_DOOR:
				setTypeIcon(R.drawable.icon_device_sensor_generic_door_normal);
				typeView.setText(R.string.sz_text_sensor_generic_door_type_name);
				break;
			case DeviceList.DEVICE_ID_THTB1:
			case DeviceList.DEVICE_ID_THTB2:
				setTypeIcon(R.drawable.icon_device_sensor_temperature);
				typeView.setText(R.string.sz_text_sensor_temperature_type_name);
				break;
			case DeviceList.DEVICE_ID_LIGHT:
				setTypeIcon(R.drawable.icon_device_sensor_lighting_light_normal);
				typeView.setText(R.string.sz_text_sensor_lighting_light_type_name);
				break;
			case DeviceList.DEVICE_ID_HUMAN:
				setTypeIcon(R.drawable.icon_device_sensor_occupancy_normal);
				typeView.setText(R.string.sz_text_sensor_occupancy_type_name);
				break;
			case DeviceList.DEVICE_ID_PM250:
				setTypeIcon(R.drawable.icon_device_sensor_intruder_pm250_normal);
				typeView.setText(R.string.sz_text_sensor_pm250_type_name);
				break;
			case DeviceList.DEVICE_ID_CO:
				setTypeIcon(R.drawable.icon_device_sensor_co_normal);
				typeView.setText(R.string.sz_text_sensor_co_type_name);
				break;
			case DeviceList.DEVICE_ID_SMOKE:
				setTypeIcon(R.drawable.icon_device_sensor_hvac_smog_normal);
				typeView.setText(R.string.sz_text_sensor_hvac_smog_type_name);
				break;
			case DeviceList.DEVICE_ID_GAS:
				setTypeIcon(R.drawable.icon_device_sensor_hvac_burn_gas_normal);
				typeView.setText(R.string.sz_text_sensor_hvac_burn_gas_type_name);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_linktask);

		// Must be read before initViews, which uses deviceInfo to fill the header.
		deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("dinfo");

		// The field is null on a new instance, so the manager is created here and the serial
		// object is taken from it.
		if (manager == null) {
			manager = new com.eltezo.libsmarthome.manager.DeviceManager();
			serial = manager.getSerial();
		}

		conditionNames = new String[3];
		conditionNames[0] = getString(R.string.sz_condition_less);
		conditionNames[1] = getString(R.string.sz_condition_equal);
		conditionNames[2] = getString(R.string.sz_condition_greater);

		// Register receiver
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dalrotia.smarthome.LinkTaskActivity.action_get_taskinfo");
		filter.addAction("com.dalrotia.smarthome.LinkTaskActivity.updataTask");
		// Registered before loadTaskInfo sends its serial requests, so broadcasts on these actions
		// that arrive afterwards reach taskReceiver.
		registerReceiver(taskReceiver, filter);

		initViews();
		// Sends false while this screen opens; onDestroy sends true.
		broadcastAlarm(false);

		loadTaskInfo();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering matches the registration in onCreate. The icon may never have been decoded
		// for an unlisted device id, hence the null check before recycling.
		unregisterReceiver(taskReceiver);

		if (iconBitmap != null && !iconBitmap.isRecycled())
			iconBitmap.recycle();

		broadcastAlarm(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
