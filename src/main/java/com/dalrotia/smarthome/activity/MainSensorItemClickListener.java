/*
 * Handles a pick in a MainActivity sensor dialog: the tapped position, the flag given at
 * construction and the activity's sensorList go to homeController, and the dialog then closes.
 */
package com.dalrotia.smarthome.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class MainSensorItemClickListener implements AdapterView.OnItemClickListener {

	final MainActivity activity;
	private final int flag;
	private final AlertDialog dialog;

	MainSensorItemClickListener(MainActivity activity, int flag, AlertDialog dialog) {
	    this.activity = activity;
	    this.flag = flag;
	    this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int item, long id) {
		activity.homeController.onDeviceSelected(activity.sensorList, flag, item);
		dialog.dismiss();
	}
	
}
