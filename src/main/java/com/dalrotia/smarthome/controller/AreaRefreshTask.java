/*
 * Reaches the fragment through AreaMenuClickListener's outer field. The 2000 ms sleep ends 200 ms
 * after the 1800 ms refresh, so the progress dialog stays up until that refresh has had time to
 * run.
 */
package com.dalrotia.smarthome.controller;

/**
 * Waits off the UI thread while the group resync runs (AreaSyncHandler refreshes after 1800 ms), then posts
 * AreaProgressDismissTask to close the progress dialog.
 */
class AreaRefreshTask implements Runnable {
    AreaRefreshTask(AreaMenuClickListener outer) {
        this.outer = outer;
    }

    final AreaMenuClickListener outer;

    @Override
    public void run() {
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            // An interrupt only cuts the wait short; the dialog is still dismissed afterwards.
            e.printStackTrace();
        }
        android.app.Activity activity = outer.outer.getActivity();
        // A fragment left or rotated away while this slept has no activity, and its dialog went
        // with it.
        if (activity != null) {
            activity.runOnUiThread(new AreaProgressDismissTask(this));
        }
    }
}
