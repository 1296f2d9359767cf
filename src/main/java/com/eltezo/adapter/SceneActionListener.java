/*
 * Callback set on SceneAdapter that receives the scene a tile's confirmed delete or timer tap
 * targets.
 */
package com.eltezo.adapter;

import com.eltezo.zllctl.SenceInfo;

public interface SceneActionListener {
	
	void onSceneDelete(SenceInfo scene);
	void onSceneTimerClick(SenceInfo scene);
}
