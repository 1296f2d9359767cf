/*
 * Stores the hold spinner's position, cast to a byte, as the TaskEditor's data value, which
 * saveTask sends for sensor-type devices.
 */
package com.eltezo.libsmarthome.device;

import android.view.View;
import android.widget.AdapterView;

class HoldSpinnerListener implements AdapterView.OnItemSelectedListener{
	final TaskEditor owner;
	HoldSpinnerListener(TaskEditor owner){
		this.owner=owner;
	}
	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		owner.data=(byte)position;
		
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
		
	}

}
