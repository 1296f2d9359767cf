/*
 * Positive-button handler for the plain update prompt; it starts the same download path as the
 * new-version dialog through the owning checker.
 */
package com.eltezo.update;

import android.content.DialogInterface;

class ConfirmUpdateListener implements android.content.DialogInterface.OnClickListener {
	
	final UpdateChecker checker;

	ConfirmUpdateListener(UpdateChecker owner) {
		checker = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		checker.startDownload();

	}

}
