/*
 * Handles a pick in the multiple-gateway dialog: it closes the dialog if shown and starts a fresh
 * login for the chosen gateway's IP and box id, with null credentials so the LAN-by-IP branch
 * runs.
 */
package com.dalrotia.smarthome.activity;

import android.view.View;
import android.widget.AdapterView;

class GatewaySelectListener implements AdapterView.OnItemClickListener {

	final GatewayLoginTask task;
	/**
	 * gatewayIps and boxSnids are parallel arrays indexed by the list position.
	 */
	private final String[] gatewayIps;
	private final String[] boxSnids;

	GatewaySelectListener(GatewayLoginTask task, String[] gatewayIps, String[] boxSnids) {
	    this.task = task;
	    this.gatewayIps = gatewayIps;
	    this.boxSnids = boxSnids;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (task.activity.dialog != null && task.activity.dialog.isShowing()) {
			task.activity.dialog.dismiss();
		}
		// A new task is created because an AsyncTask instance can execute only once.
		GatewayLoginTask connectTask = new GatewayLoginTask(task.activity);
		connectTask.execute(gatewayIps[position], boxSnids[position], null, null);
	}
	
}
