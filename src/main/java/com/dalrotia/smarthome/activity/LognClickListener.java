/*
 * Dispatches taps on the login screen by view id: opening the saved-user list, showing help from
 * either of two buttons, launching the QR scanner for a result, or starting a plain LAN discovery
 * login.
 */
package com.dalrotia.smarthome.activity;

import android.content.Intent;
import android.view.View;

import com.example.qr_codescan.MipcaActivityCapture;
import com.dalrotia.smarthome.R;

class LognClickListener implements View.OnClickListener {

	final LognActivity activity;

	LognClickListener(LognActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ib_more_user:
			activity.showUserListDialog();
			break;
			
		case R.id.ib_use_help:// 使用说明
			Intent i = new Intent(activity, HelpActivity.class);
			activity.startActivity(i);
			break;
			
		case R.id.logn_ib_scan:// 扫描添加网咯
			Intent intent = new Intent();
			intent.setClass(activity, MipcaActivityCapture.class);
			// CLEAR_TOP removes any activities stacked above an existing scanner instance instead
			// of adding another on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The scanner's result comes back to the activity's onActivityResult with request code
			// 1.
			activity.startActivityForResult(intent, 1);
			break;
			
		case R.id.logn_ib_network:
			GatewayLoginTask connectTask = new GatewayLoginTask(activity);
			// Passing four nulls selects the LAN discovery branch of GatewayLoginTask.
			connectTask.execute(null, null, null, null);
			break;
			
		case R.id.logn_bt_help:
			Intent h = new Intent(activity, HelpActivity.class);
			activity.startActivity(h);
			break;
		}
	}
	
}
