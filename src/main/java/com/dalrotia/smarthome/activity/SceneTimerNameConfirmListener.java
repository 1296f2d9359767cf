/*
 * Confirm button of the task name dialog: it closes the dialog, stores the trimmed text as the
 * activity's taskName and redraws its list.
 */
package com.dalrotia.smarthome.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

final class SceneTimerNameConfirmListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final EditText editText;
    final NewSceneTimerActivity activity;

    SceneTimerNameConfirmListener(NewSceneTimerActivity newSceneTimerActivity, AlertDialog dialog, EditText editText) {
        this.activity = newSceneTimerActivity;
        this.dialog = dialog;
        this.editText = editText;
    }

    public void onClick(View v) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        // No check is made after trimming, so an empty entry sets taskName to an empty string.
        this.activity.taskName = this.editText.getText().toString().trim();
        this.activity.refreshList();
    }
}
