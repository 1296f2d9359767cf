/*
 * Form for adding a network camera by UID, name and password. A successful result for request code
 * 1 fills the UID field. saveCamera validates the fields, rejects a UID already in the device
 * manager's camera list, stores every known camera plus the new one as a string set in shared
 * preferences, broadcasts the new entry within this package, and finishes. loadCamera runs in
 * onCreate so the duplicate check has the list.
 */
package com.dalrotia.smarthome.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.eltezo.libsmarthome.datainfo.CameraDevice;
import com.eltezo.libsmarthome.manager.DeviceManager;
import com.dalrotia.smarthome.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 添加摄像机页面
 * 
 */
public class NewCameraActivity extends Activity {
	private Button backButton;
	private Button verifyButton;
	private ImageButton scanButton;

	private EditText uidEdit;
	private EditText nameEdit;
	private EditText passwdEdit;
	private TextView titleView;
	private DeviceManager dataManager;
	/**
	 * Holds entries of the form "uid|<uid>name|<name>passwd|<password>". Being a set, an identical
	 * string is kept once.
	 */
	private Set camera = new HashSet();
	private String uid;
	private String cameraName;
	private String pwd;
	/**
	 * Replaced by loadCamera. saveCamera skips the duplicate check and copy if it is null.
	 */
	private List devices = new ArrayList();

	/**
	 * Created with this activity at field initialization and attached to the back, save and scan
	 * buttons in initViews.
	 */
	private View.OnClickListener clickListener = new NewCameraClickListener(this);
	
	private void loadCamera() {
		devices = dataManager.getCameraList();
	}
	/**
	 * 初始化
	 * 
	 */
	private void initViews() {

		titleView = (TextView) findViewById(R.id.top_tv_name);
		uidEdit = (EditText) findViewById(R.id.camera_et_uid);
		nameEdit = (EditText) findViewById(R.id.camera_et_name);
		passwdEdit = (EditText) findViewById(R.id.camera_et_passwd);
		backButton = (Button) findViewById(R.id.top_bt_back);
		verifyButton = (Button) findViewById(R.id.top_bt_verfiy);
		scanButton = (ImageButton) findViewById(R.id.camera_ib_scan);
		backButton.setOnClickListener(clickListener);
		verifyButton.setOnClickListener(clickListener);
		scanButton.setOnClickListener(clickListener);

		titleView.setText(R.string.sz_title_add_camera);
		verifyButton.setText(R.string.sz_title_save);
	}

	/**
	 * 保存摄像机
	 */
	final void saveCamera() {

		// Inputs are trimmed, so whitespace-only fields count as empty. Checks run in the order
		// UID, name, name length, password, and only the first failure is shown.
		uid = uidEdit.getText().toString().trim();
		pwd = passwdEdit.getText().toString().trim();
		cameraName = nameEdit.getText().toString().trim();

		if (uid == null || uid.equals("")) {
			Toast.makeText(this, R.string.inputNewUid,
					Toast.LENGTH_LONG).show();
		} else if ( cameraName == null
				|| cameraName.equals("")) {
			Toast.makeText(this, R.string.inputNewName,
					Toast.LENGTH_LONG).show();
		} else if (cameraName.getBytes().length > 18) {
			Toast.makeText(this, R.string.nameToLongError,
					Toast.LENGTH_LONG).show();
		} else if (pwd == null || pwd.equals("")) {
			Toast.makeText(this, R.string.sz_text_input_pwd,
					Toast.LENGTH_LONG).show();
		} else {

			if (devices != null) {

				for (int i = 0; i < devices.size(); i++) {
					// Stops at the first existing camera with the same UID, before anything is
					// written. Entries added to camera before the match stay in the field.
					if(((CameraDevice)devices.get(i)).getUid().equals(uid)){
						Toast.makeText(this, R.string.device_exist,
								Toast.LENGTH_LONG).show();
						return ;
					}
					camera.add("uid|"
							+ ((CameraDevice) devices.get(i)).getUid()
							+ "name|"
							+ ((CameraDevice) devices.get(i)).getUsername()
							+ "passwd|"
							+ ((CameraDevice) devices.get(i))
									.getDevicePassword());

				}
				

			}
			// Built in the same format as the existing entries, so it sits beside them in the
			// stored set.
			String newcamera = "" + "uid|" + uid + "name|" + cameraName
					+ "passwd|" + pwd;
			camera.add(newcamera);

			// SharedPreferences设置保存数据
			SharedPreferences sharedPreferences = getSharedPreferences(
					"UIDPrefsFile", MODE_PRIVATE);

			// 创建接口编辑SharedPreferences
			SharedPreferences.Editor editor = sharedPreferences.edit();

			// Replaces the whole "camera" set with the rebuilt one. commit writes synchronously.
			editor.putStringSet("camera", camera);
			editor.commit();
			Intent intent = new Intent();
			intent.setAction("com.feibi.callback");
			// Limits the broadcast to this package. It carries action code 9 and the new entry
			// string.
			intent.setPackage(getPackageName());
			intent.putExtra("action", 9);
			intent.putExtra("newcamera", newcamera);
			NewCameraActivity.this.sendBroadcast(intent);
			finish();

		}

	}

	/**
	 * Package-visible wrapper around the framework back handling.
	 */
	final void sendBackKey() {
		onBackPressed();
	}

	/**
	 * 当ActivityB完成工作完毕后要返回结果给A时，需要调用该方法 requestCode:
	 * 若采用startActivityForResult(Intent intent, int requestCode)
	 * 启动活动则该requestCode与之对应对应 
	 * resultCode: ActivityB返回给A数据时，使用ActivityB.setResult(int resultCode,
	 * Intent data);设置的resultCode 
	 * data: ActivityB返回给A的Itent对象，值传递载体，它里面可包含各种
	 * 数据，可使用data.getExtras()获取其中数据 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

		case 0x1:

			// Uses only a successful result for request code 1, and its "result" extra becomes the
			// UID.
			if (resultCode == RESULT_OK) {

				Bundle bundle = data.getExtras();
				uid = bundle.getString("result");
				uidEdit.setText(uid);

			}
			break;

		}
	}

	/**
	 * 程序第一次创建时调用
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_camera);
		// True on a new instance, so a new DeviceManager is created here.
		if (this.dataManager == null) {
			dataManager=new DeviceManager();
		}
		initViews();
		loadCamera();

	}

	/**
	 * Activity销毁时调用
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//如果按下的是返回键
		if (keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
