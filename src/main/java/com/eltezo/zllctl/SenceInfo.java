/*
 * A serializable scene holding an id, a name, an icon path and a member list. Scenes read from a
 * table come in through the text constructor, and the editor fills senceDatas in place.
 */
package com.eltezo.zllctl;

import com.eltezo.libsmarthome.datainfo.SceneData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SenceInfo implements Serializable {

	private static final long	serialVersionUID	= -2270395871531329067L;

	private short				senceId;
	private String				senceName;
	private String				senceIconPath;
	private byte				deviceNum;
	/**
	 * The scene's members, as the scene editor builds them.
	 */
	public List<SceneData>		senceDatas			= new ArrayList<SceneData>();

	public SenceInfo() {
	}

	/**
	 * A scene as stored in a table: the id comes as text.
	 */
	public SenceInfo(String senceId, String senceName, String senceIconPath) {
		// Short.parseShort throws NumberFormatException on non-numeric text or on values outside
		// -32768..32767, so a bad stored id makes construction fail.
		this.senceId = Short.parseShort(senceId);
		this.senceName = senceName;
		this.senceIconPath = senceIconPath;
	}

	public short getSenceId() {
		return senceId;
	}

	public String getSenceName() {
		return senceName;
	}

	public String getSenceIconPath() {
		return senceIconPath;
	}

	/**
	 * Returns the list itself, so changes a caller makes alter this scene.
	 */
	public List<SceneData> getSenceDatas() {
		return senceDatas;
	}

	public void setSenceId(short senceId) {
		this.senceId = senceId;
	}

	public void setSenceName(String senceName) {
		this.senceName = senceName;
	}

	public void setSenceIconPath(String senceIconPath) {
		this.senceIconPath = senceIconPath;
	}

	public void setDeviceNum(byte deviceNum) {
		this.deviceNum = deviceNum;
	}

}
