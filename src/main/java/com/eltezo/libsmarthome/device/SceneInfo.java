/*
 * Holds one scene's id, name and task names read from an intent, plus label strings set by the
 * caller. describeWeeks turns a flag byte into text from those labels. attachActivity creates a
 * DeviceManager and its Serial once, and the getters expose both.
 */
package com.eltezo.libsmarthome.device;

import android.app.Activity;
import android.content.Intent;

import com.eltezo.libsmarthome.manager.DeviceManager;
import com.eltezo.zllctl.Serial;

import java.util.ArrayList;
import java.util.List;

public class SceneInfo {

	private short sceneId;
	private String sceneName;
	private List taskNames;
	
	private Activity activity;
	
	private DeviceManager connector ;
	private Serial serial ;
	
	private String seventhLabel;
	private String firstLabel;
	private String secondLabel;
	private String thirdLabel;
	private String fourthLabel;
	private String fifthLabel;
	private String sixthLabel;
	private String allTasksLabel;
	
	/**
	 * Order here sets output order: the 0x40 label comes first, then 0x01 up to 0x20.
	 */
	private byte[] flagBits = new byte[] { 0x40, (byte) 0x01, (byte) 0x02, (byte) 0x04, (byte)0x08, (byte)0x10, (byte)0x20 };

	/**
	 * Masks flags with each entry and appends the matching label. For example, flags 0x03 give
	 * "firstLabel. secondLabel." after trimming. Labels not yet set append as "null".
	 */
	public String describeWeeks(byte flags){
		StringBuilder builder = new StringBuilder();

		int count = 0 ;
		for (int i = 0 ; i < flagBits.length; i++){
			
			byte bit = flagBits[i] ;
			
			// Each entry has one bit, so the masked value is either 0, which falls to default, or
			// the entry itself.
			switch (bit & flags) {
			case (0x40):
				builder.append(seventhLabel + ". ");
				count ++ ;
				break;
			case (0x01):
				builder.append(firstLabel + ". ");
				count ++ ;
				break;
			case (0x02):
				builder.append(secondLabel + ". ");
				count ++ ;
				break;
			case (0x04):
				builder.append(thirdLabel + ". ");
				count ++ ;
				break;
			case (0x08):
				builder.append(fourthLabel + ". ");
				count ++ ;
				break;
			case (0x10):
				builder.append(fifthLabel + ". ");
				count ++ ;
				break;
			case (0x20):
				// No ". " follows here because this label is always appended last; trim removes
				// the trailing space left by the others.
				builder.append(sixthLabel );
				count ++ ;
				break;
			default:
				break;
			}
		}
		
		// every flag set: use the single "all" label instead of the list
		String flagsDesc;
		// count reaches 7 only when all seven masked bits are set, as with 0x7F or (byte) 0xFF;
		// bit 0x80 never counts.
		if( count == 7 ){
			flagsDesc = new String();
			flagsDesc = allTasksLabel;
		}else {
			flagsDesc = builder.toString().trim();
		}
		return flagsDesc;
	}
	
	public short getSceneId(){
		return sceneId;
	}
	
	/**
	 * Only the first call creates connector and serial; later calls replace just the activity.
	 */
	public void attachActivity(Activity act) {
		activity = act;
		if (connector == null) {
			connector = new DeviceManager();
			serial = connector.getSerial();
		}
	}

	/**
	 * SCENE_ID defaults to 0. The name and task list are null when their extras are absent,
	 * because the empty ArrayList is overwritten by the extra.
	 */
	public void loadFromIntent(Intent intent) {
		taskNames = new ArrayList();
		this.sceneId = intent.getShortExtra("SCENE_ID", (short) 0);
		this.sceneName = intent.getStringExtra("SCENE_NAME");
		this.taskNames = intent.getStringArrayListExtra("TASK_NAME");
	}

	public void setSeventhLabel(String seventhLabel) {
		this.seventhLabel = seventhLabel;
	}

	public List getTaskNames() {
		return taskNames;
	}

	public void setFirstLabel(String firstLabel) {
		this.firstLabel = firstLabel;
	}

	public DeviceManager getConnector() {
		return connector;
	}

	public void setSecondLabel(String secondLabel) {
		this.secondLabel = secondLabel;
	}

	public Serial getSerial() {
		return serial;
	}

	public void setThirdLabel(String thirdLabel) {
		this.thirdLabel = thirdLabel;
	}

	public void setFourthLabel(String fourthLabel) {
		this.fourthLabel = fourthLabel;
	}

	public void setFifthLabel(String fifthLabel) {
		this.fifthLabel = fifthLabel;
	}

	public void setSixthLabel(String sixthLabel) {
		this.sixthLabel = sixthLabel;
	}

	public void setAllTasksLabel(String allTasksLabel) {
		this.allTasksLabel = allTasksLabel;
	}

}
