/*
 * Prepares the app update dialogs, fetches the latest published version code and sends message 10
 * to the main handler only when that code is greater than the installed one; equal or lower codes
 * do nothing.
 */
package com.dalrotia.smarthome.activity;

import com.eltezo.update.AppConfig;
import com.eltezo.update.UpdateChecker;
import com.user.util.UpdateDialogs;

class MainInitRunnable implements Runnable {

	final MainActivity activity;

	MainInitRunnable(MainActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void run() {
		UpdateDialogs.prepareAppUpdate(activity);
		UpdateChecker checker = new UpdateChecker();
		long latestCode = checker.fetchLatestVersionCode();
		long versionCode = AppConfig.getVersionCode(activity);
		if (latestCode > versionCode) {
			activity.handler.sendEmptyMessage(10);
		}
	}
	
}
