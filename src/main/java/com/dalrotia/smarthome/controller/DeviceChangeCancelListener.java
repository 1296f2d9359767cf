/*
 * Cancel handler for DeviceFragment's user edit dialog. userEditDialog is read at click time, and
 * userDialog beneath it stays open.
 */
package com.dalrotia.smarthome.controller;

import android.view.View;

/**
 * Closes the user edit dialog and has no other effect.
 */
class DeviceChangeCancelListener implements View.OnClickListener {
    DeviceChangeCancelListener(DeviceFragment outer) {
        super();
        this.outer = outer;
    }

    final DeviceFragment outer;

    @Override
    public void onClick(View view) {
        outer.userEditDialog.dismiss();
    }
}
