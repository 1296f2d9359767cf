/*
 * Process-wide singleton. init stores the context and installs the handler as the default for
 * every thread. From then on, any uncaught exception prints its trace, starts ErrorExitThread,
 * waits three seconds and ends the process.
 */
package com.dalrotia.smarthome.application;

import android.content.Context;
import android.os.Process;

/**
 * Keeps the application context and catches every uncaught exception: ErrorExitThread shows the
 * error-exit notice and hands the error on, then the process ends.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static CrashHandler instance = new CrashHandler();

    Context context;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        new ErrorExitThread(this).start();
        // Leaves the notice time to show before the process ends.
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // No earlier default handler is stored or called, so killing the process is the last step
        // of handling.
        Process.killProcess(Process.myPid());
    }
}
