/*
 * Shows and edits one sensor device through a DeviceDetailHelper. onCreate creates the helper,
 * gives it this activity and takes its DeviceManager. It then finds the views and hands the helper
 * its display strings, icon and picture resources, and views. Only after that does it start the
 * helper's handler, apply the launching intent and draw the view. Button clicks go to
 * SensorClickListener, and the delete dialog's confirm button goes to SensorConfirmListener.
 * onDestroy stops the helper's refreshing and releases its bitmaps.
 */
package com.dalrotia.smarthome.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltezo.libsmarthome.device.DeviceDetailHelper;
import com.eltezo.libsmarthome.manager.DeviceManager;
import com.dalrotia.smarthome.R;

public class SensorControlActitity extends Activity 
{
	/**
	 * The field is package-private, so listener classes built with this activity can reach the
	 * helper.
	 */
	DeviceDetailHelper controller;

	private Button backButton;
	private Button verifyButton;
	private Button editButton;
	private Button taskButton;

	private ImageView iconView;
	private ImageView picView;

	private TextView titleView;
	private TextView statusView;
	private TextView timeView;

	private LinearLayout taskLayout;
	private EditText nameEdit;

	/**
	 * The field is taken from the helper's getController in onCreate.
	 */
	private DeviceManager sensorDevice;

	/**
	 * One listener instance serves all four buttons. It is created during field initialization,
	 * before onCreate runs, and holds this activity.
	 */
	private View.OnClickListener clickListener = new SensorClickListener(this);

	private void setTexts() 
	{
		// Every label is looked up from resources and passed to the helper before refreshView in
		// onCreate, so the first draw already has the texts.
		this.controller.setLightText(this.getString(R.string.sz_text_sensor_lighting_light));
		this.controller.setPm25Text(this.getString(R.string.sz_text_sensor_pm250));
		this.controller.setOccupyText(this.getString(R.string.sz_text_sensor_occupy));
		this.controller.setDoorYesText(this.getString(R.string.sz_text_sensor_generic_door_yes));
		this.controller.setDoorNoText(this.getString(R.string.sz_text_sensor_generic_door_no));
		this.controller.setOccupyYesText(this.getString(R.string.sz_text_sensor_occupy_yes));
		this.controller.setOccupyNoText(this.getString(R.string.sz_text_sensor_occupy_no));
		this.controller.setBurnGasYesText(this.getString(R.string.sz_text_sensor_hvac_burn_gas_yes));
		this.controller.setBurnGasNoText(this.getString(R.string.sz_text_sensor_hvac_burn_gas_no));
		this.controller.setSmogYesText(this.getString(R.string.sz_text_sensor_hvac_smog_yes));
		this.controller.setSmogNoText(this.getString(R.string.sz_text_sensor_hvac_smog_no));
		this.controller.setCoYesText(this.getString(R.string.sz_text_sensor_hvac_co_yes));
		this.controller.setCoNoText(this.getString(R.string.sz_text_sensor_hvac_co_no));
		this.controller.setTemperatureText(this.getString(R.string.sz_text_sensor_temperature));
		this.controller.setHumidityText(this.getString(R.string.sz_text_sensor_humid));
		this.controller.setRefreshTimeText(this.getString(R.string.sensor_refresh_time));
		this.controller.setChangeFailText(this.getString(R.string.sz_change_fail));
		this.controller.setChangeSuccessText(this.getString(R.string.sz_change_suc));
		this.controller.setInputCompleteText(this.getString(R.string.inputcomplete));
		this.controller.setNameTooLongText(this.getString(R.string.nameToLongError));
	}

