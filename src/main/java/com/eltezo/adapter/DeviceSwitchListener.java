/*
 * Sends an on or off state to the device at its bound position through the adapter's serial object
 * when the row's toggle changes.
 */
package com.eltezo.adapter;

import android.widget.CompoundButton;

import com.eltezo.zllctl.DeviceInfo;

class DeviceSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final AreaDeviceSwitchAdapter adapter;
    private final AreaDeviceSwitchViewHolder holder;
    private final int position;

    DeviceSwitchListener(AreaDeviceSwitchAdapter adapter, AreaDeviceSwitchViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed is true only while the user touches the toggle, so setChecked calls made
        // during binding send nothing. A checked toggle sends 1 and an unchecked one sends 0.
        if (isChecked && holder.toggle.isPressed()) {
            adapter.serial.setDeviceState(
                    (DeviceInfo) adapter.devices.get(position), 1);
        } else if (!isChecked && holder.toggle.isPressed()) {
            adapter.serial.setDeviceState(
                    (DeviceInfo) adapter.devices.get(position), 0);
        }
    }

}
