package com.dalrotia.smarthome.activity;

import android.view.View;

class LognFirstClickListener implements View.OnClickListener {

	final LognActivity activity;

	LognFirstClickListener(LognActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.login();
		
	}
	
}
