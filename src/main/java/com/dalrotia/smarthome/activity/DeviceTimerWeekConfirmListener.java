/*
 * Confirms the weekday choice in NewDeviceTimerActivity's week dialog: the dialog closes, the
 * chosen days and their text are stored on the activity, and the timer summary is redrawn.
 */
package com.dalrotia.smarthome.activity;

import android.app.AlertDialog;
import android.view.View;

import com.eltezo.adapter.WeekdayAdapter;

final class DeviceTimerWeekConfirmListener implements View.OnClickListener {
    private final WeekdayAdapter adapter;
    private final AlertDialog dialog;
    final NewDeviceTimerActivity activity;

    DeviceTimerWeekConfirmListener(NewDeviceTimerActivity newDeviceTimerActivity, AlertDialog dialog,
                              WeekdayAdapter adapter) {
        this.activity = newDeviceTimerActivity;
        this.dialog = dialog;
        this.adapter = adapter;
    }

    public void onClick(View v) {
        // The dialog is dismissed only while shown, so a repeated tap after it has closed does not
        // dismiss it again.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        // workMode is set first because weekText is derived from it. Both must be set before
        // refreshSummary redraws.
        this.activity.workMode = this.adapter.getSelectedDays();
        this.activity.weekText = this.activity.describeWeeks(this.activity.workMode);
        this.activity.refreshSummary();
    }
}
