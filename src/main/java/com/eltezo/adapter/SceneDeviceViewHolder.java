/*
 * Holds one scene row's icon, name, on/off toggle and check box, which the click listeners also
 * read through it.
 */
package com.eltezo.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

final class SceneDeviceViewHolder {
    ImageView icon;
    TextView nameView;
    ToggleButton toggleButton;
    CheckBox checkBox;
    final SceneDeviceAdapter adapter;

    SceneDeviceViewHolder(SceneDeviceAdapter adapter) {
        this.adapter = adapter;
    }
}
