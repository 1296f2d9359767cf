/*
 * Handles the timer's close option: it sets checkedState to 0 only when its radio button is
 * checked, and it always sets stateText to the localized close string. The open listener mirrors
 * this with 1.
 */
package com.dalrotia.smarthome.activity;

import android.view.View;
import android.widget.RadioButton;

import com.dalrotia.smarthome.R;

class NewDeviceTimerCloseListener implements View.OnClickListener {
	
	final NewDeviceTimerActivity activity;
	private final RadioButton button;
	
	NewDeviceTimerCloseListener(NewDeviceTimerActivity activity, RadioButton button) {
	    this.activity = activity;
	    this.button = button;
	}
	
	@Override
	public void onClick(View view) {
		if(button.isChecked()){
			activity.checkedState = 0;
		}
		activity.stateText = activity.getResources().getString(R.string.close);
	}
}
