/*
 * A serializable task header with a name, an id, a type and an alarm byte. The id and alarm byte
 * have setters only, so callers read back just the name and type.
 */
package com.eltezo.zllctl;

import java.io.Serializable;

/**
 * A gateway task: type 1 runs a scene at a time, type 3 follows a sensor.
 */
public class TaskInfo implements Serializable {

	private static final long	serialVersionUID	= 7135266049137305481L;

	private String				taskName;
	private short				taskId;
	private byte				taskType;
	private byte				isAlarm;

	public String getTaskName() {
		return taskName;
	}

	public byte getTaskType() {
		return taskType;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public void setTaskId(short taskId) {
		this.taskId = taskId;
	}

	public void setTaskType(byte taskType) {
		this.taskType = taskType;
	}

	public void setIsAlarm(byte isAlarm) {
		this.isAlarm = isAlarm;
	}

}
