/*
 * Bridges broadcast delivery to DeviceControlActivity's uiHelper, with no state and no filtering
 * of its own.
 */
package com.dalrotia.smarthome.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes the level responses that DeviceControlActivity registers for on to its presenter.
 */
class DeviceLevelReceiver extends BroadcastReceiver {
	final DeviceControlActivity activity;

	DeviceLevelReceiver(DeviceControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// uiHelper is read at delivery time, so it must be set before any broadcast arrives.
		activity.uiHelper.handleLevelBroadcast(intent);
	}
}
