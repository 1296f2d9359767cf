/*
 * Dialog handler that tells the timer activity's controller to delete the selected timers; since
 * which is never checked, any button it is attached to deletes.
 */
package com.dalrotia.smarthome.activity;

import android.content.DialogInterface;

class DeviceTimerDialogListener implements DialogInterface.OnClickListener {
    final DeviceTimerActivity activity;

    DeviceTimerDialogListener(DeviceTimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.timerController.deleteSelected();
    }
}
