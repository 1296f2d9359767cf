/*
 * DeviceTimerRowHelper.bindView makes one of these per bound row, with that row's position and
 * action. The position indexes the static array shared by all DeviceTimerRowHelper instances.
 */
package com.eltezo.ui;

import android.content.Intent;
import android.widget.CompoundButton;

/**
 * Stores the row's check state in the shared static array, then broadcasts the action with no
 * extras. Receivers read getCheckedStates.
 */
class DeviceTimerCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final int position;
	final DeviceTimerRowHelper adapter;
	private final String action;
	DeviceTimerCheckListener(DeviceTimerRowHelper adapter,String action,int position)
	{
		this.adapter=adapter;
		this.action=action;
		this.position=position;
	}
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean flag) {
		Intent intent = new Intent();
		intent.setAction(action);
		// Written before the broadcast so receivers see the new value.
		DeviceTimerRowHelper.checkedStates.put(position, flag);
		// The broadcast goes through the helper's context, which the two-argument constructor sets
		// and the no-argument one leaves null.
		adapter.context.sendBroadcast(intent);
	}

}
