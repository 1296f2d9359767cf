/*
 * Bridges broadcast delivery to HalfLampActivity: every intent received goes unchanged to
 * applyLevelBroadcast, and nothing is kept besides the activity reference.
 */
package com.dalrotia.smarthome.activity;

import android.content.Context;
import android.content.Intent;

import com.dalrotia.smarthome.ScreenBroadcastReceiver;

/**
 * Passes the level responses that HalfLampActivity registers for on to its seek bar.
 */
class HalfLampReceiver extends ScreenBroadcastReceiver {
	final HalfLampActivity activity;

	HalfLampReceiver(HalfLampActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.applyLevelBroadcast(intent);
	}
}
