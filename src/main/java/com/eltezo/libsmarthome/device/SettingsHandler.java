/*
 * Handler built by DeviceSettings.createHandler. It reacts only to message code 21 by showing an
 * UpdateChecker dialog on the settings' activity, and ignores any other code.
 */
package com.eltezo.libsmarthome.device;

import android.os.Handler;
import android.os.Message;

import com.eltezo.update.UpdateChecker;

class SettingsHandler extends Handler {

    /**
     * The activity is read when the message arrives, so the dialog uses whichever activity was
     * attached last.
     */
    final DeviceSettings settings;

    SettingsHandler(DeviceSettings settings) {
        this.settings = settings;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 21:
                // requestUpdateDialog sends message 21, which opens the update dialog on the settings
                // activity.
                UpdateChecker updateChecker = new UpdateChecker();
                updateChecker.showUpdateDialog(settings.activity);
                break;
        }
    }
}
