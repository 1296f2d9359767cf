/*
 * Runs when SceneTimerActivity's delete confirmation dialog is answered, and hands the deletion of
 * the selected timers to the activity's timerManager.
 */
package com.dalrotia.smarthome.activity;

import android.content.DialogInterface;

final class SceneTimerDeleteListener implements DialogInterface.OnClickListener {
    final SceneTimerActivity activity;

    SceneTimerDeleteListener(SceneTimerActivity SceneTimerActivity) {
        this.activity = SceneTimerActivity;
    }

    /**
     * whichButton is ignored. The selected timers are deleted asynchronously.
     */
    public void onClick(DialogInterface dialog, int whichButton) {
        this.activity.timerManager.deleteSelectedAsync();
    }
}
