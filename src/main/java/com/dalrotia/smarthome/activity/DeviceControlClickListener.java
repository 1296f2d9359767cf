/*
 * Routes clicks on the device-control screen's buttons to the owning activity and its UI helper,
 * which do the actual work.
 */
package com.dalrotia.smarthome.activity;

import android.view.View;

import com.dalrotia.smarthome.R;

class DeviceControlClickListener implements View.OnClickListener {
    final DeviceControlActivity activity;

    DeviceControlClickListener(DeviceControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bt_verfiy:
                // While the activity is editable, the verify button opens the delete dialog
                // instead; the inner break keeps onVerify from also running.
                if (this.activity.isEditable) {
                    this.activity.showDeleteDialog();
                    break;
                }
                this.activity.uiHelper.onVerify();
                break;
            case R.id.top_bt_back:
                this.activity.uiHelper.sendBackKey();
                break;
            case R.id.sensor_bt_edit:
                this.activity.uiHelper.renameDevice("com.dalrotia.smarthome.DeviceFragment.updatedevice");
                break;
        }
    }
}
