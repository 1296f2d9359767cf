/*
 * Shows the settings screen of an infrared device: a name field, an edit button, a start button
 * and a delete button that starts hidden. The work is handed to a DeviceSettings helper. onCreate
 * creates the helper and attaches this activity to it. It then finds the views, gives the helper
 * its localized messages and its buttons and input, and only then loads the intent and creates the
 * helper's handler. Clicks go to one IRControlClickListener, and a confirmed delete goes to
 * IRControlDialogListener. The small icon is decoded in initViews and the large one in onResume,
 * and both are recycled in onDestroy.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltezo.libsmarthome.device.DeviceSettings;
import com.eltezo.libsmarthome.datainfo.BitmapUtils;
import com.dalrotia.smarthome.R;

public class IRControlActivity extends Activity {

	private TextView titleView;
	private Button backButton;
	private Button verifyButton;
	private Button editButton;
	private EditText nameEdit;
	ImageButton startButton;
	private ImageView iconView;

	private Bitmap iconBitmap; // 获取到之后要进行回收处理
	Bitmap bigIconBitmap;

	DeviceSettings deviceManager;

	private View.OnClickListener clickListener = new IRControlClickListener(
			this);

	/**
	 * Gives the helper the five localized strings it shows, so deviceManager must already exist
	 * when this runs.
	 */
	private void initMessages() {
		deviceManager.setUnsupportedMessage(getString(R.string.sz_data_fail_check));
		deviceManager.setEmptyNameMessage(getString(R.string.inputcomplete));
		deviceManager.setNameTooLongMessage(getString(R.string.nameToLongError));
		deviceManager.setRenameSuccessMessage(getString(R.string.sz_change_suc));
		deviceManager.setRenameFailMessage(getString(R.string.sz_change_fail));
	}

	/**
	 * Passes view fields that initViews fills in, so this must run after initViews or the helper
	 * receives null views.
	 */
	private void registerViews() {
		deviceManager.setPrimaryButton(editButton);
		deviceManager.setSecondaryButton(verifyButton);
		deviceManager.setNameInput(nameEdit);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.top_tv_name);
		backButton = (Button) findViewById(R.id.top_bt_back);
		verifyButton = (Button) findViewById(R.id.top_bt_verfiy);
		editButton = (Button) findViewById(R.id.sensor_bt_edit);
		startButton = (ImageButton) findViewById(R.id.ircontrol_bt_start);
		iconView = (ImageView) findViewById(R.id.sensor_iv_icon);
		nameEdit = (EditText) findViewById(R.id.sensor_et_edit);

		backButton.setOnClickListener(clickListener);
		editButton.setOnClickListener(clickListener);
		startButton.setOnClickListener(clickListener);
		verifyButton.setOnClickListener(clickListener);

		titleView.setText(R.string.device_type_ir);
		// The top-right button starts hidden but already carries the delete label.
		verifyButton.setVisibility(View.GONE);
		verifyButton.setText(R.string.sz_camera_delete);

		iconBitmap = BitmapUtils.decodeSampledResource(getResources(),
				R.drawable.icon_device_sensor_ir, 60);
		iconView.setImageBitmap(iconBitmap);
	}

	final void showDeleteDialog() {
		new AlertDialog.Builder(this)
				.setMessage(R.string.sz_t_delete_data)
				.setNegativeButton(R.string.cancle, null)
				.setPositiveButton(R.string.sure,
						new IRControlDialogListener(this)).show();
	}

	/**
	 * Each bitmap is recycled only when it is set and not yet recycled, so an early or repeated
	 * call does nothing harmful.
	 */
	private void recycleBitmaps() {
		if (iconBitmap != null && !iconBitmap.isRecycled())
			iconBitmap.recycle();

		if (bigIconBitmap != null && !bigIconBitmap.isRecycled())
			bigIconBitmap.recycle();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, otherwise it
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ircontrol);

		deviceManager = new DeviceSettings();
		deviceManager.attachActivity(this);

		initViews();
		initMessages();
		registerViews();

		deviceManager.initFromIntent(getIntent());
		deviceManager.createHandler();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		recycleBitmaps();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new large icon is decoded on every resume and stored in the field that recycleBitmaps
		// later frees.
		bigIconBitmap = BitmapUtils.decodeResourceLowMemory(getResources(),
				R.drawable.icon_device_sensor_ir_big, 1);
		startButton.setImageBitmap(bigIconBitmap);
	}
}
