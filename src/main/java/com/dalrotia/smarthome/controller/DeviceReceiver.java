/*
 * Reacts to two device broadcasts. A device-list update rebuilds the menu through updateMenu,
 * while a device-state update only refreshes the adapters, and any other action is ignored. It
 * extends ScreenBroadcastReceiver instead of BroadcastReceiver directly.
 */
package com.dalrotia.smarthome.controller;

import android.content.Context;
import android.content.Intent;

import com.dalrotia.smarthome.ScreenBroadcastReceiver;

class DeviceReceiver extends ScreenBroadcastReceiver {
    DeviceReceiver(DeviceFragment outer) {
        super();
        this.outer = outer;
    }

    final DeviceFragment outer;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(
                "com.dalrotia.smarthome.DeviceFragment.updatedevice")) {
            outer.updateMenu();
        } else if (intent.getAction().equals(
                "com.dalrotia.smarthome.DeviceFragment.updevicestate")) {
            outer.refreshAdapters();
        }
    }
}
