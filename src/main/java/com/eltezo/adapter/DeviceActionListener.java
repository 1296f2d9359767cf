/*
 * Contract through which the device grid's click listeners pass a tapped device, plus any row
 * position or views, to the host.
 */
package com.eltezo.adapter;

import android.widget.ImageView;
import android.widget.ToggleButton;

import com.eltezo.zllctl.DeviceInfo;

public interface DeviceActionListener {
    void onTimerClick(DeviceInfo info, int position);
    void onDeleteClick(DeviceInfo info);
    void onStateClick(DeviceInfo info);
    /**
     * The views are passed so the host can update that row directly.
     */
    void onToggleClick(DeviceInfo info, boolean editMode, ToggleButton toggleButton, ImageView warnView);
}
