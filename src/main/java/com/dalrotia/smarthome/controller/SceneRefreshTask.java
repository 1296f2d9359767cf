/*
 * Reaches the fragment through SceneMenuClickListener's outer field. The 2000 ms sleep ends 200 ms
 * after the 1800 ms refresh, so the dialog stays up until that refresh has had time to run.
 */
package com.dalrotia.smarthome.controller;

/**
 * Waits off the UI thread while the scene resync runs (SceneSyncHandler refreshes after 1800 ms), then posts
 * SceneProgressDismissTask to close the progress dialog.
 */
class SceneRefreshTask implements Runnable {
    SceneRefreshTask(SceneMenuClickListener outer) {
        this.outer = outer;
    }

    final SceneMenuClickListener outer;

    @Override
    public void run() {
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            // An interrupt only shortens the wait; the dialog is still dismissed afterwards.
            e.printStackTrace();
        }
        android.app.Activity activity = outer.outer.getActivity();
        // A fragment left or rotated away while this slept has no activity, and its dialog went
        // with it.
        if (activity != null) {
            activity.runOnUiThread(new SceneProgressDismissTask(this));
        }
    }
}
