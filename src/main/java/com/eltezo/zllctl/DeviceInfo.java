/*
 * A serializable record of a gateway device that is passed between screens. Code in this package
 * writes the package-private fields. Outside the package, only the name, state, status and icon
 * path can be changed, while the public has* bytes are read and written directly.
 */
package com.eltezo.zllctl;

import java.io.Serializable;

/**
 * One gateway device (extra "dinfo"). The gateway client fills the fields that have no setter;
 * a sensor reading is one more DeviceInfo with its attribute, cluster and value.
 */
public class DeviceInfo implements Serializable {

	/**
	 * A fixed version id: changing it makes previously serialized objects fail to deserialize.
	 */
	private static final long	serialVersionUID	= 4619317442380862457L;

	String						deviceName;
	int							uId;
	short						deviceId;
	short						profileId;
	byte						deviceState;
	byte						deviceStatus;
	short						attribID;
	short						clusterId;
	int							sensordata;
	private String				iconPath;

	/**
	 * Public bytes with no accessors, so callers set and test them directly.
	 */
	public byte					hasColourable;
	public byte					hasDimmable;
	public byte					hasSwitchable;
	public byte					hasThermometer;
	public byte					hasPowerUsage;
	public byte					hasOutSwitch;
	public byte					hasOutLeveL;
	public byte					hasOutColor;
	public byte					hasOutScene;
	public byte					hasOutGroup;
	public byte					hasSensor;
	public byte					issmartplug;

	public String getDeviceName() {
		return deviceName;
	}

	public int getUId() {
		return uId;
	}

	public short getDeviceId() {
		return deviceId;
	}

	public short getProfileId() {
		return profileId;
	}

	public byte getDeviceState() {
		return deviceState;
	}

	public byte getDeviceStatus() {
		return deviceStatus;
	}

	public short getAttribID() {
		return attribID;
	}

	public short getClusterId() {
		return clusterId;
	}

	public int getSensordata() {
		return sensordata;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setDeviceState(byte deviceState) {
		this.deviceState = deviceState;
	}

	public void setDeviceStatus(byte deviceStatus) {
		this.deviceStatus = deviceStatus;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

}
