/*
 * Handles messages for HalfLampActivity: what 11 calls scheduleLevelUpdate, and every other code
 * is ignored.
 */
package com.dalrotia.smarthome.activity;

import android.os.Handler;
import android.os.Message;

class HalfLampHandler extends Handler {
    final HalfLampActivity activity;

    HalfLampHandler(HalfLampActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only msg.what is read; the arg and obj fields are never used.
        switch (msg.what) {
            case 11:
                this.activity.scheduleLevelUpdate();
                break;
            default:
                break;
        }
    }
}
