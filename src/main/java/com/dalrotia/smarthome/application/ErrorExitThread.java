/*
 * Thread that shows an error-exit toast using CrashHandler's context and asks SendErrorLogService
 * to send an error log.
 */
package com.dalrotia.smarthome.application;

import android.os.Looper;
import android.widget.Toast;

import com.dalrotia.smarthome.R;
import com.dalrotia.smarthome.service.SendErrorLogService;

class ErrorExitThread extends Thread {
    final CrashHandler crashHandler;

    ErrorExitThread(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    @Override
    public void run() {
        // Toast needs a looper on the calling thread; loop() then blocks this thread until the
        // looper quits.
        Looper.prepare();
        Toast.makeText(this.crashHandler.context, this.crashHandler.context.getString(R.string.sz_app_error_exit), Toast.LENGTH_LONG).show();
        SendErrorLogService.getInstance().sendErrorLog("error:made by 1");
        Looper.loop();
    }
}
