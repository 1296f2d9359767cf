/*
 * Runs the group resync as a chain of delayed messages on the fragment's handler. Message 1 clears
 * stored groups, message 2 follows 200 ms later to request groups over serial, and message 3
 * follows 1600 ms after that to rebuild the list, about 1.8 s after the first message.
 */
package com.dalrotia.smarthome.controller;

import android.os.Handler;
import android.os.Message;

class AreaSyncHandler extends Handler {
    AreaSyncHandler(AreaFragment outer) {
        super();
        this.outer = outer;
    }

    final AreaFragment outer;


    // 1: clear local groups, 2: request groups from the gateway, 3: refresh the list
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                outer.dataManager.clearGroups();
                outer.handler.sendEmptyMessageDelayed(2, 200L);
                break;
            case 2:
                outer.serial.getGroups();
                outer.handler.sendEmptyMessageDelayed(3, 1600L);
                break;
            case 3:
                outer.refreshGroups();
                break;
        }
    }
}
