/*
 * Handles taps in NewSceneActivity's device list. A checked row opens DeviceControlActivity for
 * its device, with a flag saying whether an existing scene is being modified. An unchecked row
 * only shows a short tip.
 */
package com.dalrotia.smarthome.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.eltezo.zllctl.DeviceInfo;
import com.dalrotia.smarthome.R;

import java.util.ArrayList;

final class SceneDeviceItemClickListener implements AdapterView.OnItemClickListener {
    final NewSceneActivity activity;

    SceneDeviceItemClickListener(NewSceneActivity newSceneActivity) {
        this.activity = newSceneActivity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only checked rows open DeviceControlActivity. Other rows just show a tip.
        if (this.activity.deviceAdapter.isItemChecked(position)) {
            // sceneDevices and deviceAdapter are read with the same position, so the adapter's
            // rows must follow the sceneDevices order.
            DeviceInfo dinfo = (DeviceInfo) this.activity.sceneDevices.get(position);
            Intent it = new Intent(this.activity, DeviceControlActivity.class);
            // The extra keys are spelled sence_dinfo and isModifySence, and the receiving screen
            // must read them under exactly these spellings.
            it.putExtra("sence_dinfo", dinfo);
            it.putExtra("isModifySence", this.activity.isModify);
            if (this.activity.isModify) {
                // The uid list is sent only when an existing scene is being modified.
                it.putIntegerArrayListExtra("deviceUid", (ArrayList) this.activity.deviceAdapter.getDeviceUids());
            }
            this.activity.startActivity(it);
            // Returning here means the tip toast below appears only for unchecked rows.
            return;
        }
        Toast.makeText(this.activity, this.activity.getString(R.string.sz_sence_edit_tips), Toast.LENGTH_SHORT).show();
    }
}
