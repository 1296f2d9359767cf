/*
 * Controls and renames one curtain or scene-switch device. onCreate builds a DeviceRenamer, takes
 * its DeviceManager and Serial, then finds and labels the views. It gives the renamer its strings
 * and its edit, name and delete views, applies the launching intent, and reads the resulting
 * DeviceInfo to choose the images. The open, stop and close buttons send a state through Serial
 * for that device and swap the large picture, and the edit button asks the renamer to rename it.
 * Bitmaps decoded here are recycled in onDestroy, and PageTracker is told of each resume and
 * pause.
 */
package com.dalrotia.smarthome.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.stats.agent.PageTracker;
import com.eltezo.libsmarthome.datainfo.BitmapUtils;
import com.eltezo.libsmarthome.device.DeviceRenamer;
import com.eltezo.libsmarthome.manager.DeviceManager;
import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.DeviceList;
import com.eltezo.zllctl.Serial;
import com.dalrotia.smarthome.R;

public class WindowControlActivity extends Activity implements View.OnClickListener
{	
	/**
	 * Set from the renamer after applyIntent in onCreate; updateIcon and the control buttons read
	 * it.
	 */
	DeviceInfo deviceInfo;
	DeviceManager sensorDevice;
	Serial serial;

	private Button openButton;
	private Button stopButton;
	private Button closeButton;
	private Button backButton;
	private Button verifyButton;
	private Button editButton;

	private EditText nameEdit;
	private TextView titleView;
	private ImageView iconView;
	private ImageView picView;
	private RelativeLayout controlLayout;
	
	private DeviceRenamer controller;
	
	/**
	 * Bitmaps decoded by this activity; each field holds only the most recent decode, which
	 * onDestroy recycles.
	 */
	private Bitmap iconBitmap;
	private Bitmap picBitmap;
	
	private void initViews() 
	{
		this.backButton = ((Button) this.findViewById(R.id.top_bt_back));
		this.verifyButton = ((Button) this.findViewById(R.id.top_bt_verfiy));
		this.openButton = ((Button) this.findViewById(R.id.bt_open));
		this.stopButton = ((Button) this.findViewById(R.id.bt_stop));
		this.closeButton = ((Button) this.findViewById(R.id.bt_close));
		this.editButton = ((Button) this.findViewById(R.id.sensor_bt_edit));
		this.iconView = ((ImageView) this.findViewById(R.id.sensor_iv_icon));
		this.picView = ((ImageView) this.findViewById(R.id.sensor_iv_pic));
		this.titleView = ((TextView) this.findViewById(R.id.top_tv_name));
		this.nameEdit = ((EditText) this.findViewById(R.id.sensor_et_edit));
		this.controlLayout = ((RelativeLayout) this.findViewById(R.id.rl_contorl_onoff));

		this.verifyButton.setText(R.string.sz_camera_delete);
		// The delete button starts hidden. It is still wired to onClick and handed to the renamer
		// as its delete button.
		this.verifyButton.setVisibility(View.GONE);
		this.stopButton.setVisibility(View.VISIBLE);
		this.titleView.setText(R.string.sz_title_device_edit);

		this.stopButton.setOnClickListener(this);
		this.openButton.setOnClickListener(this);
		this.closeButton.setOnClickListener(this);
		this.backButton.setOnClickListener(this);
		this.editButton.setOnClickListener(this);
		this.verifyButton.setOnClickListener(this);
	}
	
	private void setTexts()
	{
		this.controller.setInputCompleteText(this.getString(R.string.inputcomplete));
		this.controller.setNameTooLongText(this.getString(R.string.nameToLongError));
		this.controller.setChangeSuccessText(this.getString(R.string.sz_change_suc));
		this.controller.setChangeFailText(this.getString(R.string.sz_change_fail));
	}
	
	private void bindViews()
	{
		this.controller.setEditButton(this.editButton);
		this.controller.setNameEdit(this.nameEdit);
		this.controller.setDeleteButton(this.verifyButton);
	}
	
