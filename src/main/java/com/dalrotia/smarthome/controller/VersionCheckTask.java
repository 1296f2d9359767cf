/*
 * Runs the update check off the main thread. After preparing the app update, it fetches the latest
 * version code and compares it with the installed one. It then posts the result to the About
 * handler, where 1 means newer and 2 means not newer.
 */
package com.dalrotia.smarthome.controller;

import com.eltezo.update.AppConfig;
import com.eltezo.update.UpdateChecker;
import com.user.util.UpdateDialogs;

class VersionCheckTask implements Runnable {
    VersionCheckTask(AboutItemClickListener outer) {
        this.outer = outer;
    }

    final AboutItemClickListener outer;

    @Override
    public void run() {
        UpdateDialogs.prepareAppUpdate(outer.outer.getActivity());
        UpdateChecker updateChecker = new UpdateChecker();
        int versionCode = updateChecker.fetchLatestVersionCode();
        int currentCode = AppConfig.getVersionCode(outer.outer.getActivity());
        // Only a strictly greater remote code counts as newer: remote 12 against installed 11
        // sends 1, while 11 against 11 sends 2.
        if (versionCode > currentCode) {
            outer.outer.handler.sendEmptyMessage(1);
        } else {
            outer.outer.handler.sendEmptyMessage(2);
        }
    }
}
