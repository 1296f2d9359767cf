/*
 * Lets the user create a linkage task for one sensor device, which arrives with the existing task
 * names in the launching intent. onCreate attaches a TaskEditor to this activity and takes its
 * DeviceManager. initViews then sets up the title bar and uses the device ID to decide which input
 * carries the trigger value and what the condition spinner offers. The editor then receives the
 * prompt strings, the name and value inputs, the alarm check box and the three spinners. A
 * three-column grid lists the scenes from the DeviceManager, and one LinkTaskBackVerifyListener
 * handles both back and save clicks.
 */
package com.dalrotia.smarthome.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.eltezo.adapter.ChooseSceneAdapter;
import com.eltezo.libsmarthome.device.TaskEditor;
import com.eltezo.libsmarthome.manager.DeviceManager;
import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.DeviceList;
import com.dalrotia.smarthome.R;

import java.util.ArrayList;
import java.util.List;

public class NewLinkTaskActivity extends Activity {

	private Button backButton;
	private Button verifyButton;

	private Spinner conditionSpinner;
	private Spinner valueSpinner;
	private Spinner humitureSpinner;

	private EditText nameEdit;
	private EditText valueEdit;
	private TextView titleText;
	private TextView typeText;

	private CheckBox alarmCheck;

	private GridView sceneGrid;

	private List sceneList;
	private String[] conditionOptions;
	private String[] stateOptions;
	private String[] humitureOptions;

	/**
	 * Read from the "dinfo" extra. It is null when that extra is absent, and then
	 * setupSensorOptions configures no inputs.
	 */
	DeviceInfo deviceInfo;
	/**
	 * Names from the "taskName" extra. It is null when the intent lacks that extra, because the
	 * empty list set first is overwritten.
	 */
	List taskNameList;
	private DeviceManager sdkManager;

	ChooseSceneAdapter sceneAdapter;
	TaskEditor taskPresenter;

	/**
	 * One listener object is set on both the back button and the save button.
	 */
	private View.OnClickListener clickListener = new LinkTaskBackVerifyListener(
			this);

	/**
	 * Hands the editor the messages it shows for a duplicate name, an empty name, an empty value
	 * and no chosen scene. Mode zero gets the temperature label and mode one the humidity label,
	 * the same order as the humiture spinner's options.
	 */
	private void applyTexts() {
		taskPresenter.setDuplicateMsg(getString(R.string.sz_task_exist));
		taskPresenter.setEmptyNameMsg(getString(R.string.sz_task_input_name));
		taskPresenter.setEmptyValueMsg(getString(R.string.inputcomplete));
		taskPresenter.setNoSceneMsg(getString(R.string.sz_task_scene));
		taskPresenter.setModeZeroText(getString(R.string.sz_text_sensor_temperature));
		taskPresenter.setModeOneText(getString(R.string.sz_text_sensor_humid));
	}

	/**
	 * Sends a broadcast with a fixed action string and the flag as the isShowAlarm extra; only
	 * receivers registered for that action get it.
	 */
	final void sendAlarmBroadcast(boolean isShowAlarm) {
		Intent intent = new Intent();
		intent.setAction("com.dalrotia.smarthome.notify.alarm.show");
		intent.putExtra("isShowAlarm", isShowAlarm);
		sendBroadcast(intent);
	}

	/**
	 * Must run after initViews, which looks up these views; before that these fields are null.
	 */
	private void registerViews() {
		taskPresenter.setNameInput(nameEdit);
		taskPresenter.setValueInput(valueEdit);
		taskPresenter.setValueLabel(typeText);
		taskPresenter.setEnableCheck(alarmCheck);
	}

	private void initSceneGrid() {
		// Needs sdkManager, which onCreate takes from the editor before calling this.
		sceneList = sdkManager.getScenes();
		sceneAdapter = new ChooseSceneAdapter(sceneList,this, sceneGrid);
		sceneGrid.setAdapter(sceneAdapter);
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.top_tv_name);
		typeText = (TextView) findViewById(R.id.linktask_new_tv_type1);

		backButton = (Button) findViewById(R.id.top_bt_back);
		verifyButton = (Button) findViewById(R.id.top_bt_verfiy);

		nameEdit = (EditText) findViewById(R.id.linktask_new_taskname);
		valueEdit = (EditText) findViewById(R.id.linktask_new_et1);
		alarmCheck = (CheckBox) findViewById(R.id.linktask_alarm);

		sceneGrid = (GridView) findViewById(R.id.gv_sence);

