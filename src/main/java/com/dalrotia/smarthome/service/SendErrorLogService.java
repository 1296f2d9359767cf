/*
 * Unbound service that exposes its running instance through a static field. onCreate stores the
 * instance, and sendErrorLog then starts SendErrorLogActivity with the log text in the msg extra.
 */
package com.dalrotia.smarthome.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dalrotia.smarthome.activity.SendErrorLogActivity;

/**
 * Started with the main screen; hands an error log to SendErrorLogActivity, which asks the user
 * whether to send it.
 */
public class SendErrorLogService extends Service {

    /**
     * Null until the system creates the service, so callers of getInstance must handle a null
     * result.
     */
    private static SendErrorLogService instance;

    public static SendErrorLogService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only as a started service.
        return null;
    }

    public void sendErrorLog(String msg) {
        Intent intent = new Intent(this, SendErrorLogActivity.class);
        intent.putExtra("msg", msg);
        // NEW_TASK is needed because a service context has no task of its own to start an activity
        // into.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
