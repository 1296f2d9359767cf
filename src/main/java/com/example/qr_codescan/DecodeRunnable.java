/*
 * Decodes the picked picture on a worker thread and posts the outcome to the activity's
 * resultHandler: what 300 with the decoded text, or what 303 with a failure message.
 */
package com.example.qr_codescan;

import android.os.Message;

import com.google.zxing.Result;

class DecodeRunnable implements Runnable {

    final MipcaActivityCapture activity;

    DecodeRunnable(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs on a worker thread, so all UI work is handed to resultHandler as a message.
        Result result = activity.decodeImage(activity.photoPath);
        if (result != null) {
            // obtainMessage returns a message already aimed at resultHandler, and sendMessage
            // queues it there for CaptureHandler.
            Message m = activity.resultHandler.obtainMessage();
            m.what = 300;
            m.obj = result.getText();
            activity.resultHandler.sendMessage(m);
        } else {
            Message m = activity.resultHandler.obtainMessage();
            m.what = 303;
            m.obj = "Scan failed!";
            activity.resultHandler.sendMessage(m);
        }

    }
}
