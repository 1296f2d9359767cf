/*
 * Controls one lamp with on/off buttons, a level seek bar and, for color and color-temperature
 * device ids, a color picker view sized to the screen. onCreate registers a receiver for level
 * replies, reads the device from the intent, asks it for its level, then starts a handler loop
 * with message 11. Each scheduleLevelUpdate call re-posts message 11 for 200 ms later and sends
 * the seek bar level only while a drag is in progress. isSeeking is shared by that loop and
 * applyLevelBroadcast, so incoming level replies do not move the bar while the user holds it.
 */
package com.dalrotia.smarthome.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.eltezo.libsmarthome.datainfo.BitmapUtils;
import com.eltezo.libsmarthome.datainfo.ColorPickerView;
import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.DeviceList;
import com.eltezo.zllctl.Serial;
import com.dalrotia.smarthome.ScreenBroadcastReceiver;
import com.dalrotia.smarthome.R;

/**
 * 特定设备页面
 */
public class HalfLampActivity extends Activity implements View.OnClickListener {
	private Button backButton;
	private Button onButton;
	private Button offButton;
	private SeekBar levelSeekBar;
	private LinearLayout drawBoard;
	private ColorPickerView lampView;

	private int screenWidth;

	private Handler handler;

	DeviceInfo deviceInfo; 
	private com.eltezo.libsmarthome.manager.DeviceManager manager;
	Serial serial;

	/**
	 * Sent as a byte, so a level of 200 goes out as the byte 0xC8.
	 */
	int level = 0;
	/**
	 * Records whether the seek bar was pressed at the last scheduleLevelUpdate call.
	 */
	boolean isSeeking = false;

	private void initViews() {
		backButton = (Button) findViewById(R.id.bt_back);
		onButton = (Button) findViewById(R.id.bt_lamp_on);
		offButton = (Button) findViewById(R.id.bt_lamp_off);
		levelSeekBar = (SeekBar) findViewById(R.id.sb_lamp_level);
		drawBoard = (LinearLayout) findViewById(R.id.lamp_ll_drawboard);

		backButton.setOnClickListener(this);
		onButton.setOnClickListener(this);
		offButton.setOnClickListener(this);

		setSeekListener();
	}

	private void addLampView(int resourceId) {
		lampView.loadBitmapResource(screenWidth, resourceId);

		Bitmap bitTemp = new BitmapUtils().decodeResourceArgb(this.getResources(), resourceId);
		// The image is scaled to screen width minus 60 px: with a 720 px screen and a 330 px
		// image, factor = 2.0 and the view is 660 px wide, with 80 px added to its layout height.
		float factor = (float) ((screenWidth - 60.0) / bitTemp.getWidth());
		Bitmap newBit = Bitmap.createScaledBitmap(bitTemp, (int) (factor * bitTemp.getWidth()), (int) (factor * bitTemp.getHeight()), true);

		bitTemp.recycle();

		lampView.setBitmap(newBit);
		drawBoard.addView(lampView, new ViewGroup.LayoutParams(newBit.getWidth(), newBit.getHeight() + 80));
	}

	final void applyLevelBroadcast(Intent intent) {
		// While the user is dragging, replies are ignored so they do not fight the finger.
		if (!isSeeking) {
			int uId = intent.getIntExtra("uId", -1);
			// Only replies whose "uId" matches this lamp are applied; a reply with no "level"
			// gives -1, which the seek bar clamps to its minimum.
			if (deviceInfo != null && uId == deviceInfo.getUId()) {
				int level = intent.getIntExtra("level", -1);
				levelSeekBar.setProgress(level);
			}
		}
	}

	private void loadDeviceInfo() {
		deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
		// The level request goes out before the lamp view is built; the reply comes back as a
		// broadcast to the receiver registered earlier.
		serial.getDeviceLevel(deviceInfo);
		setupLamp();
	}

	private void createHandler() {
		handler = new HalfLampHandler(this);
	}

	private void setSeekListener() {
		levelSeekBar.setOnSeekBarChangeListener(new HalfLampSeekBarListener(this));
	}

	private void setupLamp() {
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		// A picker left by an earlier setupLamp call has its bitmaps released before it is
		// replaced.
		if (lampView != null) {
			lampView.recycleBitmaps();
		}

		lampView = new ColorPickerView(this, null);

		// Dimmable lamps hide the picker, color lamps get the pigment image, color-temperature
		// lamps get the warm image, and other ids leave the board as laid out.
		switch (deviceInfo.getDeviceId()) {
		case DeviceList.DEVICE_ID_DIMMABLE:
		case DeviceList.DEVICE_ID_DIMMABLE2:
			drawBoard.setVisibility(View.GONE);
			break;
		case DeviceList.DEVICE_ID_COLOR_ATABLE:
		case DeviceList.DEVICE_ID_COLOR_PHILIPS:
			drawBoard.setVisibility(View.VISIBLE);
			this.addLampView(R.drawable.img_pigment01);
			break;
		case DeviceList.DEVICE_ID_COLOR_TEMP1:
		case DeviceList.DEVICE_ID_COLOR_TEMP2:
			drawBoard.setVisibility(View.VISIBLE);
			this.addLampView(R.drawable.img_warmcolor);
			break;
		default:
			break;
		}

		// The color listener is attached even when the picker was never added to the board.
		setColorListener();
	}

	private void setColorListener() {
		lampView.setOnColorChangedListener(new HalfLampColorListener(this));
	}

	final void scheduleLevelUpdate() {
		// Re-posting comes first, so the loop continues even if the send below fails.
		handler.sendEmptyMessageDelayed(11, 200);

		// The send uses the pressed state seen on the previous call: a press starts sending one
		// call later and keeps sending one more time after release.
		if (isSeeking && deviceInfo != null) {
			serial.setDeviceLevel(deviceInfo, (byte) level);
		}

		if (levelSeekBar != null) {
			if (levelSeekBar.isPressed()) {
				isSeeking = true;
			} else {
				isSeeking = false;
			}
		}
	}

	private void turnOn() {
		if (deviceInfo != null) {
			// State 1 turns the lamp on; turnOff sends 0.
			serial.setDeviceState(deviceInfo, 1);
		}
	}

	private void turnOff() {
		if (deviceInfo != null) {
			serial.setDeviceState(deviceInfo, 0);
		}
	}

	private void sendBackKey() {
		onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			sendBackKey();
			break;
		case R.id.bt_lamp_on:
			this.turnOn();
			break;
		case R.id.bt_lamp_off:
			this.turnOff();
			break;
		default:
			break;
		}
	}

	/**
	 * 设备等级变化监听
	 */
	private ScreenBroadcastReceiver receiver = new HalfLampReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_half_lamp);

		// The manager and serial are created together, only when no manager exists yet.
		if (manager == null) {
			manager = new com.eltezo.libsmarthome.manager.DeviceManager();
			serial = manager.getSerial();
		}

		IntentFilter f = new IntentFilter();
		f.addAction("com.dalrotia.smarthome.getDeviceLeveRsp");
		// The receiver is registered before loadDeviceInfo sends its level request.
		registerReceiver(receiver, f);

		initViews();
		loadDeviceInfo();

		createHandler();
		// The handler must exist before this first post, which starts the loop 200 ms later.
		handler.sendEmptyMessageDelayed(11, 200);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(receiver);

		if (handler != null) {
			// Removing the pending message 11 stops the loop after the activity ends.
			handler.removeMessages(11);
		}
	}
}
