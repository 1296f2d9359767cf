package com.dalrotia.smarthome;

import android.content.BroadcastReceiver;

/**
 * Base of several screen-bound receivers (area control, lamp, new area, relays, timers, devices,
 * cameras); each subclass handles its own actions in onReceive and is registered by its screen.
 */
public abstract class ScreenBroadcastReceiver extends BroadcastReceiver {
}
