/*
 * Dispatches the callback broadcast on its integer action extra to the App's device manager. Codes
 * 1 to 11 each map to one manager call, and several of those calls also get a UI action string.
 */
package com.dalrotia.smarthome.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AppActionReceiver extends BroadcastReceiver {
    final App app;

    AppActionReceiver(App app) {
        this.app = app;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives -1, which, like any code outside 1 to 11, matches no case and is
        // ignored.
        int action = intent.getIntExtra("action", -1);
        switch (action) {
            // For example, an intent with action 5 goes to updateDeviceState together with the
            // device-state action string.
            case 1:
                this.app.smartHome.addDevice(app.getApplicationContext(), intent, "com.dalrotia.smarthome.DeviceFragment.updatedevice");
                break;
            case 2:
                this.app.smartHome.addGroup(app.getApplicationContext(), intent, "com.dalrotia.smarthome.AreaFragment.newgroouprsp");
                break;
            case 3:
                this.app.smartHome.addScene(app.getApplicationContext(), intent, "com.dalrotia.smarthome.AreaFragment.newSencersp");
                break;
            case 4:
                // Tasks, timers and the password are handed only the intent, with no context or
                // action string.
                this.app.smartHome.addTask(intent);
                break;
            case 5:
                this.app.smartHome.updateDeviceState(app.getApplicationContext(), intent,
                        "com.dalrotia.smarthome.DeviceFragment.updevicestate");
                break;
            case 6:
                this.app.smartHome.addAlarmTask(app.getApplicationContext(), intent);
                break;
            case 7:
                this.app.smartHome.addTimer(intent);
                break;
            case 8:
                this.app.smartHome.saveLogin(app.getApplicationContext(), intent);
                break;
            case 9:
                // Adding a camera and updating cameras use separate MonitorFragment action
                // strings.
                this.app.smartHome.addCamera(app.getApplicationContext(), intent, "com.dalrotia.smarthome.MonitorFragment.newmointor");
                break;
            case 10:
                this.app.smartHome.updateCameras(app.getApplicationContext(), intent, "com.dalrotia.smarthome.MonitorFragment.updatemointor");
                break;
            case 11:
                this.app.smartHome.setUserPassword(intent);
                break;
        }
    }
}
