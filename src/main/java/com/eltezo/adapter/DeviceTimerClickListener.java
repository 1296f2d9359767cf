/*
 * Click handler fixed to one DeviceInfo and row position that forwards a timer tap to the
 * adapter's listener.
 */
package com.eltezo.adapter;

import android.view.View;

import com.eltezo.zllctl.DeviceInfo;

class DeviceTimerClickListener implements View.OnClickListener {
    final DeviceGridAdapter adapter;
    private final DeviceInfo info;
    /**
     * The row index as it was when the listener was created; it is not updated if the row is later
     * rebound.
     */
    private final int position;

    DeviceTimerClickListener(DeviceGridAdapter adapter, DeviceInfo info, int position) {
        super();
        this.adapter = adapter;
        this.info = info;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A null listener drops the tap.
        if (adapter.listener != null) {
            adapter.listener.onTimerClick(info, position);
        }
    }
}
