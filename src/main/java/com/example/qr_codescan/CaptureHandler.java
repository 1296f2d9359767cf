/*
 * Receives decode outcomes from DecodeRunnable, closes the progress dialog, and either passes the
 * text of a what-300 message to handleResult or shows the text of a what-303 message as a long
 * toast.
 */
package com.example.qr_codescan;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CaptureHandler extends Handler {

    final MipcaActivityCapture activity;

    CaptureHandler(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Every message dismisses the dialog, including any what value with no case;
        // onActivityResult creates the dialog before it starts the decode thread.
        activity.progressDialog.dismiss();
        switch (msg.what) {
            case 300:

                String result = (String) msg.obj;
                activity.handleResult(result, activity.bitmap);

                break;
            case 303:
                Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_LONG).show();
                break;
        }
    }
}
