/*
 * Fires timeoutMillis after a successful connection. If no gateway user name has arrived it shows
 * a network error toast, and in every case it removes pending 106 messages, ending LognHandler's
 * wait.
 */
package com.dalrotia.smarthome.activity;

import android.widget.Toast;

import com.dalrotia.smarthome.R;

class NetworkErrorRunnable implements Runnable {

	final GatewayLoginTask task;

	NetworkErrorRunnable(GatewayLoginTask task) {
	    this.task = task;
	}

	@Override
	public void run() {
		if (task.activity.gatewayUserName == null) {
			Toast.makeText(
        			task.activity,
                    task.activity.getResources().getString(R.string.str_error_network),
                    Toast.LENGTH_SHORT).show();
        }
        task.activity.handler.removeMessages(106);
	}
	
}
