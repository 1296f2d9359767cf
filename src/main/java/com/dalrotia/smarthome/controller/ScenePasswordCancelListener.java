/*
 * Cancel handler of SceneFragment's password dialog. inputDialog is read at click time, so the
 * fragment must assign it before the dialog is shown.
 */
package com.dalrotia.smarthome.controller;

import android.view.View;

/**
 * Closes the password input dialog without checking anything.
 */
class ScenePasswordCancelListener implements View.OnClickListener {
    ScenePasswordCancelListener(SceneFragment outer) {
        super();
        this.outer = outer;
    }

    final SceneFragment outer;

    @Override
    public void onClick(View view) {
        outer.inputDialog.dismiss();
    }
}
