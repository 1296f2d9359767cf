/*
 * Handles two login screen broadcasts: one closes the user dialog if it is showing, the other
 * stores the gateway user name from the "uname" extra.
 */
package com.dalrotia.smarthome.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LognActivityReceiver extends BroadcastReceiver {

	final LognActivity activity;

	LognActivityReceiver(LognActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
		        "com.dalrotia.smarthome.LognActivity_updataUserinfo")) {
			if (activity.userDialog.isShowing()) {
				activity.userDialog.dismiss();
			}
		} else if (intent.getAction().equals("com.dalrotia.smarthome.LognActivity.gatewayinfo")) {
			// A non-null value here lets LognHandler's message 106 stop polling and open
			// MainActivity, and it suppresses NetworkErrorRunnable's toast. A missing extra stores
			// null, so the poll keeps running.
			activity.gatewayUserName = intent.getStringExtra("uname");
		}
	}
	
}
