/*
 * Handles clicks on the IR-control screen. Delete opens the confirm dialog, and back and rename go
 * through the activity's device manager. The start button opens the remote-control app for this
 * device, or, when that package is missing, prepares and requests a download dialog for it.
 */
package com.dalrotia.smarthome.activity;

import android.view.View;

import com.eltezo.libsmarthome.datainfo.BitmapUtils;
import com.dalrotia.smarthome.R;
import com.user.util.PackageChecker;

class IRControlClickListener implements View.OnClickListener {
    final IRControlActivity activity;

    IRControlClickListener(IRControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bt_verfiy:
                this.activity.showDeleteDialog();
                break;
            case R.id.top_bt_back:
                this.activity.deviceManager.goBack();
                break;
            case R.id.sensor_bt_edit:
                this.activity.deviceManager.renameDevice("com.dalrotia.smarthome.DeviceFragment.updatedevice");
                break;
            case R.id.ircontrol_bt_start:
                // While the button is held, the pressed icon is decoded through the low-memory
                // helper and kept on the activity.
                if (this.activity.startButton.isPressed()) {
                    this.activity.bigIconBitmap = BitmapUtils.decodeResourceLowMemory(
                            this.activity.getResources(), R.drawable.icon_device_sensor_ir_pressed, 1);
                    this.activity.startButton.setImageBitmap(this.activity.bigIconBitmap);
                }

                if (PackageChecker.isInstalled(this.activity, "et.song.remoteCon")) {
                    this.activity.deviceManager.openRemoteActivity(this.activity, this.activity.deviceManager.getDeviceInfo());
                } else {
                    // prepareIrAppDownload fills the shared static update texts and paths, so it
                    // must run before the dialog is requested.
                    com.user.util.UpdateDialogs.prepareIrAppDownload(activity);
                    this.activity.deviceManager.requestUpdateDialog();
                }
                break;
        }
    }
}
