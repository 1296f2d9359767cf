/*
 * Presents one device's detail screen by handing a DeviceDetailPresenter its strings, icon
 * resources and views, so the presenter does the work. onCreate follows a fixed order: the
 * presenter is created and initialised, a receiver for level replies is registered, resources and
 * views are passed in, then the handler, color picker, intent and listeners are set up. Message 11
 * is posted 200 ms later and removed in onDestroy, which also unregisters the receiver and
 * releases the picker and bitmaps.
 */
package com.dalrotia.smarthome.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalrotia.smarthome.R;

/**
 * 设备详情界面
 */
public class DeviceControlActivity extends Activity {
	private TextView titleText;
	private Button backButton;
	private Button verifyButton;

	private Button editButton;
	private ImageView sensorIcon;
	private EditText sensorEdit;

	private ImageView lampPic;
	private ToggleButton switchButton;
	private SeekBar levelSeekBar;
	private LinearLayout drawBoard;

	private LinearLayout editView;

	private int screenWidth;
	private Handler handler;

	/**
	 * True only when the presenter's bindIntent returns 1.
	 */
	boolean isEditable = true;

	com.eltezo.libsmarthome.device.DeviceDetailPresenter uiHelper;
	/**
	 * Set from the presenter once, on the first onCreate when the field is still null.
	 */
	private com.eltezo.libsmarthome.manager.DeviceManager manager;

	/**
	 * These messages and texts are handed to the presenter before any view is bound.
	 */
	private void setStrings() {
		uiHelper.setEmptyNameMessage( getString(R.string.inputcomplete) );
		uiHelper.setLongNameMessage( getString(R.string.nameToLongError) );

		uiHelper.setRenameSuccessMessage( getString(R.string.sz_change_suc) );
		uiHelper.setRenameFailMessage( getString(R.string.sz_change_fail) );

		uiHelper.setTitleText( getString(R.string.sz_title_device_edit) );
		uiHelper.setActionText( getString(R.string.sz_camera_delete) );

		uiHelper.setSceneActionText( getString(R.string.sz_title_save) );
	}

	private void setDrawables() {
		uiHelper.setFirstIconRes(R.drawable.img_pigment01);
		uiHelper.setSecondIconRes(R.drawable.img_warmcolor);

		uiHelper.setGroupIconRes(R.drawable.icon_scene);

		uiHelper.setOffIconRes(R.drawable.icon_device_bulb_color);
		uiHelper.setOnIconRes(R.drawable.icon_device_bulb_normal);
		uiHelper.setSecondaryIconRes(R.drawable.icon_device_bulb_big);
		uiHelper.setThirdIconRes(R.drawable.icon_device_bulb_light);
	}

	private void bindViews() {
		uiHelper.setImageView(sensorIcon);
		uiHelper.setSecondImageView(lampPic);

		uiHelper.setNameEdit(sensorEdit);
		uiHelper.setActionButton(editButton);
		uiHelper.setSecondaryButton(verifyButton);
		uiHelper.setSeekBar(levelSeekBar);
		uiHelper.setContentLayout(drawBoard);

		uiHelper.setToggleButton(switchButton);
		uiHelper.setTitleView(titleText);

		uiHelper.setPanelLayout(editView);

		uiHelper.setSeekBar(levelSeekBar);
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.top_tv_name);
		backButton = (Button) findViewById(R.id.top_bt_back);
		verifyButton = (Button) findViewById(R.id.top_bt_verfiy);

		editButton = (Button) findViewById(R.id.sensor_bt_edit);
		switchButton = (ToggleButton) findViewById(R.id.tb_switch);

		sensorIcon = (ImageView) findViewById(R.id.sensor_iv_icon);
		lampPic = (ImageView) findViewById(R.id.lamp_iv_pic);

		sensorEdit = (EditText) findViewById(R.id.sensor_et_edit);
		levelSeekBar = (SeekBar) findViewById(R.id.sb_lamp_level);

		drawBoard = (LinearLayout) findViewById(R.id.lamp_ll_drawboard);
		editView = (LinearLayout) findViewById(R.id.editView);

		backButton.setOnClickListener(clickListener);
		editButton.setOnClickListener(clickListener);
		verifyButton.setOnClickListener(clickListener);

		// The screen width in pixels is passed on as the panel width, so uiHelper must already
		// exist when initViews runs.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		uiHelper.setPanelWidth(screenWidth);
	}

	/**
	 * Created as a field initializer, before onCreate, and shared by the back, edit and verify
	 * buttons.
	 */
	private View.OnClickListener clickListener = new DeviceControlClickListener(this);

	/**
	 * Only the positive button has a handler; the negative button just closes the dialog.
	 */
	final void showDeleteDialog() {
		new AlertDialog.Builder(this).setMessage(R.string.sz_t_delete_data).setNegativeButton(R.string.cancle, null)
				.setPositiveButton(R.string.sure, new DeviceControlConfirmListener(this)).show();
	}

	/**
	 * 设备等级改变监听
	 */
	public BroadcastReceiver levelReceiver = new DeviceLevelReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lamp_control);

		uiHelper = new com.eltezo.libsmarthome.device.DeviceDetailPresenter();
		// init must come before the setters below, which all act on the presenter.
		uiHelper.init(this);

		if (manager == null) {
			manager = uiHelper.getDataManager();
		}

		IntentFilter f = new IntentFilter();
		// Only broadcasts with this exact action string reach levelReceiver.
		f.addAction("com.dalrotia.smarthome.getDeviceLeveRsp");
		registerReceiver(levelReceiver, f);

		setStrings();
		setDrawables();

		initViews();
		bindViews();

		uiHelper.initHandler();
		uiHelper.initColorPicker();

		if (uiHelper.bindIntent(getIntent()) == 1) {
			isEditable = true;
		} else {
			isEditable = false;
		}

		uiHelper.bindListeners();

		handler = uiHelper.getHandler();
		// The first message 11 goes to the presenter's handler 200 ms after setup; onDestroy
		// removes any still pending.
		handler.sendEmptyMessageDelayed(11, 200);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		uiHelper.closeColorPicker();
		uiHelper.recycleBitmaps();

		unregisterReceiver(levelReceiver);

		if (handler != null) {
			handler.removeMessages(11);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// PageTracker's pause and resume calls are made in pairs from the matching lifecycle
		// methods.
		com.stats.agent.PageTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.stats.agent.PageTracker.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
