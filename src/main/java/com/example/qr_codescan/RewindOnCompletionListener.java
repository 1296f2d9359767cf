package com.example.qr_codescan;

import android.media.MediaPlayer;

/**
 * When the beep has finished playing, rewind to queue up another one.
 */
class RewindOnCompletionListener implements MediaPlayer.OnCompletionListener {

    final MipcaActivityCapture activity;

    RewindOnCompletionListener(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // Rewinding lets the next start() play the beep from the beginning.
        player.seekTo(0);
    }
}
