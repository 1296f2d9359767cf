/*
 * Holds a sensor row's name, status and icon views, stored as the row's tag so getView can reuse
 * them.
 */
package com.eltezo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SensorViewHolder {
    TextView nameView;
    TextView statusView;
    ImageView iconView;
    final SensorListAdapter adapter;
    
    SensorViewHolder(SensorListAdapter adapter) {
        this.adapter = adapter;
    }
}
