/*
 * Routes the relay screen's button clicks by view id: back and rename go to relayEditor, and
 * verify asks the activity to confirm deletion.
 */
package com.dalrotia.smarthome.activity;

import android.view.View;

import com.dalrotia.smarthome.R;

final class RelaysClickListener implements View.OnClickListener {
    final RelaysControlActivity activity;

    RelaysClickListener(RelaysControlActivity RelaysControlActivity) {
        this.activity = RelaysControlActivity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bt_back:
                this.activity.relayEditor.goBack();
                break;
            case R.id.top_bt_verfiy:
                this.activity.confirmDelete();
                break;
            case R.id.sensor_bt_edit:
                // The passed string matches the action that RelaysConfirmListener broadcasts after
                // a delete.
                this.activity.relayEditor.renameDevice("com.dalrotia.smarthome.DeviceFragment.updatedevice");
                break;
            default:
                break;
        }
    }
}
