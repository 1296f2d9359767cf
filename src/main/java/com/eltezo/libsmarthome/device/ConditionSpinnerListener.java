/*
 * Maps the condition spinner's position onto the TaskEditor's condition code, which saveTask later
 * writes into the device action: position 0 gives 2, 1 gives 3, 2 gives 1, and any other position
 * leaves the code unchanged.
 */
package com.eltezo.libsmarthome.device;

import android.view.View;
import android.widget.AdapterView;

class ConditionSpinnerListener implements AdapterView.OnItemSelectedListener{
	final TaskEditor owner;
	ConditionSpinnerListener(TaskEditor owner){
		this.owner=owner;
	}
	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
        switch (position) {
        case 0:
            owner.condition = 2;
            break;
        case 1:
            owner.condition = 3;
            break;
        case 2:
            owner.condition = 1;
            break;
        }
		
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
		
	}

}
