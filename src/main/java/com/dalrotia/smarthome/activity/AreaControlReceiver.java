/*
 * Reacts only to the area control screen's group-member broadcast: it hides the progress bar if
 * shown and passes the intent to the activity to read. Every other action is ignored.
 */
package com.dalrotia.smarthome.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalrotia.smarthome.ScreenBroadcastReceiver;

class AreaControlReceiver extends ScreenBroadcastReceiver {

	final AreaControlActivity activity;

	AreaControlReceiver(AreaControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"com.dalrotia.smarthome.AreaControlActivity.getgroupmember")) {
			if (activity.progressBar.getVisibility() == View.VISIBLE)
				activity.progressBar.setVisibility(View.GONE);
			activity.readIntent(intent);
		}
	}

}
