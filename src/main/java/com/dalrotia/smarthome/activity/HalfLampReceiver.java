package com.dalrotia.smarthome.activity;

import android.content.Context;
import android.content.Intent;

import com.dalrotia.smarthome.BootBroadcastReceiver;

/**
 * Passes the level responses that HalfLampActivity registers for on to its seek bar.
 */
class HalfLampReceiver extends BootBroadcastReceiver {
	final HalfLampActivity activity;

	HalfLampReceiver(HalfLampActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.applyLevelBroadcast(intent);
	}
}
