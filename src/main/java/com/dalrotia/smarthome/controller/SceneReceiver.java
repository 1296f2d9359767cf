/*
 * Updates the scene screen from broadcasts. New-scene and update-scene replies reload the scenes
 * and notify the adapter. The scene-details reply builds a NewSceneActivity intent and hands it to
 * menuHelper.openSceneEditor with the scene at outer.index, which SceneItemClickListener set.
 * Other actions are ignored.
 */
package com.dalrotia.smarthome.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltezo.zllctl.SenceInfo;
import com.dalrotia.smarthome.activity.NewSceneActivity;

class SceneReceiver extends BroadcastReceiver {
    SceneReceiver(SceneFragment outer) {
        this.outer = outer;
    }

    final SceneFragment outer;

    @Override
    public void onReceive(Context context, Intent intent) {
        String value = intent.getAction();
        if (value.equals("com.dalrotia.smarthome.AreaFragment.newSencersp")) {
            outer.loadScenes();
            outer.sceneAdapter.notifyDataSetChanged();
        } else if (value.equals("com.dalrotia.smarthome.AreaFragment.updateSencersp")) {
            outer.loadScenes();
            outer.sceneAdapter.notifyDataSetChanged();
        } else if (value.equals("com.dalrotia.smarthome.AreaFragment.getSenceDatailsRsp")) {
            Intent sceneIntent = new Intent(outer.getActivity(), NewSceneActivity.class);
            outer.menuHelper.openSceneEditor(intent, sceneIntent, (SenceInfo) outer.sceneAdapter.getItem(outer.index));
        }
    }
}
