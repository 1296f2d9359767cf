/*
 * Application class that builds the shared device manager and opens its serial link. It then
 * registers for the callback broadcast, loads the cameras, and finally sets the broadcast actions
 * the manager uses. AppActionReceiver reads the manager field.
 */
package com.dalrotia.smarthome.application;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

public class App extends Application {

    com.eltezo.libsmarthome.manager.DeviceManager smartHome;

    /**
     * Registered in onCreate only after smartHome has been built, because the receiver's handler
     * dereferences that field.
     */
    private BroadcastReceiver receiver = new AppActionReceiver(this);

    private void registerBroadcastActions() {

        smartHome.setActionScene("com.dalrotia.smarthome.AreaFragment.updategroup");

        smartHome.setActionTask("com.dalrotia.smarthome.AreaFragment.updateSencersp");

        smartHome.setActionTimer("com.dalrotia.smarthome.DeviceFragment.updatedevice");

        smartHome.setActionGroup("com.dalrotia.smarthome.MonitorFragment.updatemointorrsp");

        // setActionDevice is static, unlike the other four setters, which are called on the
        // instance.
        com.eltezo.libsmarthome.manager.DeviceManager.setActionDevice("com.dalrotia.smarthome.fragment.SystemFragment.updatesystem");
    }


    @Override
    public void onCreate() {
        super.onCreate();

        CrashHandler.getInstance().init(getApplicationContext());

        smartHome = new com.eltezo.libsmarthome.manager.DeviceManager(getApplicationContext());

        // initSerial runs right after construction, before the receiver that feeds the manager is
        // registered.
        smartHome.initSerial();

        // Only senders holding the app's own signature permission (the app itself) reach it.
        registerReceiver(receiver, new IntentFilter("com.feibi.callback"), "com.dalrotia.smarthome.permission.CALLBACK", null);

        smartHome.loadCameras();

        smartHome.rebuildCameraList();

        registerBroadcastActions();
    }

}
