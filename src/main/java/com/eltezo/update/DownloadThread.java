/*
 * Background thread that downloads the APK from base URL plus download path while feeding the
 * progress dialog, then either installs it or shows a toast. Toasts are raised from this worker
 * thread, so it prepares its own Looper before showing one and quits that Looper at the end.
 */
package com.eltezo.update;

import android.app.ProgressDialog;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

class DownloadThread extends Thread {
	
	final UpdateChecker checker;
	private final ProgressDialog progressDialog;

	DownloadThread(UpdateChecker owner, ProgressDialog theProgressDialog) {
		this.checker = owner;
		this.progressDialog = theProgressDialog;
	}

	@Override
	public void run() {

		try {
			
			Log.d("tool", "run ..");
			File file = checker.downloadApk(AppConfig.getBaseUrl() + AppConfig.getDownloadPath(), progressDialog);
			
			// The pause keeps the completed progress bar on screen for 1.5 seconds before it is
			// dismissed.
			sleep(1500);
			progressDialog.dismiss();
			// A null file means downloadApk found no mounted external storage; network errors and
			// install failures, including the SecurityException from installApk, reach the catch
			// block instead.
			if (file != null) {
				checker.installApk(file);
			} else {
				Log.e("tools", "no sd card find....");
				Looper.prepare();
				Toast.makeText(checker.context, UpdateTexts.getNoSdCardText(), Toast.LENGTH_LONG).show();
				Looper.loop();
			}

		} catch (Exception e) {
			progressDialog.dismiss();
			Looper.prepare();
			Toast.makeText(checker.context, UpdateTexts.getDownloadFailedText(), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}

		// myLooper is non-null only if one of the branches above prepared a Looper on this thread.
		if (Looper.myLooper() != null) {
			Looper.myLooper().quit();
		}

	}

}
