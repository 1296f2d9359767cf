/*
 * Row value whose constructor fixes the task, device, condition and scene strings; the getters
 * return them unchanged. Nothing is checked, so nulls pass through to whoever renders the row.
 */
package com.eltezo.libsmarthome.datainfo;

/**
 * One row of a sensor's linked-task list: the task, its device, the condition text and the scene.
 */
public class LinkTaskItem {
	private String taskName;
	private String deviceName;
	private String condition;
	private String sceneName;

	public LinkTaskItem(String taskName, String deviceName, String condition, String sceneName) {
		this.taskName = taskName;
		this.deviceName = deviceName;
		this.condition = condition;
		this.sceneName = sceneName;
	}

	public String getTaskName() {
		return taskName;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getCondition() {
		return condition;
	}

	public String getSceneName() {
		return sceneName;
	}
}
