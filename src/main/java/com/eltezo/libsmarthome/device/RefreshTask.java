/*
 * Hides the owner's upper and lower panels when run, skipping either one that is null; the panels
 * are read at run time, not at construction.
 */
package com.eltezo.libsmarthome.device;

import android.view.View;

/**
 * Posted after a batch delete: closes the select and delete bars, as the scene timer screen does.
 */
class RefreshTask implements Runnable {
	final DeviceTimerListHelper owner;

	RefreshTask(DeviceTimerListHelper owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.upperPanel != null) {
			owner.upperPanel.setVisibility(View.GONE);
		}
		if (owner.lowerPanel != null) {
			owner.lowerPanel.setVisibility(View.GONE);
		}
	}
}
