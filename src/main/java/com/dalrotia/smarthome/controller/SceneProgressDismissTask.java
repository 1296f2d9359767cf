/*
 * Posted to the UI thread by SceneRefreshTask after its wait. It dismisses the progress dialog,
 * then cancels it so any cancel listener also runs.
 */
package com.dalrotia.smarthome.controller;

/**
 * Closes the fragment's shared progress dialog, reached through SceneRefreshTask's outer chain.
 */
class SceneProgressDismissTask implements Runnable {
    SceneProgressDismissTask(SceneRefreshTask outer) {
        this.outer = outer;
    }

    final SceneRefreshTask outer;

    @Override
    public void run() {
        outer.outer.outer.progressDialog.dismiss();
        outer.outer.outer.progressDialog.cancel();
    }
}
