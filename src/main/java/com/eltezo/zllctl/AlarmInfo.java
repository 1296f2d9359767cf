/*
 * Mutable holder pairing an alarm message with alarmData, both strings written and read through
 * plain setters and getters.
 */
package com.eltezo.zllctl;

public class AlarmInfo {
	private  String alarmMsg; 	//error msg
	private  String alarmData;//msg the time occur
	public String getAlarmData() {
		return alarmData;
	}
	public String getAlarmMsg() {
		return alarmMsg;
	}
	public void setAlarmData(String alarmData) {
		this.alarmData = alarmData;
	}
	public void setAlarmMsg(String alarmMsg) {
		this.alarmMsg = alarmMsg;
	}
	
}
