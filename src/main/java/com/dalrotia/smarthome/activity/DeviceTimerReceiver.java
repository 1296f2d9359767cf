/*
 * Handles broadcasts for the timer screen by writing into the activity's fields. A timer-list
 * response replaces the timer list and the adapter, and a UI-update broadcast refreshes the
 * selected-count tip.
 */
package com.dalrotia.smarthome.activity;

import android.content.Context;
import android.content.Intent;

import com.eltezo.adapter.TimerTaskAdapter;
import com.dalrotia.smarthome.ScreenBroadcastReceiver;
import com.dalrotia.smarthome.R;

class DeviceTimerReceiver extends ScreenBroadcastReceiver {
    final DeviceTimerActivity activity;

    DeviceTimerReceiver(DeviceTimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction()
                .equals("com.dalrotia.smarthome.TimerActivity.getTimesRsp")) {
            // Each response builds a fresh adapter instead of updating the old one, so after every
            // response the activity's adapter field matches the list on screen.
            this.activity.timers = this.activity.timerController
                    .addTimerFromIntent(intent);
            this.activity.adapter = new TimerTaskAdapter(
                    this.activity, this.activity.timers);
            this.activity.listView.setAdapter(this.activity.adapter);
        } else if (intent.getAction()
                .equals("com.dalrotia.smarthome.TimerActivity.updateUi")) {
            // This path reads the count from the adapter, so the adapter must already have been
            // set; the long-click listener reads the same count from DeviceTimerListHelper
            // instead.
            this.activity.tipsText.setText(this.activity.getString(R.string.sz_item_select)
                    + this.activity.adapter.getCheckedCount()
                    + this.activity.getString(R.string.sz_item_nape));
        }
    }
}
