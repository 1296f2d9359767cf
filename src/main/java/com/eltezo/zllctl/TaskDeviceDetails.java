/*
 * Pairs a task with its sensor condition so both travel as one serializable object; each part
 * stays null until its setter runs.
 */
package com.eltezo.zllctl;

import java.io.Serializable;

public class TaskDeviceDetails implements Serializable {

	private static final long	serialVersionUID	= 2501788236305941520L;

	private TaskInfo			taskInfo;
	private TaskDeviceAction	taskDeviceAction;

	public TaskInfo getTaskInfo() {
		return taskInfo;
	}

	public TaskDeviceAction getTaskDeviceAction() {
		return taskDeviceAction;
	}

	public void setTaskInfo(TaskInfo taskInfo) {
		this.taskInfo = taskInfo;
	}

	public void setTaskDeviceAction(TaskDeviceAction taskDeviceAction) {
		this.taskDeviceAction = taskDeviceAction;
	}

}
