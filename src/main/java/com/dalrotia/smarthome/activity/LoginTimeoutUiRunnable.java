/*
 * UI-thread half of the login timeout: if the loading dialog is still showing, it closes it,
 * releases the serial connection and shows a login-failed toast.
 */
package com.dalrotia.smarthome.activity;

import android.widget.Toast;

import com.dalrotia.smarthome.R;

class LoginTimeoutUiRunnable implements Runnable {

	final LoginTimeoutRunnable timeoutRunnable;

	LoginTimeoutUiRunnable(LoginTimeoutRunnable timeoutRunnable) {
	    this.timeoutRunnable = timeoutRunnable;
	}

	@Override
	public void run() {
		// The dialog's visibility is the only test; if it was already closed, nothing is released
		// and no toast appears.
		if(timeoutRunnable.task.activity.loadingDialog.isShowing()){
			 timeoutRunnable.task.activity.loadingDialog.dismiss();
			 timeoutRunnable.task.activity.loadingDialog.cancel();
			 timeoutRunnable.task.activity.serial.releaseSource();
			 Toast.makeText(timeoutRunnable.task.activity, R.string.login_faild, Toast.LENGTH_LONG).show();
		}
	}
}
