/*
 * Copies seek bar progress into HalfLampActivity's level field and leaves acting on it to the
 * activity.
 */
package com.dalrotia.smarthome.activity;

import android.widget.SeekBar;

class HalfLampSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final HalfLampActivity activity;

    HalfLampSeekBarListener(HalfLampActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
        // isSeeking becomes false when the progress is set from code, so it records whether the
        // latest level came from the user.
        this.activity.isSeeking = fromUser;
        this.activity.level = value;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
