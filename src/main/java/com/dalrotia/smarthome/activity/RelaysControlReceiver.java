/*
 * Relays broadcasts for RelaysControlActivity into its relayEditor and has no logic of its own.
 */
package com.dalrotia.smarthome.activity;

import android.content.Context;
import android.content.Intent;

import com.dalrotia.smarthome.ScreenBroadcastReceiver;

final class RelaysControlReceiver extends ScreenBroadcastReceiver {
    /**
     * relayEditor is looked up through this reference on each delivery, so it must be set before
     * the first broadcast arrives.
     */
    final RelaysControlActivity activity;

    RelaysControlReceiver(RelaysControlActivity relaysControlActivity) {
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
