/*
 * Negative-button handler for the new-version dialog; it only cancels the dialog, so no download
 * starts.
 */
package com.eltezo.update;

import android.content.DialogInterface;

class CancelDownloadListener implements android.content.DialogInterface.OnClickListener {
	
	final UpdateChecker checker;
	
	CancelDownloadListener(UpdateChecker owner) {
		
		checker = owner;
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

	}

}
