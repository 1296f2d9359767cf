/*
 * Handles the timer's open option: it sets checkedState to 1 only when its radio button is
 * checked, and it always sets stateText to the localized open string. The close listener mirrors
 * this with 0.
 */
package com.dalrotia.smarthome.activity;

import android.view.View;
import android.widget.RadioButton;

import com.dalrotia.smarthome.R;

class NewDeviceTimerOpenListener implements View.OnClickListener {
	final NewDeviceTimerActivity activity;
	private final RadioButton button;
	
	NewDeviceTimerOpenListener(NewDeviceTimerActivity activity, RadioButton button) {
	    this.activity = activity;
	    this.button = button;
	}
	
	@Override
	public void onClick(View view) {
		if(button.isChecked()){
			activity.checkedState = 1;
		}
		activity.stateText = activity.getResources().getString(R.string.open);
	}
}
