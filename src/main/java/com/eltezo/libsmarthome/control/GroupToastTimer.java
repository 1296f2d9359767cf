/*
 * Acts as the timeout for a group member request: after five seconds, if the controller's dialog
 * is still showing, it dismisses the dialog, shows the prepared toast and clears modifyPending so
 * a late reply opens nothing.
 */
package com.eltezo.libsmarthome.control;

import android.widget.Toast;

class GroupToastTimer implements Runnable {
		final GroupEditController owner;
		private final Toast toast;
		GroupToastTimer(GroupEditController controller, Toast toast){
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
				owner.modifyPending = false;
			}
			
			
		}
		
	}
