/*
 * Refreshes MonitorFragment's camera list whenever one of its three registered actions arrives.
 */
package com.dalrotia.smarthome.controller;

import android.content.Context;
import android.content.Intent;

import com.dalrotia.smarthome.ScreenBroadcastReceiver;

class MonitorReceiver extends ScreenBroadcastReceiver {
	final MonitorFragment fragment;

	MonitorReceiver(MonitorFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.dalrotia.smarthome.MonitorFragment.newmointor")) {
			fragment.loadCameras();
			fragment.cameraAdapter.notifyDataSetChanged();
		} else if (intent.getAction().equals(
				"com.dalrotia.smarthome.MonitorFragment.updatemointor")) {
			fragment.loadCameras();
			fragment.cameraAdapter.notifyDataSetChanged();
		} else if (intent.getAction().equals("com.dalrotia.smarthome.MonitorFragment.updatemointorrsp")) {
			// No notify here; loadCameras already sets a new adapter, which redraws the list.
			fragment.loadCameras();
		}
	}
}
