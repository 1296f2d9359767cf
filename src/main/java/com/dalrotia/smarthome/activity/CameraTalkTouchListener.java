/*
 * Push-to-talk touch handler: pressing switches the camera's channel 0 from listening to speaking,
 * and releasing switches it back, with the button label changed to match each state.
 */
package com.dalrotia.smarthome.activity;

import android.view.MotionEvent;
import android.view.View;

import com.dalrotia.smarthome.R;

final class CameraTalkTouchListener implements View.OnTouchListener {
    final CameraControlActivity activity;

    CameraTalkTouchListener(CameraControlActivity cameraControlActivity) {
        this.activity = cameraControlActivity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Listening on channel 0 stops before speaking starts, and ACTION_UP reverses that
            // order; ACTION_CANCEL and move events change nothing.
            case MotionEvent.ACTION_DOWN:
                this.activity.camera.stopListening(0);
                this.activity.camera.startSpeaking(0);
                this.activity.camera.mEnableDither = true;
                this.activity.speakButton.setText(this.activity.getString(R.string.sz_camera_up_over));
                break;
            case MotionEvent.ACTION_UP:
                this.activity.camera.stopSpeaking(0);
                this.activity.camera.startListening(0);
                this.activity.camera.mEnableDither = true;
                this.activity.speakButton.setText(this.activity.getString(R.string.sz_camera_down_talk));
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling, such as
        // its pressed state and click, still runs.
        return false;
    }
}
