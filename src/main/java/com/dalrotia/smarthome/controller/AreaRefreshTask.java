package com.dalrotia.smarthome.controller;

/**
 * Waits off the UI thread while the group resync runs (AreaSyncHandler refreshes after 1800 ms), then posts
 * AreaDismissTask to close the progress dialog.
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
            e.printStackTrace();
        }
        outer.outer.getActivity().runOnUiThread(new AreaDismissTask(this));
    }
}
