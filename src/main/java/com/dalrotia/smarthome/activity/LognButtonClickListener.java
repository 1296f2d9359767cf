/*
 * Starts the login in LognActivity when the button is clicked; the clicked view is not used.
 */
package com.dalrotia.smarthome.activity;

import android.view.View;

class LognButtonClickListener implements View.OnClickListener {

	final LognActivity activity;

	LognButtonClickListener(LognActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.login();
		
	}
	
}
