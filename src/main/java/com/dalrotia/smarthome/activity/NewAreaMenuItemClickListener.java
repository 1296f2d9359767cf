/*
 * Routes the new-area menu: position 0 opens the picture source picker, position 1 opens the
 * preset mode picker, and other positions do nothing.
 */
package com.dalrotia.smarthome.activity;

import android.view.View;
import android.widget.AdapterView;

class NewAreaMenuItemClickListener implements AdapterView.OnItemClickListener {

	final NewAreaActivity activity;

	NewAreaMenuItemClickListener(NewAreaActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0:
			activity.showPicPicker();
			break;
		case 1:
			activity.showModePicker();
			break;
		}
	}
	
}
