/*
 * Clear button of the scene timer weekday dialog: it dismisses the dialog, unchecks the first
 * count entries of WeekdayAdapter's checked-state map, then redraws the adapter.
 */
package com.dalrotia.smarthome.activity;

import android.app.AlertDialog;
import android.view.View;

import com.eltezo.adapter.WeekdayAdapter;

final class SceneTimerClearListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final WeekdayAdapter adapter;
    private final int count;
    final NewSceneTimerActivity activity;

    SceneTimerClearListener(NewSceneTimerActivity newSceneTimerActivity, AlertDialog dialog, int count,
                            WeekdayAdapter adapter) {
        this.activity = newSceneTimerActivity;
        this.dialog = dialog;
        this.count = count;
        this.adapter = adapter;
    }

    /**
     * The states are read through a static WeekdayAdapter method, not through the adapter
     * instance. count bounds the keys, so a count of 7 resets keys 0 to 6.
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
