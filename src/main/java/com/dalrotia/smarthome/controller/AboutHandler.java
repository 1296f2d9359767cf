/*
 * Receives the outcome of VersionCheckTask on the handler's own thread, so the dialog and toast
 * are created there rather than on the worker. Code 1 builds an UpdateChecker to show the version
 * dialog, code 2 shows a short toast, and any other code is ignored.
 */
package com.dalrotia.smarthome.controller;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eltezo.update.UpdateChecker;
import com.dalrotia.smarthome.R;

class AboutHandler extends Handler {
    AboutHandler(AboutFragment outer) {
        super();
        this.outer = outer;
    }

    final AboutFragment outer;

    // 1: a newer version is available, 2: already on the latest version
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                UpdateChecker updateChecker = new UpdateChecker();
                updateChecker.showVersionDialog(outer.getActivity());
                break;
            case 2:
                Toast.makeText(outer.getActivity(), outer.getActivity().getString(R.string.sz_update_version_latest), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
