package com.dalrotia.smarthome.controller;

/**
 * Closes the fragment's shared progress dialog, reached through SceneRefreshTask's outer chain.
 */
class DismissDialogRunnable implements Runnable {
    DismissDialogRunnable(SceneRefreshTask outer) {
        this.outer = outer;
    }

    final SceneRefreshTask outer;

    @Override
    public void run() {
        outer.outer.outer.userManager.dismiss();
        outer.outer.outer.userManager.cancel();
    }
}
