package com.dalrotia.smarthome;

import android.content.BroadcastReceiver;

/**
 * Common base of the app's screen-bound receivers; each subclass handles its own actions in
 * onReceive and is registered by its screen.
 */
public abstract class ScreenBroadcastReceiver extends BroadcastReceiver {
}
