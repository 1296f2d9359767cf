/*
 * Posted to the UI thread by PermitJoinTask to close the controller's progress dialog if it is
 * still showing.
 */
package com.eltezo.libsmarthome.control;

class PermitJoinDismisser implements Runnable {
		final PermitJoinTask owner;
		
		PermitJoinDismisser(PermitJoinTask task){
			owner = task;
		}
		@Override
		public void run() {
			if (owner.owner.progressDialog.isShowing()){
				owner.owner.progressDialog.dismiss();
				owner.owner.progressDialog.cancel();
			}
		}
		
	}
