/*
 * Routes the sensor screen's buttons by view id. Back and rename go to the controller, delete
 * shows the activity's confirmation dialog, and task opens LinkTaskActivity for this device.
 */
package com.dalrotia.smarthome.activity;

import android.content.Intent;
import android.view.View;

import com.dalrotia.smarthome.R;

final class SensorClickListener implements View.OnClickListener {
    final SensorControlActitity activity;

    SensorClickListener(SensorControlActitity sensorControlActitity) {
        this.activity = sensorControlActitity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bt_back:
                this.activity.controller.sendBackKey();
                return;
            case R.id.top_bt_verfiy:
                this.activity.showDeleteDialog();
                return;
            case R.id.sensor_bt_edit:
                this.activity.controller.renameDevice("com.dalrotia.smarthome.DeviceFragment.updatedevice");
                return;
            case R.id.sensor_bt_task:
                Intent it = new Intent(this.activity, LinkTaskActivity.class);
                // The device info travels as the dinfo extra, so its type must be one an Intent
                // can carry, such as Serializable or Parcelable.
                it.putExtra("dinfo", this.activity.controller.getDeviceInfo());
                this.activity.startActivity(it);
                return;
            default:
                return;
        }
    }
}
