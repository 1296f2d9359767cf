/*
 * On each click, reads toggleButton's checked state and sends on (1) or off (0) to the first
 * non-null of deviceInfo, groupInfo and sceneDeviceInfo. For device targets the cached DeviceInfo
 * state is also set to match the command. The group path only sends the command and keeps no local
 * state.
 */
package com.eltezo.libsmarthome.device;

import android.view.View;

class PowerToggleListener implements View.OnClickListener {
	final DeviceDetailPresenter owner;
	
	PowerToggleListener(DeviceDetailPresenter owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		boolean on = owner.toggleButton.isChecked();
		
		if(on) {
			if(owner.deviceInfo != null) {
				owner.serial.setDeviceState(owner.deviceInfo, 1);
				owner.deviceInfo.setDeviceState((byte)1);
			} else if(owner.groupInfo != null) {
				owner.serial.setGroupState(owner.groupInfo.getGroupId(), 
						(byte)1);
			} else if(owner.sceneDeviceInfo != null) {
				owner.serial.setDeviceState(owner.sceneDeviceInfo, 1);
				owner.sceneDeviceInfo.setDeviceState((byte)1);
			}
		} else {
			if(owner.deviceInfo != null) {
				owner.serial.setDeviceState(owner.deviceInfo, 0);
				owner.deviceInfo.setDeviceState((byte)0);
			} else if(owner.groupInfo != null) {
				owner.serial.setGroupState(owner.groupInfo.getGroupId(),
						(byte)0);
			} else if(owner.sceneDeviceInfo != null) {
				owner.serial.setDeviceState(owner.sceneDeviceInfo, 0);
				owner.sceneDeviceInfo.setDeviceState((byte)0);
			}
		}
	}
}
