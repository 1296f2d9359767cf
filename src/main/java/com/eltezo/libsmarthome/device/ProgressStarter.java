/*
 * On a dialog button press, creates a fresh progress dialog on the HomeController without showing
 * it and starts a worker thread for the firmware upload; SyncMessageHandler later configures and
 * shows that dialog.
 */
package com.eltezo.libsmarthome.device;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class ProgressStarter implements android.content.DialogInterface.OnClickListener {
	final HomeController owner;
	private final boolean reload;

	ProgressStarter(HomeController owner, boolean reload){
		this.owner=owner;
		this.reload=reload;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.busyDialog=new ProgressDialog(owner.activity);
        Thread thread=new Thread(new SyncRunnable(this, reload));
        thread.start();

	}
	
}
