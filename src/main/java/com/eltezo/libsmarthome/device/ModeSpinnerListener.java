package com.eltezo.libsmarthome.device;

import android.view.View;
import android.widget.AdapterView;

class ModeSpinnerListener implements AdapterView.OnItemSelectedListener{
	final TaskEditor owner;
	ModeSpinnerListener(TaskEditor owner){
		this.owner=owner;
	}
	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		  // Sets both the value label and the mode that saveTask uses to choose data1 or data2;
		  // other positions change nothing.
		  switch(position){
          case 0:
              owner.valueLabel.setText(owner.modeZeroText); // 设置mode文字提示
              owner.mode = 0;
              break;
          case 1:
              owner.mode = 1;
              owner.valueLabel.setText(owner.modeOneText); // 设置mode文字提示
              break;
		  }
		
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
		
	}

}
