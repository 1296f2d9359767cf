/*
 * Routes main screen broadcasts to the home controller. Gateway info sets the ready flag and may
 * start a firmware version check. Screen on/off and the activity flag toggle the controller's
 * active state. Alarm and notification actions drive the alarm notification.
 */
package com.dalrotia.smarthome.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltezo.constants.AppConstants;
import com.eltezo.libsmarthome.device.HomeController;

class MainActivityReceiver extends BroadcastReceiver {

	final MainActivity activity;

	MainActivityReceiver(MainActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.dalrotia.smarthome.main.gatewayinfo".equals(intent.getAction())) {
			// The upgrade step is reset on every info broadcast, but the updating flag lets only
			// the first one through to parsing and the version check until something clears it.
			HomeController.setUpgradeStep(0);
			if (!HomeController.isUpdating()) {
				HomeController.setUpdating(true);
				String ver = intent.getStringExtra("ver");
				// Worked example: "2.1.5" becomes "215", and its first digit 2 sets isReady true.
				// A 1 sets it false and any other digit leaves it unchanged. A non-digit first
				// character throws NumberFormatException, and a null "ver" extra throws
				// NullPointerException.
				String verStr = ver.replace(".", "");
				if (verStr.length() > 0) {
					String typeStr = verStr.substring(0, 1);
					int type = Integer.parseInt(typeStr);
					if (type == 1) {
						MainActivity.isReady = false;
					} else if (type == 2) {
						MainActivity.isReady = true;
					}
				}
				// The version check runs only when the gateway's permission flag is false.
				if(!activity.gateway.isPermissionGranted())
					activity.homeController.checkVersion(ver, AppConstants.bundledFirmwareVersion, MainActivity.isReady);
			}
		} else if ("com.dalrotia.smarthome.MainActivity.isAcitive"
				.equals(intent.getAction())) {
			if (intent.getBooleanExtra("isActive", false)) {
				activity.homeController.setActive(true);
				activity.homeController.showProgress();
			}
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			activity.homeController.setActive(true);
			activity.homeController.showProgress();
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			activity.homeController.setActive(false);
		} else if (intent.getAction().equals(
				"com.dalrotia.smarthome.alarm_state_changed")) {
			// isFirstRun is set by the notify.alarm.show broadcast and defaults to true when its
			// extra is missing; while it is false, alarm broadcasts are ignored.
			if (MainActivity.isFirstRun) {
				activity.setupNotification();
				Intent n = new Intent(activity, AlarmLogActivity.class);
				n.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				activity.homeController.handleIntent(intent, n);
			}
		} else if (intent.getAction().equals(
				"com.dalrotia.smarthome.notify.button.delete")) {
			// Deleting the notification clears the task details, cancels the notification and
			// forgets the handled ids.
			activity.gateway.clearTaskDetails();
			activity.homeController.cancelNotification();
			activity.homeController.clearHandledUIds();
		} else if (intent.getAction().equals(
				"com.dalrotia.smarthome.notify.alarm.show")) {
			MainActivity.isFirstRun = intent.getBooleanExtra("isShowAlarm", true);
		}
	}
	
}
