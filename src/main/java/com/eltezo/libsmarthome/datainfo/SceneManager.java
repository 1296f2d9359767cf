/*
 * Process-wide holder for the current scene, shared through the static currentScene field, which
 * must be set before indexOfSceneId runs. indexOfSceneId scans the entries linearly and returns
 * the first matching position, or -1 when none matches or the list is null.
 */
package com.eltezo.libsmarthome.datainfo;

import com.eltezo.zllctl.SenceInfo;

public class SceneManager {
	public static SenceInfo currentScene;
	
	public static int indexOfSceneId(int id){
		if(currentScene.senceDatas != null){
			for(int i = 0 ; i < currentScene.senceDatas.size() ; i++){
				if(currentScene.senceDatas.get(i).getId() == id){
					return i;
				}
			}
			return -1;
		} else {
			return -1;
		}
	}
	
	public static void clearScene(){
		if(currentScene != null){
			// Emptying the list before dropping the reference means any other holder of the same
			// scene object sees it emptied too.
			currentScene.senceDatas.clear();
			currentScene = null;
		}
	}
}
