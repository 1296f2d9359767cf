/*
 * Forwards colour-picker changes to HalfLampActivity's serial link and chooses the command by
 * device id. Most devices get hue and saturation, and only the two colour-temperature ids get a
 * temperature. Light on/off and colour-string changes are ignored.
 */
package com.dalrotia.smarthome.activity;

import com.eltezo.libsmarthome.datainfo.ColorChangeListener;
import com.eltezo.zllctl.DeviceList;

class HalfLampColorListener implements ColorChangeListener {
    final HalfLampActivity activity;

    HalfLampColorListener(HalfLampActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLightOnChanged(boolean on) {

    }

    @Override
    public void onHueSaturationChanged(byte hue, byte sat) {

        // device ids 272 and 544 take a colour temperature instead of hue/saturation
        if (this.activity.deviceInfo != null
                && this.activity.deviceInfo.getDeviceId() != DeviceList.DEVICE_ID_COLOR_TEMP1
                && this.activity.deviceInfo.getDeviceId() != DeviceList.DEVICE_ID_COLOR_TEMP2)
            this.activity.serial.setDeviceHueSat(this.activity.deviceInfo, hue, sat);
    }

    @Override
    public void onColorChanged(String color) {

    }

    @Override
    public void onTemperatureChanged(int temperature) {

        // This test is the exact inverse of the one in onHueSaturationChanged, so each device
        // receives only one kind of command; nothing is sent while deviceInfo is null.
        if (this.activity.deviceInfo != null
                && (this.activity.deviceInfo.getDeviceId() == DeviceList.DEVICE_ID_COLOR_TEMP1 ||
                this.activity.deviceInfo.getDeviceId() == DeviceList.DEVICE_ID_COLOR_TEMP2))
            this.activity.serial.SetColorTemperature(this.activity.deviceInfo, temperature);
    }

}
