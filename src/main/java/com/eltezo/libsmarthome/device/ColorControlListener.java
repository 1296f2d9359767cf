/*
 * Forwards color-picker events from the detail screen to the serial link. Each event goes to the
 * first non-null target in this order: deviceInfo, then groupInfo, then sceneDeviceInfo. Hue and
 * saturation go only to devices whose id is neither color-temperature id, and temperature goes
 * only to those two ids. Group commands depend on owner.enabled, which onLightOnChanged keeps:
 * hue/saturation is sent while enabled is false, and temperature while it is true.
 */
package com.eltezo.libsmarthome.device;

import com.eltezo.zllctl.DeviceList;

class ColorControlListener implements
	com.eltezo.libsmarthome.datainfo.ColorChangeListener {
	
	final DeviceDetailPresenter owner;
	
	ColorControlListener(DeviceDetailPresenter owner) {
		this.owner = owner;
	}
	
	@Override
	public void onHueSaturationChanged(byte hueLevel, byte saturationLevel) {
		// Hue and saturation are stored on the presenter before any branch, so they are kept even
		// when no command is sent.
		owner.sceneParam1 = hueLevel;
		owner.sceneParam2 = saturationLevel;
		if(owner.deviceInfo != null) {
			if(owner.deviceInfo.getDeviceId() == DeviceList.DEVICE_ID_COLOR_TEMP1 ||
					owner.deviceInfo.getDeviceId() == DeviceList.DEVICE_ID_COLOR_TEMP2) {
				
			} else {
				owner.serial.setDeviceHueSat(owner.deviceInfo, 
						hueLevel, saturationLevel);
			}
		} else if(owner.groupInfo != null) {
			if(!owner.enabled) {
				owner.serial.setGroupHueSat(owner.groupInfo.getGroupId(), 
						hueLevel, saturationLevel);
			}
		} else if(owner.sceneDeviceInfo != null) {
			if(owner.sceneDeviceInfo.getDeviceId() == DeviceList.DEVICE_ID_COLOR_TEMP1 ||
					owner.sceneDeviceInfo.getDeviceId() == DeviceList.DEVICE_ID_COLOR_TEMP2) {
				
			} else {
				owner.serial.setDeviceHueSat(owner.sceneDeviceInfo, 
						hueLevel, saturationLevel);
			}
		}
	}

	@Override
	public void onTemperatureChanged(int counter) {
		// The temperature counter is kept on the presenter whatever the target, including when
		// nothing is sent.
		owner.colorValue = counter;
		if(owner.deviceInfo != null) {
			if(owner.deviceInfo.getDeviceId() == DeviceList.DEVICE_ID_COLOR_TEMP1 ||
					owner.deviceInfo.getDeviceId() == DeviceList.DEVICE_ID_COLOR_TEMP2) {
				owner.serial.SetColorTemperature(owner.deviceInfo, counter);
			}
		} else if(owner.groupInfo != null) {
			if(owner.enabled) {
				owner.serial.setGroupColorTemperature(
						owner.groupInfo.getGroupId(), counter);
			}
		} else if(owner.sceneDeviceInfo != null) {
			if(owner.sceneDeviceInfo.getDeviceId() == DeviceList.DEVICE_ID_COLOR_TEMP1 ||
					owner.sceneDeviceInfo.getDeviceId() == DeviceList.DEVICE_ID_COLOR_TEMP2) {
				owner.serial.SetColorTemperature(owner.sceneDeviceInfo, counter);
			}
		}
	}

	@Override
	public void onColorChanged(String hexColorStr) {
		// Without a dimmer view the color string is dropped.
		if(owner.dimmer != null) {
			owner.dimmer.applyColor(hexColorStr);
		}
	}

	@Override
	public void onLightOnChanged(boolean lightOn) {
		owner.enabled = lightOn;
	}
}
