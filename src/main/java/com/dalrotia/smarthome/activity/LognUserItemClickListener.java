package com.dalrotia.smarthome.activity;

import android.view.View;
import android.widget.AdapterView;

class LognUserItemClickListener implements AdapterView.OnItemClickListener {

	final LognActivity activity;

	LognUserItemClickListener(LognActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.userNameEdit.setText(activity.userList.get(position).a());

		activity.passwordEdit.setText(activity.userList.get(position).b());
		activity.userDialog.dismiss();
	}
	
}
