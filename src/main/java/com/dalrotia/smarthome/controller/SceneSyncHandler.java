/*
 * Runs the same timed chain as the area sync, but for scenes. Message 1 clears stored scenes and
 * posts 2 after 200 ms, 2 requests scenes over serial and posts 3 after 1600 ms, and 3 refreshes
 * the list, about 1.8 s after the first message.
 */
package com.dalrotia.smarthome.controller;

import android.os.Handler;
import android.os.Message;

class SceneSyncHandler extends Handler {
    SceneSyncHandler(SceneFragment outer) {
        this.outer = outer;
    }

    final SceneFragment outer;

    // 1: clear local scenes, 2: request scenes from the gateway, 3: refresh the list
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                outer.dataManager.clearScenes();
                outer.handler.sendEmptyMessageDelayed(2, 200L);
                break;
            case 2:
                outer.serial.getSences();
                outer.handler.sendEmptyMessageDelayed(3, 1600L);
                break;
            case 3:
                outer.refreshScenes();
                break;
        }
    }
}
