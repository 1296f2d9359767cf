/*
 * Click handler that forwards a toggle tap to the adapter's listener, together with the current
 * edit mode and the row's toggle and warning views.
 */
package com.eltezo.adapter;

import android.view.View;

import com.eltezo.zllctl.DeviceInfo;

class DeviceToggleClickListener implements View.OnClickListener {
    final DeviceGridAdapter adapter;
    private final DeviceInfo info;
    private final DeviceGridViewHolder holder;

    DeviceToggleClickListener(DeviceGridAdapter adapter, DeviceInfo info, DeviceGridViewHolder holder) {
        super();
        this.adapter = adapter;
        this.info = info;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            // The edit mode and the holder's views are read at click time, not at construction, so
            // later changes to them are seen here.
            adapter.listener.onToggleClick(info, adapter.editMode.booleanValue(), holder.toggleButton, holder.warnView);
        }
    }
}
