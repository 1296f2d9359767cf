/*
 * Confirms deletion from the device-control screen: the helper deletes the device, a device-update
 * broadcast goes out, and the activity closes.
 */
package com.dalrotia.smarthome.activity;

import android.content.DialogInterface;
import android.content.Intent;

class DeviceControlConfirmListener implements DialogInterface.OnClickListener {
    final DeviceControlActivity activity;

    DeviceControlConfirmListener(DeviceControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        this.activity.uiHelper.deleteDevice();
        // This is the same action string the click listener passes when renaming, so both changes
        // reach the same receivers.
        Intent intent = new Intent("com.dalrotia.smarthome.DeviceFragment.updatedevice");
        this.activity.sendBroadcast(intent);

        // 发送推出设备控制界面
        this.activity.finish();

    }
}
