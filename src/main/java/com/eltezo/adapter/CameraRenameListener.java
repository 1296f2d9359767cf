/*
 * Positive-button handler of the camera rename dialog. It checks the typed name and shows a toast
 * for an empty or too-long one. Otherwise it sends an update broadcast carrying the camera's uid,
 * the new name and its current password, then closes the row's menu dialog.
 */
package com.eltezo.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.eltezo.libsmarthome.datainfo.CameraDevice;
import com.dalrotia.smarthome.R;

class CameraRenameListener implements DialogInterface.OnClickListener {
    final CameraMenuItemListener parent;
    private final EditText input;
    private final int position;
    /**
     * The row's menu dialog from CameraMenuClickListener, not the rename dialog; the rename dialog
     * closes by itself when its button is pressed.
     */
    private final AlertDialog dialog;

    CameraRenameListener(CameraMenuItemListener parent, EditText input, int position, AlertDialog dialog) {
        this.parent = parent;
        this.input = input;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog2, int which) {
        // Trimmed, so a name of only spaces counts as empty.
        String username = input.getText().toString().trim();
        // After this toast the menu stays open, so the user can choose modify again.
        if (username == null || username.equals("")) {
            Toast.makeText(parent.parent.adapter.context,
                    R.string.inputcomplete, Toast.LENGTH_SHORT).show();
            return;
        } else if (username.getBytes().length > 18) {
            Toast.makeText(parent.parent.adapter.context,
                    R.string.nameToLongError, Toast.LENGTH_SHORT).show();
        } else {
            String uid = ((CameraDevice) parent.parent.adapter.cameras.get(position))
                    .getUid();
            // The current password is sent along unchanged, so the update carries both fields.
            String password = ((CameraDevice) parent.parent.adapter.cameras
                    .get(position)).getDevicePassword();
            // As with deletion, each entry whose uid matches sends its own broadcast, and a null
            // uid sends none.
            for (int i = 0; i < parent.parent.adapter.cameras.size(); i++) {
                if (uid != null
                        && uid.equals(((CameraDevice) parent.parent.adapter.cameras.get(i))
                        .getUid())) {
                    Intent upintent = new Intent();
                    upintent.setAction("com.feibi.callback");
                    upintent.putExtra("action", 10);
                    upintent.putExtra("cameraflag", "update");
                    upintent.putExtra("updateuid", uid);
                    upintent.putExtra("updatename", username);
                    upintent.putExtra("updatepasswd", password);
                    upintent.setPackage(parent.parent.adapter.context.getPackageName());
                    parent.parent.adapter.context.sendBroadcast(upintent);
                }
            }
            // Reached only on the success branch.
            dialog.dismiss();
        }

    }

}
