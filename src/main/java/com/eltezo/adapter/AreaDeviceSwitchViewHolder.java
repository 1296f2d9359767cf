/*
 * Holds the three views of a list_areacontrol row. AreaDeviceSwitchAdapter.getView fills them once
 * and reads them back from the row tag on reuse.
 */
package com.eltezo.adapter;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * Row views are cached as the row tag, so recycled rows skip the lookups.
 */
final class AreaDeviceSwitchViewHolder {
    final AreaDeviceSwitchAdapter adapter;
    ImageView icon;
    TextView name;
    ToggleButton toggle;

    AreaDeviceSwitchViewHolder(AreaDeviceSwitchAdapter adapter) {
        this.adapter = adapter;
    }

}
