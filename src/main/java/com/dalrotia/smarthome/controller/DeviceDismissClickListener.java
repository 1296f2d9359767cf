package com.dalrotia.smarthome.controller;

import android.view.View;

/**
 * Closes the user edit dialog and has no other effect.
 */
class DeviceDismissClickListener implements View.OnClickListener {
    DeviceDismissClickListener(DeviceFragment outer) {
        super();
        this.outer = outer;
    }

    final DeviceFragment outer;

    @Override
    public void onClick(View view) {
        outer.userEditDialog.dismiss();
    }
}
