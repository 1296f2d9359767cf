/*
 * Click listener that makes a tapped view act like the back key, by calling onBackPressed on the
 * camera activity it holds.
 */
package com.dalrotia.smarthome.activity;

import android.view.View;

final class CameraBackListener implements View.OnClickListener {
    final CameraControlActivity activity;

    CameraBackListener(CameraControlActivity cameraControlActivity) {
        this.activity = cameraControlActivity;
    }

    public void onClick(View v) {
        activity.onBackPressed();
    }
}
