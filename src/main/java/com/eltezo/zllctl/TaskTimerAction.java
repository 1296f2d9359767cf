/*
 * A serializable timer schedule. SceneTimerRowHelper turns workMode into weekday labels and turns
 * H and M into the row's time text. Seconds are stored but have no getter.
 */
package com.eltezo.zllctl;

import java.io.Serializable;

/**
 * When a scene timer runs: weekday mask (0x01 Monday .. 0x40 Sunday) and time of day.
 */
public class TaskTimerAction implements Serializable {

	private static final long	serialVersionUID	= -6180346711244127043L;

	private byte				workMode;
	private byte				H;
	private byte				M;
	private byte				S;

	public byte getWorkMode() {
		return workMode;
	}

	public byte getH() {
		return H;
	}

	public byte getM() {
		return M;
	}

	public void setWorkMode(byte workMode) {
		this.workMode = workMode;
	}

	public void setH(byte h) {
		H = h;
	}

	public void setM(byte m) {
		M = m;
	}

	public void setS(byte s) {
		S = s;
	}

}
