/*
 * Runs a sixty-second join window: onPreExecute shows the controller's dialog, and doInBackground
 * sends permitJoin once a second at first, then waits out the rest and posts PermitJoinDismisser.
 */
package com.eltezo.libsmarthome.control;

import android.os.AsyncTask;

public class PermitJoinTask extends AsyncTask<String, Integer, Void>{
	final PermitJoinController owner;
	public PermitJoinTask(PermitJoinController owner){
		this.owner = owner;
	}

	@Override
	protected Void doInBackground(String... arg0) {
		// 持续60秒，前10秒每秒发送一次允许入网
		for(int i = 0; i < 60; i++) {
			// i counts whole seconds, so calls go out at i = 0 through 9, ten in all, and are
			// skipped while serial is null.
			if (i < 10 && owner.serial != null) {
				owner.serial.permitJoin();
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		owner.activity.runOnUiThread(new PermitJoinDismisser(this));

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {

		super.onPostExecute(result);
		
	}
	

	@Override
	protected void onPreExecute() {

		super.onPreExecute();
		if (owner.progressDialog != null)
			owner.progressDialog.show();
	}

	
}
