/*
 * Serializable pair of a short id and a name: IRDataId(short) stores the id, and setGroupName
 * stores the name that getIRDataName returns.
 */
package com.eltezo.zllctl;

import java.io.Serializable;

public class IRDataInfo implements Serializable{

	private static final long	serialVersionUID	= -9190967878640797177L;
	private String				IRDataName;
	private short				IRDataId;
	
	public void IRDataId(short IRDataId) {
		this.IRDataId = IRDataId;
	}

	public short getIRDataId() {
		return IRDataId;
	}

	public String getIRDataName() {
		return IRDataName;
	}
	
	public void setGroupName(String groupName) {
		this.IRDataName = groupName;
	}
	
}
