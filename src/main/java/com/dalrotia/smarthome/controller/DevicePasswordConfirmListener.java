/*
 * Save handler of DeviceFragment's password dialog. deviceManager.checkPassword does the
 * validation and any feedback, and this class only acts on the int it returns.
 */
package com.dalrotia.smarthome.controller;

import android.view.View;
import android.widget.EditText;

import com.dalrotia.smarthome.R;

/**
 * A checkPassword result above 0 counts as accepted: the title is reset, the list button hidden
 * and the dialog closed.
 */
class DevicePasswordConfirmListener implements View.OnClickListener {//点击保存后的按钮监听器
    /**
     * Held as the view so checkPassword reads its current text when Save is clicked.
     */
    private final EditText input;
    final DeviceFragment outer;
    DevicePasswordConfirmListener(DeviceFragment outer, EditText input) {
        this.outer = outer;
        this.input = input;
    }
    @Override
    public void onClick(View v) {
        int code = outer.deviceManager.checkPassword(outer.getActivity(), input);
        if (code > 0) {
            // The heading and button change before the dialog closes, so the list is already
            // updated when it goes.
            outer.listTextView.setText(R.string.sz_text_all_device);
            outer.listButton.setVisibility(View.GONE);
            // On zero or a negative result the dialog stays open for another try.
            outer.userDialog.dismiss();
        }
    }
}
