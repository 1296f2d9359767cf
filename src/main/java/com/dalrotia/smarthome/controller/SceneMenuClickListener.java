/*
 * Handles the scene menu. Position 0 sends message 1 to start the scene resync, shows a lazily
 * created progress dialog and runs SceneRefreshTask on a new thread. Position 1 opens
 * NewSceneActivity when permissionGranted is set, and otherwise the user dialog. The menu is
 * dismissed after any position.
 */
package com.dalrotia.smarthome.controller;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.eltezo.libsmarthome.datainfo.SceneManager;
import com.eltezo.zllctl.SenceInfo;
import com.dalrotia.smarthome.activity.NewSceneActivity;
import com.user.custom.CustomDialogs;

class SceneMenuClickListener implements AdapterView.OnItemClickListener {
    SceneMenuClickListener(SceneFragment outer, AlertDialog dialog) {
        super();
        this.outer = outer;
        this.dialog = dialog;
    }

    final SceneFragment outer;
    private final AlertDialog dialog;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (position) {
            case 0: {
                outer.handler.sendEmptyMessage(1);
                if (outer.progressDialog == null) {
                    outer.progressDialog = CustomDialogs.createProgressDialog(outer.getActivity());
                }
                outer.progressDialog.show();
                SceneRefreshTask update = new SceneRefreshTask(this);
                Thread thread = new Thread(update);
                thread.start();
                break;
            }
            case 1: {
                if (outer.permissionGranted) {
                    Intent intent = new Intent(outer.getActivity(), NewSceneActivity.class);
                    // Stored scene state is cleared and a fresh SenceInfo made current before the
                    // activity starts, so SceneManager no longer holds the scene set by the last
                    // list tap.
                    SceneManager.clearScene();
                    SceneManager.currentScene = new SenceInfo();
                    outer.getActivity().startActivity(intent);
                } else {
                    outer.showUserDialog();
                }
            }
        }
        dialog.dismiss();
    }
}
