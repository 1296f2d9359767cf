/*
 * Whenever the checked state changes, sends on or off to the owner's device through the owner's
 * Serial: checked sends state 1 and unchecked sends 0, reading the owner's fields at each change.
 */
package com.eltezo.libsmarthome.device;

import android.widget.CompoundButton;

/**
 * Listener for power toggle button changes. Controls device on/off state via Zigbee.
 */
class DeviceToggleListener implements CompoundButton.OnCheckedChangeListener
{

    final DeviceEditor owner;

    DeviceToggleListener(DeviceEditor deviceEditor)
    {
        owner = deviceEditor;
    }

    @Override
    public void onCheckedChanged(CompoundButton widget, boolean isChecked)
    {
        if (isChecked)
        {
            owner.serial.setDeviceState(owner.device, 1);
            return;
        } else
        {
            owner.serial.setDeviceState(owner.device, 0);
            return;
        }
    }
}