		conditionSpinner = (Spinner) findViewById(R.id.linktask_new_spc1);
		valueSpinner = (Spinner) findViewById(R.id.linktask_new_sps1);
		humitureSpinner = (Spinner) findViewById(R.id.linktask_sp_humiture);

		backButton.setOnClickListener(clickListener);
		verifyButton.setOnClickListener(clickListener);
		titleText.setText(R.string.sz_title_add_task);
		verifyButton.setText(R.string.sz_title_save);

		setupSensorOptions();
	}

	/**
	 * Shapes the inputs to the sensor type. Devices reporting a number (temperature/humidity,
	 * light, PM2.5) get the free-text value field and a condition of equal, greater or less.
	 * Devices reporting a yes/no state get a two-entry value spinner and only the equal condition.
	 * A null deviceInfo or an unlisted device ID leaves the spinners without adapters and the
	 * views as the layout set them.
	 */
	private void setupSensorOptions() {
		boolean isLargeScreen = false;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		if (metrics.widthPixels > metrics.heightPixels) {
			isLargeScreen = true;
		}
		// Three columns are set whatever the screen orientation, since the width and height
		// comparison above does not affect it.
		sceneGrid.setNumColumns(3);

		if (deviceInfo != null){
			switch(deviceInfo.getDeviceId()) {
			// Both temperature/humidity device IDs also show the humiture spinner, whose first
			// option is temperature and second is humidity. The value label starts on temperature
			// to match.
			case DeviceList.DEVICE_ID_THTB1:
			case DeviceList.DEVICE_ID_THTB2:
				valueEdit.setVisibility(View.VISIBLE);
				valueSpinner.setVisibility(View.GONE);
				humitureSpinner.setVisibility(View.VISIBLE);
				typeText.setText(R.string.sz_text_sensor_temperature);

				humitureOptions = new String[] { getString(R.string.temperture),
						getString(R.string.humidity) };
				conditionOptions = new String[] { getString(R.string.sz_condition_equal),
						getString(R.string.sz_condition_greater),
						getString(R.string.sz_condition_less) };

				humitureSpinner.setAdapter(new ArrayAdapter(this, R.layout.linktask_list_text, humitureOptions));
				conditionSpinner.setAdapter(new ArrayAdapter(this, R.layout.linktask_list_text, conditionOptions));
				break;

				// 灯光传感器
			case DeviceList.DEVICE_ID_LIGHT:
				// For this case and every later one, the humiture spinner's visibility is left as
				// the layout defines it.
				valueEdit.setVisibility(View.VISIBLE);
				valueSpinner.setVisibility(View.GONE);

				typeText.setText(R.string.sz_text_sensor_lighting_light);

				conditionOptions = new String[] { getString(R.string.sz_condition_equal),
						getString(R.string.sz_condition_greater),
						getString(R.string.sz_condition_less) };
				conditionSpinner.setAdapter(new ArrayAdapter(this, R.layout.linktask_list_text, conditionOptions));
				break;

			case DeviceList.DEVICE_ID_HUMAN:
				valueEdit.setVisibility(View.GONE);
				valueSpinner.setVisibility(View.VISIBLE);
				typeText.setText(R.string.sz_text_sensor_occupy);
				conditionOptions = new String[] { getString(R.string.sz_condition_equal) };
				conditionSpinner.setAdapter(new ArrayAdapter(this, R.layout.linktask_list_text, conditionOptions));

				// Position 0 is the "no" state and position 1 the "yes" state; the door, gas,
				// smoke, CO and alarm cases keep the same order.
				stateOptions = new String[] { getString(R.string.sz_text_sensor_occupy_no),
						getString(R.string.sz_text_sensor_occupy_yes) };
				valueSpinner.setAdapter(new ArrayAdapter(this, R.layout.linktask_list_text, stateOptions));

				break;

				// 门磁传感器
			case DeviceList.DEVICE_ID_DOOR:
				valueEdit.setVisibility(View.GONE);
				valueSpinner.setVisibility(View.VISIBLE);
				typeText.setText(R.string.sz_text_sensor_occupy);
				conditionOptions = new String[] { getString(R.string.sz_condition_equal) };
				conditionSpinner.setAdapter(new ArrayAdapter(this, R.layout.linktask_list_text, conditionOptions));

				stateOptions = new String[] { getString(R.string.sz_text_sensor_generic_door_no),
						getString(R.string.sz_text_sensor_generic_door_yes) };
				valueSpinner.setAdapter(new ArrayAdapter(this, R.layout.linktask_list_text, stateOptions));

				break;

				// 燃气传感器
			case DeviceList.DEVICE_ID_GAS:
				valueEdit.setVisibility(View.GONE);
				valueSpinner.setVisibility(View.VISIBLE);
				typeText.setText(R.string.sz_text_sensor_occupy);
				conditionOptions = new String[] { getString(R.string.sz_condition_equal) };
				conditionSpinner.setAdapter(new ArrayAdapter(this, R.layout.linktask_list_text, conditionOptions));

				stateOptions = new String[] { getString(R.string.sz_text_sensor_hvac_burn_gas_no),
						getString(R.string.sz_text_sensor_hvac_burn_gas_yes) };
				valueSpinner.setAdapter(new ArrayAdapter(this, R.layout.linktask_list_text, stateOptions));

				break;

				// 烟雾传感器
			case DeviceList.DEVICE_ID_SMOKE:
				valueEdit.setVisibility(View.GONE);
				valueSpinner.setVisibility(View.VISIBLE);
				typeText.setText(R.string.sz_text_sensor_occupy);
				conditionOptions = new String[] { getString(R.string.sz_condition_equal) };
				conditionSpinner.setAdapter(new ArrayAdapter(this, R.layout.linktask_list_text, conditionOptions));

				stateOptions = new String[] { getString(R.string.sz_text_sensor_hvac_smog_no),
						getString(R.string.sz_text_sensor_hvac_smog_yes) };
				valueSpinner.setAdapter(new ArrayAdapter(this, R.layout.linktask_list_text, stateOptions));

				break;

				// CO传感器
			case DeviceList.DEVICE_ID_CO:
				valueEdit.setVisibility(View.GONE);
				valueSpinner.setVisibility(View.VISIBLE);
				typeText.setText(R.string.sz_text_sensor_occupy);
				conditionOptions = new String[] { getString(R.string.sz_condition_equal) };
				conditionSpinner.setAdapter(new ArrayAdapter(this, R.layout.linktask_list_text, conditionOptions));

				stateOptions = new String[] { getString(R.string.sz_text_sensor_hvac_co_no),
						getString(R.string.sz_text_sensor_hvac_co_yes) };
				valueSpinner.setAdapter(new ArrayAdapter(this, R.layout.linktask_list_text, stateOptions));

				break;

				// PM2.5传感器
			case DeviceList.DEVICE_ID_PM250:
				valueEdit.setVisibility(View.VISIBLE);
				valueSpinner.setVisibility(View.GONE);
				typeText.setText(R.string.sz_text_sensor_pm250);
				conditionOptions = new String[] { getString(R.string.sz_condition_equal),
						getString(R.string.sz_condition_greater),
						getString(R.string.sz_condition_less) };
				conditionSpinner.setAdapter(new ArrayAdapter(this, R.layout.linktask_list_text, conditionOptions));
				break;

			case DeviceList.DEVICE_ID_SAL:
				valueEdit.setVisibility(View.GONE);
				valueSpinner.setVisibility(View.VISIBLE);
				typeText.setText(R.string.sz_text_sensor_occupy);
				conditionOptions = new String[] { getString(R.string.sz_condition_equal) };
				conditionSpinner.setAdapter(new ArrayAdapter(this, R.layout.linktask_list_text, conditionOptions));

				stateOptions = new String[] { getString(R.string.sz_text_sensor_no_alarm),
						getString(R.string.sz_text_sensor_has_alarm) };
				valueSpinner.setAdapter(new ArrayAdapter(this, R.layout.linktask_list_text, stateOptions));

				break;

			// Any other device ID changes nothing, so no spinner gets an adapter.
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_linktask_new);
		taskNameList = new ArrayList();
		Intent intent = getIntent();
		// Must be read before initViews, because setupSensorOptions picks the inputs from it.
		deviceInfo = (DeviceInfo) intent.getSerializableExtra("dinfo");
		taskNameList = (List) intent.getSerializableExtra("taskName");
		taskPresenter = new TaskEditor();
		// The editor is attached before any of its setters below run.
		taskPresenter.attach(this);
		
		if (sdkManager == null) {
			sdkManager = taskPresenter.getManager();
		}
		// Order matters: initViews finds the views and sets the spinner adapters, applyTexts and
		// registerViews need the editor, bindSpinners needs the spinners that were found, and
		// initSceneGrid needs sdkManager.
		initViews();
		applyTexts();
		registerViews();
		// By the time the editor gets the spinners, they already carry the adapters for this
		// device type; for a device without a case they have none.
		taskPresenter.bindSpinners(conditionSpinner, humitureSpinner, valueSpinner);
		initSceneGrid();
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
