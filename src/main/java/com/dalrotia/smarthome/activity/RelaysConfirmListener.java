/*
 * Positive button of the relay delete dialog: it deletes the device, broadcasts the device-list
 * update action so listeners can reload, then finishes the screen. whichButton is not checked.
 */
package com.dalrotia.smarthome.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class RelaysConfirmListener implements DialogInterface.OnClickListener {
    final RelaysControlActivity activity;

    RelaysConfirmListener(RelaysControlActivity RelaysControlActivity) {
        this.activity = RelaysControlActivity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        this.activity.relayEditor.deleteDevice();
        this.activity.sendBroadcast(new Intent("com.dalrotia.smarthome.DeviceFragment.updatedevice"));
        this.activity.finish();
    }
}
