/*
 * Opens the lamp control screen when a device row in AreaControlActivity is tapped. The row's
 * DeviceInfo is taken from the activity's devices list by click position, so that list must be in
 * the same order as the rows on screen.
 */
package com.dalrotia.smarthome.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.DeviceList;

import java.io.Serializable;

final class AreaDeviceItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Read on every tap, so the current contents of the activity's devices list are used rather
     * than those at construction.
     */
    final AreaControlActivity activity;

    AreaDeviceItemClickListener(AreaControlActivity areaControlActivity) {
        this.activity = areaControlActivity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A tap on any other device id does nothing.
        short deviceId = ((DeviceInfo) this.activity.devices.get(i)).getDeviceId();
        // Only these device types open the lamp control screen
        if (deviceId == DeviceList.DEVICE_ID_COLOR_ATABLE || deviceId == DeviceList.DEVICE_ID_COLOR_PHILIPS
                || deviceId == DeviceList.DEVICE_ID_COLOR_TEMP1 || deviceId == DeviceList.DEVICE_ID_COLOR_TEMP2
                || deviceId == DeviceList.DEVICE_ID_DIMMABLE || deviceId == DeviceList.DEVICE_ID_DIMMABLE2) {
            Intent intent = new Intent(this.activity, HalfLampActivity.class);
            // The Serializable cast selects that putExtra overload. Each element must be a
            // Serializable at runtime, or the cast throws.
            intent.putExtra("deviceInfo", (Serializable) this.activity.devices.get(i));
            // The device travels in the deviceInfo extra, so the lamp screen must read it under
            // that same key.
            this.activity.startActivity(intent);
        }
    }
}
