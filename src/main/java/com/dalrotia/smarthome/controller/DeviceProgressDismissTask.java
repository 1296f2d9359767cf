/*
 * Posted by DelayedUiRunnable, and reaches the progress dialog through that task's outer field. It
 * dismisses the dialog, then cancels it so any cancel listener also runs.
 */
package com.dalrotia.smarthome.controller;

/**
 * Runs on the UI thread once the delay ends and closes the fragment's progress dialog.
 */
class DeviceProgressDismissTask implements Runnable {//倒计时结束后关闭进度条
    final DelayedUiRunnable task;
    DeviceProgressDismissTask(DelayedUiRunnable task) {
        this.task = task;
    }
    @Override
    public void run() {
        task.outer.progressDialog.dismiss();
        task.outer.progressDialog.cancel();
    }
}
