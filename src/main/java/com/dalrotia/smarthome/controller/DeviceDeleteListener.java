/*
 * Confirms a device deletion from a dialog. It tells the gateway to delete the device, removes the
 * local entry by its UId, then redraws the list, and it ignores which button index fired it.
 */
package com.dalrotia.smarthome.controller;

import android.content.DialogInterface;

import com.eltezo.zllctl.DeviceInfo;

class DeviceDeleteListener implements DialogInterface.OnClickListener {
    DeviceDeleteListener(DeviceFragment outer, DeviceInfo device) {
        this.outer = outer;
        this.device = device;
    }

    final DeviceFragment outer;
    private final DeviceInfo device;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        outer.serial.deleteDevice(device);
        outer.deviceManager.removeDevice(device.getUId());
        outer.refreshDeviceList();
    }
}
