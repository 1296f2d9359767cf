/*
 * Starts the image source chosen in the picker list and closes the picker; the request codes let
 * the activity's onActivityResult tell the two sources apart.
 */
package com.dalrotia.smarthome.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class PicPickerItemListener implements AdapterView.OnItemClickListener {
    private final AlertDialog dialog;
    final CustomPicPickerListener parent;

    PicPickerItemListener(CustomPicPickerListener customPicPickerListener, AlertDialog dialog) {
        this.parent = customPicPickerListener;
        this.dialog = dialog;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int which, long id) {
        // Row 0 opens the gallery picker with request code 1 and row 1 the camera with code 2; any
        // other row starts nothing but still closes the dialog.
        if (which == 0) {
            Intent getImage = new Intent();
            getImage.setType("image/*");
            getImage.setAction("android.intent.action.GET_CONTENT");
            this.parent.activity.startActivityForResult(getImage, 1);
        } else if (which == 1) {
            this.parent.activity.startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), 2);
        }
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
