package com.eltezo.adapter;

import android.view.View;

import com.eltezo.zllctl.DeviceInfo;

/**
 * Forwards a toggle tap. editMode is read at click time, while the device and views are fixed at
 * bind time.
 */
class DeviceToggleClickListener implements View.OnClickListener {
    final DeviceListAdapter3 adapter;
    private final DeviceInfo info;
    private final DeviceViewHolder3 holder;

    DeviceToggleClickListener(DeviceListAdapter3 adapter, DeviceInfo info, DeviceViewHolder3 holder) {
        super();
        this.adapter = adapter;
        this.info = info;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onToggleClick(info, adapter.editMode.booleanValue(), holder.toggleButton, holder.warnView);
        }
    }
}
