/*
 * Clear button of the device timer weekday dialog: it closes the dialog, unchecks the first count
 * entries of WeekdayAdapter's checked-state map and redraws the adapter.
 */
package com.dalrotia.smarthome.activity;

import android.app.AlertDialog;
import android.view.View;

import com.eltezo.adapter.WeekdayAdapter;

final class TimerClearSelectionListener implements View.OnClickListener {
    private final WeekdayAdapter adapter;
    private final AlertDialog dialog;
    private final int count;
    final NewDeviceTimerActivity activity;

    TimerClearSelectionListener(NewDeviceTimerActivity newDeviceTimerActivity, AlertDialog dialog, int count,
                                WeekdayAdapter adapter) {
        this.activity = newDeviceTimerActivity;
        this.dialog = dialog;
        this.count = count;
        this.adapter = adapter;
    }

    /**
     * Only entries that are currently true are written, and false entries keep their value; with a
     * count of 7, keys 0 to 6 are checked and any that are true become false.
     */
    private void clearSelection() {
        for (int i = 0; i < this.count; i++) {
            if ((Boolean) WeekdayAdapter.getCheckedStates().get(i)) {
                WeekdayAdapter.getCheckedStates().put(i, false);
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    public void onClick(View v) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        clearSelection();
    }
}
