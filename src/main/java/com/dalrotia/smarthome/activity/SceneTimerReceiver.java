/*
 * Receives the scene timer screen's two broadcast actions. getTaskTimer adds a timer from the
 * intent and rebuilds the list, and updateUi refreshes the text that shows the selection count. It
 * writes timerList, sceneList, adapter and listView directly on SceneTimerActivity.
 */
package com.dalrotia.smarthome.activity;

import android.content.Context;
import android.content.Intent;

import com.eltezo.adapter.TaskListAdapter;
import com.dalrotia.smarthome.ScreenBroadcastReceiver;
import com.dalrotia.smarthome.R;

final class SceneTimerReceiver extends ScreenBroadcastReceiver {
    final SceneTimerActivity activity;

    SceneTimerReceiver(SceneTimerActivity SceneTimerActivity) {
        this.activity = SceneTimerActivity;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.dalrotia.smarthome.SceneTimerActivity.getTaskTimer")) {
            // A new TaskListAdapter is built only when addTaskFromIntent reports success; on false
            // the current list stays as it is.
            if (this.activity.timerManager.addTaskFromIntent(intent)) {
                this.activity.timerList = this.activity.timerManager.getTaskTimers();
                this.activity.sceneList = this.activity.timerManager.getTaskNames();
                this.activity.adapter = new TaskListAdapter(this.activity, this.activity.timerList,
                        this.activity.sceneList);
                this.activity.listView.setAdapter(this.activity.adapter);
            }
        } else if (intent.getAction().equals("com.dalrotia.smarthome.SceneTimerActivity.updateUi")) {
            // The count comes from the activity's adapter, so that adapter must be set before an
            // updateUi broadcast arrives.
            this.activity.tipsView.setText(this.activity.getString(R.string.sz_item_select)
                    + this.activity.adapter.getCheckedCount()
                    + this.activity.getString(R.string.sz_item_nape));
        }
    }
}
