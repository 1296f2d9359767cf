/*
 * Handler that turns numeric connection status codes into long toasts on the camera activity,
 * reading each text from string resources. Messages are handled on the Looper the Handler was
 * bound to when it was created. The no-argument Handler constructor binds it to the creating
 * thread's Looper, so it must be built on a thread that has one, normally the UI thread.
 */
package com.dalrotia.smarthome.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalrotia.smarthome.R;

final class CameraMessageHandler extends Handler {
    final CameraControlActivity activity;

    CameraMessageHandler(CameraControlActivity cameraControlActivity) {
        this.activity = cameraControlActivity;
    }

    /**
     * Codes 1, 2, 3, 5, 6 and 8 each show their connection message. Codes 4, 7 and any others show
     * nothing.
     */
    public void handleMessage(Message msg) {
        // Only msg.what is read; arg1, arg2 and obj are ignored, so a sender needs to set only the
        // code.
        switch (msg.what) {
            case 1:
                Toast.makeText(this.activity, this.activity.getString(R.string.connect_fail), Toast.LENGTH_LONG).show();
                return;
            case 2:
                Toast.makeText(this.activity, this.activity.getString(R.string.connect_suc), Toast.LENGTH_LONG).show();
                return;
            case 3:
                Toast.makeText(this.activity, this.activity.getString(R.string.connect_ing), Toast.LENGTH_LONG).show();
                return;
            case 5:
                Toast.makeText(this.activity, this.activity.getString(R.string.connect_timeout), Toast.LENGTH_LONG).show();
                return;
            case 6:
                Toast.makeText(this.activity, this.activity.getString(R.string.connect_unkonwn), Toast.LENGTH_LONG).show();
                return;
            case 8:
                Toast.makeText(this.activity, this.activity.getString(R.string.connect_passwd_error), Toast.LENGTH_LONG).show();
                return;
            default:
                return;
        }
    }
}
