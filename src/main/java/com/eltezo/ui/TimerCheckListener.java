package com.eltezo.ui;

import android.content.Intent;
import android.widget.CompoundButton;

class TimerCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final String action;
	private final int position;
	
	final TimerListAdapter2 adapter;
	
	TimerCheckListener(final TimerListAdapter2 adapter, final String theAction,
			final int thePosition) {

		this.adapter = adapter;
		this.action = theAction;
		this.position = thePosition;
	}

	@Override
	public void onCheckedChanged(CompoundButton checkbox, boolean isChecked) {

		Intent intent = new Intent();
		intent.setAction(action);
		TimerListAdapter2.checkedStates.put(position, isChecked);

		adapter.context.sendBroadcast(intent);
	}
}