	private void setIcons()
	{
		// Each sensor type gets the same drawable as both its small icon and its large picture.
		// The helper receives resource ids, not decoded bitmaps.
		this.controller.setDoorIcon(R.drawable.icon_device_sensor_generic_door_normal);
		this.controller.setDoorPicture(R.drawable.icon_device_sensor_generic_door_normal);
		this.controller.setLightIcon(R.drawable.icon_device_sensor_lighting_light_normal);
		this.controller.setLightPicture(R.drawable.icon_device_sensor_lighting_light_normal);
		this.controller.setOccupancyIcon(R.drawable.icon_device_sensor_occupancy_normal);
		this.controller.setOccupancyPicture(R.drawable.icon_device_sensor_occupancy_normal);
		this.controller.setTemperatureIcon(R.drawable.icon_device_sensor_temperature);
		this.controller.setTemperaturePicture(R.drawable.icon_device_sensor_temperature);
		this.controller.setBurnGasIcon(R.drawable.icon_device_sensor_hvac_burn_gas_normal);
		this.controller.setBurnGasPicture(R.drawable.icon_device_sensor_hvac_burn_gas_normal);
		this.controller.setPm25Icon(R.drawable.icon_device_sensor_intruder_pm250_normal);
		this.controller.setPm25Picture(R.drawable.icon_device_sensor_intruder_pm250_normal);
		this.controller.setSmogIcon(R.drawable.icon_device_sensor_hvac_smog_normal);
		this.controller.setSmogPicture(R.drawable.icon_device_sensor_hvac_smog_normal);
		this.controller.setCoIcon(R.drawable.icon_device_sensor_co_normal);
		this.controller.setCoPicture(R.drawable.icon_device_sensor_co_normal);
	}
	
	private void bindViews()
	{
		this.controller.setStatusView(this.statusView);
		this.controller.setTimeView(this.timeView);
		this.controller.setEditButton(this.editButton);
		this.controller.setNameEdit(this.nameEdit);
		// The verify button acts as the delete button; initViews labels it sz_camera_delete.
		this.controller.setDeleteButton(this.verifyButton);
		this.controller.setTaskLayout(this.taskLayout);
		this.controller.setIconView(this.iconView);
		this.controller.setPictureView(this.picView);
	}
	
	private void initViews()
	{
		this.backButton = ((Button) this.findViewById(R.id.top_bt_back));
		this.verifyButton = ((Button) this.findViewById(R.id.top_bt_verfiy));
		this.editButton = ((Button) this.findViewById(R.id.sensor_bt_edit));
		this.taskButton = ((Button) this.findViewById(R.id.sensor_bt_task));

		this.iconView = ((ImageView) this.findViewById(R.id.sensor_iv_icon));
		this.picView = ((ImageView) this.findViewById(R.id.sensor_iv_displaypic));

		this.nameEdit = ((EditText) this.findViewById(R.id.sensor_et_edit));

		this.titleView = ((TextView) this.findViewById(R.id.top_tv_name));
		this.statusView = ((TextView) this.findViewById(R.id.sensor_iv_displaysta));
		this.timeView = ((TextView) this.findViewById(R.id.sensor_iv_displaytime));

		this.taskLayout = ((LinearLayout) this.findViewById(R.id.sensor_ll_display_task));

		// The back, edit, verify and task buttons share the same listener, which tells them apart
		// by view id.
		this.backButton.setOnClickListener(this.clickListener);
		this.editButton.setOnClickListener(this.clickListener);
		this.verifyButton.setOnClickListener(this.clickListener);
		this.taskButton.setOnClickListener(this.clickListener);

		// The title and the verify button are relabelled for editing and deleting the device.
		this.titleView.setText(R.string.sz_title_device_edit);
		this.verifyButton.setText(R.string.sz_camera_delete);
	}

	/**
	 * This method is package-private, so the click listener can open the dialog. The negative
	 * button's null listener only dismisses it.
	 */
	final void showDeleteDialog()
	{
		new AlertDialog.Builder(this).setMessage(R.string.sz_t_delete_data)
				.setNegativeButton(R.string.cancle, null)
				.setPositiveButton(R.string.sure, new SensorConfirmListener(this))
				.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_sensor);
		this.controller = new DeviceDetailHelper();
		this.controller.setActivity(this);
		if (this.sensorDevice == null) 
		{
			// The DeviceManager is taken from the helper after setActivity has given the helper
			// this activity.
			this.sensorDevice = this.controller.getController();
		}
		// The views must be found before bindViews hands them over. All setup comes before
		// initHandler, applyIntent and refreshView, so the intent is applied before the first
		// draw.
		this.initViews();
		this.setTexts();
		this.setIcons();
		this.bindViews();
		this.controller.initHandler();
		this.controller.applyIntent(this.getIntent());
		this.controller.refreshView();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The helper's refreshing stops and its bitmaps are freed after the activity's own
		// teardown.
		this.controller.stopRefresh();
		this.controller.releaseBitmaps();
	}
}
