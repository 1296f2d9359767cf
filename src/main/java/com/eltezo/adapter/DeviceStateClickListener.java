/*
 * Click handler fixed to one DeviceInfo that forwards a state tap to the adapter's listener.
 */
package com.eltezo.adapter;

import android.view.View;

import com.eltezo.zllctl.DeviceInfo;

class DeviceStateClickListener implements View.OnClickListener {
    final DeviceGridAdapter adapter;
    private final DeviceInfo info;

    DeviceStateClickListener(DeviceGridAdapter adapter, DeviceInfo info) {
        super();
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // The listener is read when clicked, not when built; a null listener makes the tap do
        // nothing.
        if (adapter.listener != null) {
            adapter.listener.onStateClick(info);
        }
    }
}
