/*
 * Copies seek bar moves into the presenter: ignoreUpdates becomes true only for user-made changes,
 * and counter holds the latest progress for LevelPollHandler to send.
 */
package com.eltezo.libsmarthome.device;

import android.widget.SeekBar;

class ColorSeekListener implements 
	SeekBar.OnSeekBarChangeListener {
	final DeviceDetailPresenter owner;
	
	ColorSeekListener(DeviceDetailPresenter owner) {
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
