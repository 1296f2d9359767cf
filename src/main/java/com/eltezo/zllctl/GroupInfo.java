/*
 * Serializable mutable record of a group's short id, name and icon path, each set and read
 * directly without checks.
 */
package com.eltezo.zllctl;

import java.io.Serializable;

public class GroupInfo implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the field layout stays
	 * compatible.
	 */
	private static final long	serialVersionUID	= -5802046019766543842L;
	
	private String				groupIconPath;
	private short				groupId;
	private String				groupName;
	
	public String getGroupIconPath() {
		return groupIconPath;
	}

	public short getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}
	
	public void setGroupIconPath(String groupIconPath) {
		this.groupIconPath = groupIconPath;
	}

	public void setGroupId(short groupId) {
		this.groupId = groupId;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	
}
