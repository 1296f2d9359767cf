/*
 * Shows one of two prepared dialogs from the timer option list: row 0 shows the first, row 1 the
 * second, and other rows do nothing. The same dialog instances are reused on every tap.
 */
package com.dalrotia.smarthome.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class NewDeviceTimerItemClickListener implements AdapterView.OnItemClickListener {
	final NewDeviceTimerActivity activity;
	private final AlertDialog firstDialog;
	private final AlertDialog secondDialog;
	
	NewDeviceTimerItemClickListener(NewDeviceTimerActivity activity, AlertDialog firstDialog, AlertDialog secondDialog) {
	    this.activity = activity;
	    this.firstDialog = firstDialog;
	    this.secondDialog = secondDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(position == 0){
			firstDialog.show();
		}else if(position == 1){
			secondDialog.show();
		}
	}
}
