/*
 * Click handler fixed to one DeviceInfo that forwards a delete tap to the adapter's listener.
 */
package com.eltezo.adapter;

import android.view.View;

import com.eltezo.zllctl.DeviceInfo;

class DeviceDeleteClickListener implements View.OnClickListener {
    final DeviceGridAdapter adapter;
    private final DeviceInfo info;

    DeviceDeleteClickListener(DeviceGridAdapter adapter, DeviceInfo info) {
        super();
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after binding still gets taps; while it
        // is null the tap is dropped.
        if (adapter.listener != null) {
            adapter.listener.onDeleteClick(info);
        }
    }
}
