/*
 * Posts the link task activity's worker to the activity's handler with a 2000 ms delay; the
 * handler runs it on its own looper thread, not on this one.
 */
package com.dalrotia.smarthome.activity;

class LinkTaskDelayThread extends Thread {

	final LinkTaskActivity activity;

	LinkTaskDelayThread(LinkTaskActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void run() {
	    activity.handler.postDelayed(activity.worker, 2000);
	}
	
}
