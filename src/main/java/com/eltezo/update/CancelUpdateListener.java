/*
 * Negative-button handler for the update prompt built by showUpdateDialog; it only cancels the
 * dialog, so nothing is downloaded.
 */
package com.eltezo.update;

import android.content.DialogInterface;

class CancelUpdateListener implements android.content.DialogInterface.OnClickListener {
	final UpdateChecker checker;
	
	CancelUpdateListener(UpdateChecker owner) {
		
		checker = owner;
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

	}

}
