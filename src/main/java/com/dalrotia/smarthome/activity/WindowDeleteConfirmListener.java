/*
 * Positive button of the window delete dialog: it removes the device through serial, drops it from
 * sensorDevice by its UId, broadcasts the device-list update action and finishes the screen.
 */
package com.dalrotia.smarthome.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class WindowDeleteConfirmListener implements DialogInterface.OnClickListener {
    final WindowControlActivity activity;

    WindowDeleteConfirmListener(WindowControlActivity windowControlActivity) {
        this.activity = windowControlActivity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        this.activity.serial.deleteDevice(this.activity.deviceInfo);
        this.activity.sensorDevice.removeDevice(this.activity.deviceInfo.getUId());
        this.activity.sendBroadcast(new Intent("com.dalrotia.smarthome.DeviceFragment.updatedevice"));
        this.activity.finish();
    }
}
