/*
 * Applies a group edit over the GroupEditor's serial link on its own thread: when replacing an
 * existing group it first removes each previously held device from the old group, then adds each
 * selected device to the new one.
 */
package com.eltezo.libsmarthome.device;

import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.GroupInfo;

import java.util.List;

class GroupMembershipTask implements Runnable{
	final GroupEditor owner;
	private final boolean shouldReplace;
	private final GroupInfo groupInfo;
	private final List hasDevices;
	private final List devices;
	private final GroupInfo newGroup;
	GroupMembershipTask(GroupEditor owner, boolean shouldReplace, GroupInfo groupInfo, List hasDevices, List devices, GroupInfo newGroup) {
		this.owner=owner;
		this.shouldReplace=shouldReplace;
		this.groupInfo=groupInfo;
		this.hasDevices=hasDevices;
		this.devices=devices;
		this.newGroup=newGroup;
	}
	@Override
	public void run() {
		if(shouldReplace){
			if(groupInfo != null){					
				for(int i=0; i < hasDevices.size(); i++){
					owner.serial.deleteDeviceFromGroup((DeviceInfo) hasDevices.get(i), groupInfo);
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Each command is followed by a 100 ms pause, so 3 removals and 4 additions take at least
		// 700 ms; an interrupt only cuts that pause short.
		for(int i=0; i < devices.size(); i++){
			owner.serial.addDeviceToGroup((DeviceInfo)devices.get(i), newGroup);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}
	
}
