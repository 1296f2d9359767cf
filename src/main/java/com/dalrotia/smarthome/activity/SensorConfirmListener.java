/*
 * Positive button of the sensor delete dialog: the controller deletes the device, the device-list
 * update action is broadcast so other screens reload, and the screen then finishes.
 */
package com.dalrotia.smarthome.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class SensorConfirmListener implements DialogInterface.OnClickListener {
    final SensorControlActitity activity;

    SensorConfirmListener(SensorControlActitity sensorControlActitity) {
        this.activity = sensorControlActitity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        this.activity.controller.deleteDevice();
        this.activity.sendBroadcast(new Intent("com.dalrotia.smarthome.DeviceFragment.updatedevice"));
        this.activity.finish();
    }
}
