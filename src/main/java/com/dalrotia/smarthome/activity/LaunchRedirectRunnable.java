/*
 * When run, opens LognActivity and finishes the launch activity, so pressing back from the next
 * screen does not return to it.
 */
package com.dalrotia.smarthome.activity;

import android.content.Intent;

final class LaunchRedirectRunnable implements Runnable {
    final PerLuanchActivity activity;

    LaunchRedirectRunnable(PerLuanchActivity PerLuanchActivity) {
        this.activity = PerLuanchActivity;
    }

    public void run() {
        Intent mainIntent = new Intent(this.activity, LognActivity.class);
        this.activity.startActivity(mainIntent);
        this.activity.finish();
    }
}
