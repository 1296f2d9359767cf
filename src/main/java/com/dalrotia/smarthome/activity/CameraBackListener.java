package com.dalrotia.smarthome.activity;

import android.view.View;

import java.io.IOException;

final class CameraBackListener implements View.OnClickListener {
    final CameraControlActivity activity;

    CameraBackListener(CameraControlActivity cameraControlActivity) {
        this.activity = cameraControlActivity;
    }

    public void onClick(View v) {
        // Runs as a separate process. A failure only prints the stack trace.
        try {
            // Simulates a press of the back key
            Runtime.getRuntime().exec("input keyevent 4");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
