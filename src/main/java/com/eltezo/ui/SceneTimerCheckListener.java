/*
 * Records a scene timer row's check state in the helper's static map, then broadcasts the row's
 * action with no extras. Receivers learn which rows are checked from
 * SceneTimerRowHelper.getCheckedStates(), not from the intent.
 */
package com.eltezo.ui;

import android.content.Intent;
import android.widget.CompoundButton;

class SceneTimerCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final String action;
	private final int position;
	
	final SceneTimerRowHelper adapter;
	
	SceneTimerCheckListener(final SceneTimerRowHelper adapter, final String theAction,
			final int thePosition) {

		this.adapter = adapter;
		this.action = theAction;
		this.position = thePosition;
	}

	@Override
	public void onCheckedChanged(CompoundButton checkbox, boolean isChecked) {

		Intent intent = new Intent();
		intent.setAction(action);
		SceneTimerRowHelper.checkedStates.put(position, isChecked);

		adapter.context.sendBroadcast(intent);
	}
}
