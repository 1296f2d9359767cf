package com.eltezo.adapter;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * Row views are cached as the row tag, so recycled rows skip the lookups.
 */
final class DeviceViewHolder2 {
    final DeviceListAdapter2 adapter;
    ImageView icon;
    TextView name;
    ToggleButton toggle;

    DeviceViewHolder2(DeviceListAdapter2 adapter) {
        this.adapter = adapter;
    }

}
