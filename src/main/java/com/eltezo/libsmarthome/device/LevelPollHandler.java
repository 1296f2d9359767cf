/*
 * Runs a self-repeating loop on message 11: each run first schedules the next, after 400 ms for a
 * group and 200 ms otherwise. While ignoreUpdates is true, owner.counter is sent as the level to
 * the device, the group or the scene device. Afterwards ignoreUpdates follows whether the dimmer
 * or seekBar is pressed, and the seekBar check runs last, so its result wins when both exist.
 */
package com.eltezo.libsmarthome.device;

import android.os.Handler;
import android.os.Message;

class LevelPollHandler extends Handler {
	final DeviceDetailPresenter owner;
	
	LevelPollHandler(DeviceDetailPresenter owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch(message.what) {
		case 11:
			if(owner.groupInfo != null) {
				owner.handler.sendEmptyMessageDelayed(11, 400);
			} else {
				owner.handler.sendEmptyMessageDelayed(11, 200);
			}
			if(owner.ignoreUpdates) {
				if(owner.deviceInfo != null) {
					owner.serial.setDeviceLevel(owner.deviceInfo, 
							(byte)owner.counter);
				} else if(owner.groupInfo != null) {
					owner.serial.setGroupLevel(owner.groupInfo.getGroupId(),
							(byte)owner.counter);
				} else if(owner.sceneDeviceInfo != null) {
					owner.serial.setDeviceLevel(owner.sceneDeviceInfo,
							(byte)owner.counter);
				}
			}
			
			if(owner.dimmer != null) {
				if(owner.dimmer.isPressed()) {
					owner.ignoreUpdates = true;
				} else {
					owner.ignoreUpdates = false;
				}
			}
			
			if(owner.seekBar != null) {
				if(owner.seekBar.isPressed()) {
					owner.ignoreUpdates = true;
				} else {
					owner.ignoreUpdates = false;
				}
			}
			
			break;
		}
	}
}
