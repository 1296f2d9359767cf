/*
 * Clicking the logo runs the same login as the login button, and the view argument is ignored.
 */
package com.dalrotia.smarthome.activity;

import android.view.View;

class LognLogoClickListener implements View.OnClickListener {

	final LognActivity activity;

	LognLogoClickListener(LognActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.login();
	}
	
}
