/*
 * Opens one of two prepared dialogs from a list tap: position 0 shows firstDialog, position 1
 * shows secondDialog, and other positions do nothing. The caller builds both dialogs, and this
 * listener only shows them.
 */
package com.dalrotia.smarthome.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class SceneTimerDialogItemListener implements AdapterView.OnItemClickListener {
    private final AlertDialog firstDialog;
    private final AlertDialog secondDialog;
    final NewSceneTimerActivity activity;

    SceneTimerDialogItemListener(NewSceneTimerActivity newSceneTimerActivity, AlertDialog firstDialog,
                                 AlertDialog secondDialog) {
        this.activity = newSceneTimerActivity;
        this.firstDialog = firstDialog;
        this.secondDialog = secondDialog;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (position == 0) {
            this.firstDialog.show();
        } else if (position == 1) {
            this.secondDialog.show();
        }
    }
}
