/*
 * Hides the new-area loading spinner and builds the area adapter, but only if the spinner is still
 * visible; if the spinner was already hidden, nothing happens.
 */
package com.dalrotia.smarthome.activity;

import android.view.View;

class NewAreaHideRunnable implements Runnable {

	final NewAreaActivity activity;

	NewAreaHideRunnable(NewAreaActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void run() {
		if(activity.loadProgress.getVisibility()==View.VISIBLE){
			activity.loadProgress.setVisibility(View.GONE);
			activity.setupNewAreaAdapter();
		}
		
	}
	
}
