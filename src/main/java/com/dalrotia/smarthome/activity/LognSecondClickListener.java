package com.dalrotia.smarthome.activity;

import android.view.View;

class LognSecondClickListener implements View.OnClickListener {

	final LognActivity activity;

	LognSecondClickListener(LognActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.login();
	}
	
}
