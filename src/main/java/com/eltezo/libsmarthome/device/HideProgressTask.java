/*
 * Hides owner.progressBar by setting it GONE when it is visible; a bar that is invisible or
 * already gone is left alone.
 */
package com.eltezo.libsmarthome.device;

import android.view.View;

class HideProgressTask implements Runnable {
	final DeviceTimerListHelper owner;
	
	HideProgressTask(DeviceTimerListHelper owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		if(owner.progressBar.getVisibility() == View.VISIBLE) {
			owner.progressBar.setVisibility(View.GONE);
		}
	}
}
