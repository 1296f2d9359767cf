/*
 * Handles the new-camera screen's buttons: back sends the back key, verify saves the camera, and
 * scan launches the QR scanner for a result.
 */
package com.dalrotia.smarthome.activity;

import android.content.Intent;
import android.view.View;

import com.example.qr_codescan.MipcaActivityCapture;
import com.dalrotia.smarthome.R;

class NewCameraClickListener implements View.OnClickListener {

	final NewCameraActivity activity;

	NewCameraClickListener(NewCameraActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_bt_back:
			activity.sendBackKey();
			break;
		
		case R.id.top_bt_verfiy://保存信息
			activity.saveCamera();	
			break;
			
		case R.id.camera_ib_scan:// 扫描添加摄像头
			Intent intent = new Intent();
			intent.setClass(activity, MipcaActivityCapture.class);
			// CLEAR_TOP reuses an existing scanner instance; the result returns to the activity
			// with request code 1.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivityForResult(intent, 1);
			break;
		}
	}
}
