/*
 * Runs the HomeController's firmware upload, with ProgressStarter's reload flag, on the worker
 * thread that ProgressStarter starts.
 */
package com.eltezo.libsmarthome.device;

class SyncRunnable implements Runnable{
	final ProgressStarter parent;
	private final boolean reload;
	SyncRunnable(ProgressStarter parent, boolean reload) {
		this.parent=parent;
		this.reload=reload;
	}
	@Override
	public void run() {
		parent.owner.uploadFirmware(reload);
	}
	
}
