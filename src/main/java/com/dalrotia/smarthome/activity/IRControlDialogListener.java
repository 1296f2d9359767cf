/*
 * Delete confirmation for the IR-control screen: deletes the device through the manager,
 * broadcasts the device-update action and closes the activity, the same steps
 * DeviceControlConfirmListener takes.
 */
package com.dalrotia.smarthome.activity;

import android.content.DialogInterface;
import android.content.Intent;

class IRControlDialogListener implements DialogInterface.OnClickListener {
    final IRControlActivity activity;

    IRControlDialogListener(IRControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // which is not checked, so any button this listener is attached to deletes the device.
        this.activity.deviceManager.deleteDevice();
        Intent intent = new Intent(
                "com.dalrotia.smarthome.DeviceFragment.updatedevice");
        this.activity.sendBroadcast(intent);

        this.activity.finish();
    }
}
