/*
 * A serializable bean holding a sensor-linked task's condition. Every field goes through plain
 * accessors with no checks, so any byte is stored as the comparison code.
 */
package com.eltezo.zllctl;

import java.io.Serializable;

/**
 * The condition of a sensor-linked task: device, up to two comparisons (1 less, 2 equal,
 * 3 greater, 0 none) and their values.
 */
public class TaskDeviceAction implements Serializable {

	private static final long	serialVersionUID	= -3866213096207447162L;

	/**
	 * uId and deviceId together identify the device whose reading is compared.
	 */
	private int					uId;
	private short				deviceId;
	/**
	 * condition1 pairs with data1, and condition2 pairs with data2.
	 */
	private byte				condition1;
	private byte				condition2;
	private int					data1;
	private int					data2;

	public int getuId() {
		return uId;
	}

	public short getDeviceId() {
		return deviceId;
	}

	public byte getCondition1() {
		return condition1;
	}

	public byte getCondition2() {
		return condition2;
	}

	public int getData1() {
		return data1;
	}

	public int getData2() {
		return data2;
	}

	public void setuId(int uId) {
		this.uId = uId;
	}

	public void setDeviceId(short deviceId) {
		this.deviceId = deviceId;
	}

	public void setCondition1(byte condition1) {
		this.condition1 = condition1;
	}

	public void setCondition2(byte condition2) {
		this.condition2 = condition2;
	}

	public void setData1(int data1) {
		this.data1 = data1;
	}

	public void setData2(int data2) {
		this.data2 = data2;
	}

}
