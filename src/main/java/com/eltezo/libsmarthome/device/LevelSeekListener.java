/*
 * Records level seek bar moves on the presenter: ignoreUpdates turns true only for user changes,
 * and counter holds the progress that LevelPollHandler sends on its next run.
 */
package com.eltezo.libsmarthome.device;

import android.widget.SeekBar;

class LevelSeekListener implements SeekBar.OnSeekBarChangeListener {
	final DeviceDetailPresenter owner;
	
	LevelSeekListener(DeviceDetailPresenter owner) {
		this.owner = owner;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		owner.ignoreUpdates = fromUser;
		owner.counter = progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
}
