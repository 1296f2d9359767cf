/*
 * Rewrites the current scene over the serial link on a background thread: it removes each given
 * device from the scene by scene name and UId, then adds one member per entry in the scene's data
 * list.
 */
package com.eltezo.libsmarthome.device;

import com.eltezo.libsmarthome.datainfo.SceneData;
import com.eltezo.libsmarthome.datainfo.SceneManager;
import com.eltezo.zllctl.DeviceInfo;

import java.util.List;

class SceneSaveTask implements Runnable{
	final NewSceneEditor owner;
	private final List devices;
	SceneSaveTask(NewSceneEditor owner, List devices) {
		this.owner=owner;
		this.devices=devices;
	}
	@Override
	public void run() {
		// remove the previous scene members first, then add the edited ones
		if(devices != null){
			for(int i=0;i<devices.size();i++){
				owner.serial.deleteSenceMember(SceneManager.currentScene.getSenceName(), ((DeviceInfo)devices.get(i)).getUId());
				try {
					// The 20 ms pause applies only to deletions; additions go out back to back.
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		for(int i=0;i<SceneManager.currentScene.senceDatas.size();i++){
			SceneData sceneData=SceneManager.currentScene.senceDatas.get(i);
			owner.serial.addDeviceToSence(SceneManager.currentScene.getSenceName(), sceneData.getId(), sceneData.getDeviceId(), sceneData.getState(), sceneData.getParam1(), sceneData.getParam2(), sceneData.getParam3(), sceneData.getParam4(), (byte)0);
		}
		
	}
	
}
