/*
 * Cancel handler for AreaFragment's edit dialog. editDialog is read at click time, so the field
 * must already hold the shown dialog.
 */
package com.dalrotia.smarthome.controller;

import android.view.View;

/**
 * Closes only the edit dialog. The input dialog stays open.
 */
class AreaChangeCancelListener implements View.OnClickListener {
    AreaChangeCancelListener(AreaFragment outer) {
        super();
        this.outer = outer;
    }

    final AreaFragment outer;

    @Override
    public void onClick(View view) {
        outer.editDialog.dismiss();
    }
}
