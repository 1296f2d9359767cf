/*
 * Background half of the login timeout: it sleeps for the task's timeoutMillis, then hands the
 * check to LoginTimeoutUiRunnable on the UI thread.
 */
package com.dalrotia.smarthome.activity;

class LoginTimeoutRunnable implements Runnable {
	
	final GatewayLoginTask task;

	LoginTimeoutRunnable(GatewayLoginTask task) {
	    this.task = task;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(task.timeoutMillis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		 task.activity.runOnUiThread(new LoginTimeoutUiRunnable(this));
	}
}
