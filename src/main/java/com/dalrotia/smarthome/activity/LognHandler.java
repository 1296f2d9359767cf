/*
 * Runs the login screen's staged work on the UI thread. Messages 101, 102, 103 and 105 ask serial
 * for devices, groups, scenes and tasks, and 106 waits for the gateway user name before opening
 * MainActivity.
 */
package com.dalrotia.smarthome.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class LognHandler extends Handler {

	final LognActivity activity;

	LognHandler(LognActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 101:
			activity.serial.getDevices();
			break;
			
		case 102:
			activity.serial.getGroups();
			break;
			
		case 103:
			activity.serial.getSences();
			break;
			
		case 105:
			activity.serial.getTasks();
			break;
		// Re-posts itself every 1000 ms until gatewayUserName is non-null; NetworkErrorRunnable
		// removes pending 106 messages, which ends this loop.
		case 106:
			if(activity.gatewayUserName!=null){
				activity.hideLoading();
				Intent intent = new Intent(activity, MainActivity.class);
				activity.startActivity(intent);
				// Finishing the login activity keeps it out of the back stack once MainActivity
				// opens.
				activity.finish();
				activity.overridePendingTransition(android.R.anim.fade_in,
	              android.R.anim.fade_out);
			}else
				activity.handler.sendEmptyMessageDelayed(106, 1000);
			break;
		}
	}
	
}
