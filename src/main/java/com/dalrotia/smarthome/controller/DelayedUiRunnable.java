package com.dalrotia.smarthome.controller;

/**
 * Sleeps on the calling thread, so it must run off the UI thread. Only the dismissal is posted
 * back.
 */
class DelayedUiRunnable implements Runnable {
    final DeviceFragment outer;
    private final long delayMillis;
    DelayedUiRunnable(DeviceFragment outer, long delayMillis) {
        this.outer = outer;
        this.delayMillis = delayMillis;
    }
    @Override
    public void run() {
        try {
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        android.app.Activity activity = outer.getActivity();
        // A fragment left or rotated away while this slept has no activity, and its dialog went
        // with it.
        if (activity != null) {
            activity.runOnUiThread(new DeviceProgressDismissTask(this));
        }
    }
}
