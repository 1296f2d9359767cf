/*
 * Drives the device resync as timed steps on the fragment's handler. Message 1 clears stored
 * devices and posts 2 after 400 ms, 2 requests devices over serial and posts 3 after 2000 ms, and
 * 3 rebuilds the menu. Message 4 is separate from that chain and shows the update dialog.
 */
package com.dalrotia.smarthome.controller;

import android.os.Handler;
import android.os.Message;

import com.eltezo.update.UpdateChecker;

class DeviceSyncHandler extends Handler {
    DeviceSyncHandler(DeviceFragment outer) {
        super();
        this.outer = outer;
    }

    final DeviceFragment outer;

    // 1: clear local devices, 2: request devices from the gateway, 3: refresh, 4: show the update dialog
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                outer.deviceManager.clearDevices();
                outer.handler.sendEmptyMessageDelayed(2, 400L);
                break;
            case 2:
                outer.serial.getDevices();
                outer.handler.sendEmptyMessageDelayed(3, 2000L);
                break;
            case 3:
                outer.updateMenu();
                break;
            case 4:
                UpdateChecker updateChecker = new UpdateChecker();
                updateChecker.showUpdateDialog(outer.getActivity());
                break;
        }
    }
}
