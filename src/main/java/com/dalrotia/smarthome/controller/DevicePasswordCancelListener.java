/*
 * Cancel handler in DeviceFragment. userDialog is read from the fragment at click time, so it must
 * be assigned before the dialog is shown.
 */
package com.dalrotia.smarthome.controller;

import android.view.View;

/**
 * Closes the password dialog and does nothing else.
 */
class DevicePasswordCancelListener implements View.OnClickListener {//点击取消后的按钮监听器
    final DeviceFragment outer;
    DevicePasswordCancelListener(DeviceFragment outer) {
        this.outer = outer;
    }
    @Override
    public void onClick(View v) {
        outer.userDialog.dismiss();
    }
}
