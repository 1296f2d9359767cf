/*
 * Cancel handler for AreaFragment's password input dialog. inputDialog is read when clicked, so
 * the fragment must assign it before showing the button.
 */
package com.dalrotia.smarthome.controller;

import android.view.View;

/**
 * Closes the password input dialog without checking anything.
 */
class AreaPasswordCancelListener implements View.OnClickListener {
    AreaPasswordCancelListener(AreaFragment outer) {
        super();
        this.outer = outer;
    }

    final AreaFragment outer;

    @Override
    public void onClick(View view) {
        outer.inputDialog.dismiss();
    }
}
