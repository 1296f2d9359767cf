/*
 * Confirm button of the device timer weekday dialog; it moves the chosen days into the activity's
 * state before the summary is redrawn.
 */
package com.dalrotia.smarthome.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the dialog, then copies checkedState into state and redraws the summary.
 */
final class TimerDismissClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final NewDeviceTimerActivity activity;

    TimerDismissClickListener(NewDeviceTimerActivity newDeviceTimerActivity, AlertDialog dialog) {
        this.activity = newDeviceTimerActivity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // The dialog is dismissed first, so the summary is redrawn after the dialog is gone.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        this.activity.state = this.activity.checkedState;
        this.activity.refreshSummary();
    }
}
