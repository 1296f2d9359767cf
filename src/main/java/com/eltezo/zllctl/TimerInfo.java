/*
 * Read-only outside this package: the fields are package-private with getters only, so only
 * package code builds and fills instances.
 */
package com.eltezo.zllctl;

import java.io.Serializable;

/**
 * A device timer kept by the gateway (extra "timerInfo"): weekday mask, time of day and the
 * state (data1) it sets. The gateway client fills it.
 */
public class TimerInfo implements Serializable {

	private static final long	serialVersionUID	= 3120480985326510927L;

	int							timerId;
	byte						taskType;
	byte						workMode;
	byte						H;
	byte						M;
	byte						data1;

	public int getTimerId() {
		return timerId;
	}

	public byte getTaskType() {
		return taskType;
	}

	public byte getWorkMode() {
		return workMode;
	}

	public byte getH() {
		return H;
	}

	public byte getM() {
		return M;
	}

	public byte getData1() {
		return data1;
	}

}
