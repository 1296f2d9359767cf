/*
 * Fills the login fields from the saved account picked in the user dialog, then closes the dialog.
 */
package com.dalrotia.smarthome.activity;

import android.view.View;
import android.widget.AdapterView;

import com.eltezo.database.GatewayAccount;

class LognUserItemClickListener implements AdapterView.OnItemClickListener {

	final LognActivity activity;

	LognUserItemClickListener(LognActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked position indexes userList directly, so the dialog's list must keep
		// userList's order; each entry is cast to GatewayAccount.
		activity.userNameEdit.setText(((GatewayAccount) activity.userList.get(position)).getUsername());

		activity.passwordEdit.setText(((GatewayAccount) activity.userList.get(position)).getPasswd());
		activity.userDialog.dismiss();
	}
	
}