	private void updateIcon() 
	{
		// Curtains get an icon, a closed picture and the open/stop/close controls. A scene switch
		// gets only an icon, and the controls are hidden. Other device ids leave these views as
		// the layout sets them.
		if (this.deviceInfo.getDeviceId() == DeviceList.DEVICE_ID_CURTAIN) 
		{
			this.iconBitmap = BitmapUtils.decodeSampledResource(
					this.getResources(), R.drawable.icon_device_closure_normal,
					50);
			this.iconView.setImageBitmap(this.iconBitmap);
			this.picBitmap = BitmapUtils.decodeResourceLowMemory(
					this.getResources(), R.drawable.icon_device_closure_close_big, 1);
			this.picView.setImageBitmap(this.picBitmap);
			this.controlLayout.setVisibility(View.VISIBLE);
		} 
		else if (this.deviceInfo.getDeviceId() == DeviceList.DEVICE_ID_SWITCH_SCENE) 
		{
			this.iconBitmap = BitmapUtils.decodeSampledResource(
					this.getResources(), R.drawable.icon_device_scene_switch, 50);
			this.iconView.setImageBitmap(this.iconBitmap);
			this.controlLayout.setVisibility(View.GONE);
		}
	}
	
	private void showDeleteDialog()
	{
		new AlertDialog.Builder(this).setMessage(R.string.sz_t_delete_data)
				.setNegativeButton(R.string.cancle, null)
				.setPositiveButton(R.string.sure, new WindowDeleteConfirmListener(this))
				.show();
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.top_bt_back:
				// The back button goes through the renamer's sendBackKey rather than finishing
				// directly.
				this.controller.sendBackKey();
				break;
			case R.id.top_bt_verfiy:
				this.showDeleteDialog();
				break;
			case R.id.bt_open:
				// Open sends state 1 and shows the open picture. Stop sends 2 and close sends 0,
				// and both of those show the closed picture.
				this.serial.setDeviceState(this.deviceInfo, 1);
				this.picBitmap = BitmapUtils.decodeResourceLowMemory(
						this.getResources(), R.drawable.icon_device_closure_open_big, 1);
				this.picView.setImageBitmap(this.picBitmap);
				break;
			case R.id.bt_stop:
				this.serial.setDeviceState(this.deviceInfo, 2);
				this.picBitmap = BitmapUtils.decodeResourceLowMemory(
						this.getResources(), R.drawable.icon_device_closure_close_big, 1);
				this.picView.setImageBitmap(this.picBitmap);
				break;
			case R.id.bt_close:
				this.serial.setDeviceState(this.deviceInfo, 0);
				this.picBitmap = BitmapUtils.decodeResourceLowMemory(
						this.getResources(), R.drawable.icon_device_closure_close_big, 1);
				this.picView.setImageBitmap(this.picBitmap);
				break;
			case R.id.sensor_bt_edit:
				// The renamer is given the DeviceFragment updatedevice action string along with
				// the rename request.
				this.controller.renameDevice
						("com.dalrotia.smarthome.DeviceFragment.updatedevice");
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_window_control);
		this.controller = new DeviceRenamer();
		this.controller.setActivity(this);
		if (this.sensorDevice == null) 
		{
			// sensorDevice is null on a new instance, so both the manager and the Serial used by
			// the control buttons are fetched from the renamer here.
			this.sensorDevice = this.controller.getController();
			this.serial = this.controller.getSerial();
		}
		this.initViews();
		this.setTexts();
		this.bindViews();
		// applyIntent must run before getDeviceInfo, and updateIcon then reads that device info.
		this.controller.applyIntent(this.getIntent());
		this.deviceInfo = this.controller.getDeviceInfo();
		this.updateIcon();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The isRecycled checks keep a bitmap that is already recycled from being recycled again;
		// a null field means nothing was decoded.
		if (this.iconBitmap != null && !this.iconBitmap.isRecycled()) 
		{
			this.iconBitmap.recycle();
		}
		if (this.picBitmap != null && !this.picBitmap.isRecycled()) 
		{
			this.picBitmap.recycle();
		}
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		// Paired with PageTracker.onResume, so each visible period is counted once.
		PageTracker.onPause(this);
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		// This call is the counterpart of the PageTracker.onPause call in onPause.
		PageTracker.onResume(this);
	}
}
