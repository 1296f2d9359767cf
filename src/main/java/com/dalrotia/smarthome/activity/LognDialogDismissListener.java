/*
 * Closes the login screen's saved-user dialog when the bound view is clicked.
 */
package com.dalrotia.smarthome.activity;

import android.view.View;

class LognDialogDismissListener implements View.OnClickListener {

	final LognActivity activity;

	LognDialogDismissListener(LognActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.userDialog.dismiss();
	}
	
}
