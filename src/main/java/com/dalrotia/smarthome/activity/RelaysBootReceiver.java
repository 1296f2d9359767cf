package com.dalrotia.smarthome.activity;

import android.content.Context;
import android.content.Intent;

import com.dalrotia.smarthome.BootBroadcastReceiver;

final class RelaysBootReceiver extends BootBroadcastReceiver {
    final RelaysControlActivity activity;

    RelaysBootReceiver(RelaysControlActivity relaysControlActivity) {
        this.activity = relaysControlActivity;
    }

    /**
     * Every received intent goes to handleBroadcast unfiltered. The actions that arrive depend on
     * registration.
     */
    public void onReceive(Context context, Intent intent) {
        this.activity.relayEditor.handleBroadcast(intent);
    }
}
