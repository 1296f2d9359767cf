/*
 * Posted to the UI thread by AreaRefreshTask after its wait. It dismisses the progress dialog,
 * then cancels it so any cancel listener also runs.
 */
package com.dalrotia.smarthome.controller;

/**
 * Closes the fragment's shared progress dialog, reached through AreaRefreshTask's outer chain.
 */
class AreaProgressDismissTask implements Runnable {
    AreaProgressDismissTask(AreaRefreshTask outer) {
        this.outer = outer;
    }

    final AreaRefreshTask outer;

    @Override
    public void run() {
        outer.outer.outer.progressDialog.dismiss();
        outer.outer.outer.progressDialog.cancel();
    }
}
