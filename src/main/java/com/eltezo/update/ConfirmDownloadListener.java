/*
 * Positive-button handler for the new-version dialog; a click hands control to the checker, which
 * shows a progress bar and starts the download thread.
 */
package com.eltezo.update;

import android.content.DialogInterface;

class ConfirmDownloadListener implements android.content.DialogInterface.OnClickListener {
	
	final UpdateChecker checker;

	ConfirmDownloadListener(UpdateChecker owner) {
		checker = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
				checker.startDownload();
		

	}

}
