/*
 * Holds one area row's icon and name views, found once when the row is inflated and reused when
 * the row is recycled.
 */
package com.eltezo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class AreaDeviceViewHolder {
    ImageView icon;
    TextView nameView;
    final AreaDeviceAdapter adapter;

    AreaDeviceViewHolder(AreaDeviceAdapter adapter) {
        this.adapter = adapter;
    }
}
