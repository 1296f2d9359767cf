/*
 * Deletes each timer whose position is marked true in the checked-items array, pausing briefly
 * after each deletion, then asks the helper to refresh its timer list and schedule a later
 * refresh.
 */
package com.eltezo.libsmarthome.device;

import android.util.SparseBooleanArray;

class BatchDeleteTask implements Runnable {
    final DeviceTimerListHelper adapter;

    private final SparseBooleanArray checkedItems;

    BatchDeleteTask(DeviceTimerListHelper adapter, SparseBooleanArray checkedItems) {
        this.adapter = adapter;
        this.checkedItems = checkedItems;
    }

    @Override
    public void run() {
        for (int i = 0; i < adapter.timers.size(); i++) {
            // Positions missing from the SparseBooleanArray read as false, so only explicitly
            // checked positions are deleted.
            if (checkedItems.get(i)) {
                adapter.deleteTimer(i);
                try {
                    // Waits 20 ms after each deletion before checking the next position; an
                    // interrupt is only printed and the loop carries on.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        adapter.refreshTimers();
        adapter.scheduleRefresh();
    }
}
