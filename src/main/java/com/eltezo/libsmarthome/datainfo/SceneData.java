/*
 * Mutable holder for one scene entry; nothing validates values, so any short or byte is stored as
 * given. Because the parameters are signed bytes, values from 128 to 255 must be cast in and read
 * back as negatives.
 */
package com.eltezo.libsmarthome.datainfo;

/**
 * One scene entry: a device uid, its device type id, its on/off state and up to five byte
 * parameters.
 */
public class SceneData {
	private int id;
	private short deviceId;
	private byte state;
	private byte param1;
	private byte param2;
	private byte param3;
	private byte param4;
	private byte param5;
	/**
	 * All fields start at zero; param4 has no setter, so it stays 0 for entries built this way.
	 */
	public SceneData() {
	}
	/**
	 * The only constructor that sets param4 and param5.
	 */
	public SceneData(int id, short deviceId, byte state, byte param1, byte param2,
			byte param3, byte param4, byte param5) {
		super();
		this.id = id;
		this.deviceId = deviceId;
		this.state = state;
		this.param1 = param1;
		this.param2 = param2;
		this.param3 = param3;
		this.param4 = param4;
		this.param5 = param5;
	}
	/**
	 * param4 and param5 stay 0, so getParam4 returns 0 for entries built this way.
	 */
	public SceneData(int id, short deviceId, byte state, byte param1, byte param2,
			byte param3) {
		super();
		this.id = id;
		this.deviceId = deviceId;
		this.state = state;
		this.param1 = param1;
		this.param2 = param2;
		this.param3 = param3;
	}
	public byte getParam4() {
		return param4;
	}
	public void setState(byte state) {
		this.state = state;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setDeviceId(short deviceId) {
		this.deviceId = deviceId;
	}
	public int getId() {
		return id;
	}
	public void setParam1(byte param1) {
		this.param1 = param1;
	}
	public short getDeviceId() {
		return deviceId;
	}
	public void setParam2(byte param2) {
		this.param2 = param2;
	}
	public byte getState() {
		return state;
	}
	public void setParam3(byte param3) {
		this.param3 = param3;
	}
	public byte getParam1() {
		return param1;
	}
	public byte getParam2() {
		return param2;
	}
	public byte getParam3() {
		return param3;
	}
	
}
