/*
 * Handles taps in the scene list. The position is stored in outer.index before branching, because
 * SceneReceiver reads that index to find the scene when the details reply arrives.
 */
package com.dalrotia.smarthome.controller;

import android.view.View;
import android.widget.AdapterView;

import com.eltezo.libsmarthome.datainfo.SceneManager;
import com.eltezo.zllctl.SenceInfo;
import com.dalrotia.smarthome.R;

class SceneItemClickListener implements AdapterView.OnItemClickListener {
    SceneItemClickListener(SceneFragment outer) {
        this.outer = outer;
    }

    final SceneFragment outer;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long id) {
        outer.index = position;
        // With permissionGranted set, a tap requests the scene's details for editing. Otherwise the scene
        // becomes current and is sent to setSence.
        if (outer.permissionGranted) {
            outer.menuHelper.createProgressDialog(R.style.CustomProgressDialog);
            outer.menuHelper.requestSceneDetails(((SenceInfo) outer.sceneAdapter.getItem(position))
                    .getSenceId(), ((SenceInfo) outer.sceneAdapter
                    .getItem(position)).getSenceName());

        } else {
            // currentScene is a static field on SceneManager, so the selection is shared beyond
            // this fragment; it is set before setSence sends the scene id.
            SceneManager.currentScene = (SenceInfo) outer.sceneAdapter
                    .getItem(position);
            outer.serial.setSence(((SenceInfo) outer.sceneAdapter.getItem(position))
                    .getSenceId());
        }
    }
}
