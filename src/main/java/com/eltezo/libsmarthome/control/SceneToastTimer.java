/*
 * Acts as the timeout for a scene details request: after five seconds, if the dialog still shows,
 * it dismisses the dialog, shows the prepared toast and clears modifying so a late reply is
 * ignored.
 */
package com.eltezo.libsmarthome.control;

import android.widget.Toast;

class SceneToastTimer implements Runnable {
		final SceneController owner;
		private final Toast toast;
		SceneToastTimer(SceneController controller, Toast toast){
			owner = controller;
			this.toast = toast;
		}
		@Override
		public void run() {
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			if (owner.progressDialog != null && owner.progressDialog.isShowing()){
				owner.progressDialog.dismiss();
				toast.show();
				owner.modifying = false;
			}
			
			
		}
		
	}
