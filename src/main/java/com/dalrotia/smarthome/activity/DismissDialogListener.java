/*
 * View click handler that closes the AlertDialog it was constructed with.
 */
package com.dalrotia.smarthome.activity;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final CustomContorlActivity activity;

    private final AlertDialog dialog;

    DismissDialogListener(CustomContorlActivity activity, AlertDialog paramAlertDialog) {
        this.activity = activity;
        this.dialog = paramAlertDialog;
    }

    @Override
    public void onClick(View v) {
        // The isShowing check makes later clicks do nothing once the dialog is already gone.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
