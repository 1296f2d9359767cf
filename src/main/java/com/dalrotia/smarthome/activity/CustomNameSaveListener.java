/*
 * Renames the device. It checks the trimmed name, encodes it as UTF-8 and sends it to the device
 * through serial.ChangeDeviceName. Only on a positive result does it update the local record and
 * broadcast the device-list update action.
 */
package com.dalrotia.smarthome.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dalrotia.smarthome.R;

import java.io.UnsupportedEncodingException;

final class CustomNameSaveListener implements View.OnClickListener {
    final CustomContorlActivity activity;

    CustomNameSaveListener(CustomContorlActivity customContorlActivity) {
        this.activity = customContorlActivity;
    }

    public void onClick(View v) {
        String name = this.activity.nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this.activity.context, this.activity.getString(R.string.input_name_tips), Toast.LENGTH_SHORT).show();
            return;
        }
        byte[] data = new byte[1];
        try {
            data = name.getBytes("utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // The limit counts encoded bytes, not characters: 17 ASCII letters pass, but six
        // three-byte characters make 18 bytes and are rejected.
        if (data.length > 17) {
            Toast.makeText(this.activity.context, this.activity.getString(R.string.nameToLongError), Toast.LENGTH_SHORT).show();
        } else if (this.activity.serial.ChangeDeviceName(this.activity.deviceInfo, data) > 0) {
            Toast.makeText(this.activity.context, this.activity.getString(R.string.sz_change_suc), Toast.LENGTH_SHORT).show();
            this.activity.controller.renameDevice(this.activity.deviceInfo.getUId(), name);
            this.activity.sendBroadcast(new Intent("com.dalrotia.smarthome.DeviceFragment.updatedevice"));
        } else {
            Toast.makeText(this.activity.context, this.activity.getString(R.string.sz_change_fail), Toast.LENGTH_SHORT).show();
        }
    }
}
