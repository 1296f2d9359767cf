/*
 * Shows version details in a dialog once a reply arrives during a progress wait. attachActivity
 * binds the activity and creates the gateway and serial once. createProgressDialog and
 * showProgressDialog put up the wait. showVersionInfo acts on the reply intent only while that
 * wait dialog is showing. goBack saves permission false and passes a delayed sendAllActions call
 * to VersionDelayedLoader before sending a back key event.
 */
package com.eltezo.libsmarthome.control;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.eltezo.libsmarthome.manager.DeviceManager;
import com.eltezo.zllctl.Serial;


public class VersionDialogController {
	
	private Serial serial;
	FragmentActivity activity;
	private ProgressDialog progressDialog;
	DeviceManager gateway;
	private AlertDialog versionDialog;

	public DeviceManager getGateway() {
		return gateway;
	}
	
	/**
	 * The dialog is built only once, so later calls keep the first style and message.
	 */
	public void createProgressDialog(int style, String progressMessage) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity,style);
			progressDialog.setMessage(progressMessage);
		}
	}

	/**
	 * A reply that arrives while no wait dialog is showing is dropped, so one wait accepts one
	 * reply.
	 */
	public void showVersionInfo(
			Intent intent,
			View view,
			TextView sn,
			TextView fw,
			TextView sw) {
		if (progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		} else
			return;
		
		try {
			sn.setText(intent.getStringExtra("uname"));
			fw.setText(intent.getStringExtra("ver"));
			// If the app's own package lookup fails, the error is printed, the first two views
			// stay filled and no dialog is shown.
			sw.setText(this.activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
			// The alert is built once around the first view passed in; later calls show that same
			// alert and ignore a different view.
			if (versionDialog == null) {
				versionDialog = new AlertDialog.Builder(activity).setView(view).create();
			}
			versionDialog.show();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
	}

	public void attachActivity(FragmentActivity activity1) {
		this.activity = activity1;
		if (gateway ==  null) {
			gateway = new DeviceManager();
			serial = gateway.getSerial();
		}
		
	}

	public void goBack(Boolean isOpen) {
		if (isOpen){
			if (gateway == null)
				return;
			gateway.savePermission(activity, false);
			new Thread(new VersionDelayedLoader(this)).start();
		}
		
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
	public Serial getSerial() {
		return serial;
	}

	public void showProgressDialog() {
		if (progressDialog != null) {
			progressDialog.show();
		}
	}
	
}
