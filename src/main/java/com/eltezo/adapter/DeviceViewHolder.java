/*
 * Holds one device row's icon, name and check box views, found once when the row is inflated and
 * kept as the row's tag.
 */
package com.eltezo.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class DeviceViewHolder {
    ImageView icon;
    TextView nameView;
    CheckBox checkBox;
    final DeviceListAdapter adapter;

    DeviceViewHolder(DeviceListAdapter adapter) {
        this.adapter = adapter;
    }
}
