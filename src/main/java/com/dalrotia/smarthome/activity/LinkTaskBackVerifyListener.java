/*
 * Handles the two top-bar buttons of the new link task screen: back goes to the presenter, and
 * verify saves the task and closes the screen.
 */
package com.dalrotia.smarthome.activity;

import android.view.View;

import com.dalrotia.smarthome.R;

final class LinkTaskBackVerifyListener implements View.OnClickListener {
    final NewLinkTaskActivity activity;

    LinkTaskBackVerifyListener(NewLinkTaskActivity newLinkTaskActivity) {
        this.activity = newLinkTaskActivity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bt_back:
                this.activity.taskPresenter.goBack();
                break;
            case R.id.top_bt_verfiy:
                // A positive saveTask result means success: the screen finishes and the alarm
                // broadcast is sent with true. Any other result keeps the user on the screen.
                if (this.activity.taskPresenter.saveTask(this.activity.deviceInfo, this.activity.sceneAdapter.getSelectedScene(), this.activity.taskNameList) > 0) {
                    this.activity.finish();
                    this.activity.sendAlarmBroadcast(true);
                }
                break;
            default:
                break;
        }
    }
}
