/*
 * Offers the photo-source choice for a device. Results return to the fragment's onActivityResult
 * with requestCode 1 for a gallery pick or 2 for a camera shot, so that method tells the two
 * sources apart by these codes.
 */
package com.dalrotia.smarthome.controller;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

/**
 * Position 0 builds a gallery pick intent for any image type, and 1 a camera capture intent. Each
 * is passed to startActivityForResult with its own code, 1 or 2.
 */
class DevicePhotoPickerListener implements AdapterView.OnItemClickListener {
    DevicePhotoPickerListener(DeviceFragment outer, AlertDialog dialog) {
        super();
        this.outer = outer;
        this.dialog = dialog;
    }

    final DeviceFragment outer;
    private final AlertDialog dialog;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long id) {
        switch (position) {
            case 0: {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                outer.startActivityForResult(intent, 1);
                break;
            }
            case 1: {
                // No EXTRA_OUTPUT is set, so the camera app returns only a small thumbnail bitmap
                // in the result data.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                outer.startActivityForResult(intent, 2);
                break;
            }
        }
        // Other positions start nothing and only close the dialog; the isShowing check skips
        // dismissing a dialog that is already closed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
