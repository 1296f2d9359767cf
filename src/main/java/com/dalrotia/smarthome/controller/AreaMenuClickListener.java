/*
 * For a resync, sends message 1 to the fragment's handler. AreaSyncHandler then clears local
 * groups, asks the gateway 200 ms later and refreshes the list 1600 ms after that. Meanwhile a
 * progress dialog shows and an AreaRefreshTask runs on its own thread.
 */
package com.dalrotia.smarthome.controller;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalrotia.smarthome.activity.NewAreaActivity;
import com.user.custom.CustomDialogs;

/**
 * Area menu: position 0 resyncs groups, and 1 opens NewAreaActivity when permissionGranted is set,
 * otherwise the user dialog. The menu always closes afterwards.
 */
class AreaMenuClickListener implements AdapterView.OnItemClickListener {
    AreaMenuClickListener(AreaFragment outer, AlertDialog dialog) {
        super();
        this.outer = outer;
        this.dialog = dialog;
    }

    final AreaFragment outer;
    private final AlertDialog dialog;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        switch (position) {
            case 0: {
                outer.handler.sendEmptyMessage(1);
                // Created lazily and kept on the fragment, so repeated resyncs reuse one dialog
                // instance.
                if (outer.progressDialog == null) {
                    outer.progressDialog = CustomDialogs.createProgressDialog(outer
                            .getActivity());
                }
                outer.progressDialog.show();
                // The task is given this listener rather than the fragment, and it runs on a
                // separate thread alongside the timed sync messages.
                AreaRefreshTask updateTask = new AreaRefreshTask(this);
                Thread thread = new Thread(updateTask);
                thread.start();
                break;
            }
            case 1: {
                if (outer.permissionGranted) {
                    Intent intent = new Intent(outer.getActivity(), NewAreaActivity.class);
                    outer.startActivity(intent);
                } else {
                    outer.showUserDialog();
                }
                break;
            }
        }
        dialog.dismiss();
    }
}
