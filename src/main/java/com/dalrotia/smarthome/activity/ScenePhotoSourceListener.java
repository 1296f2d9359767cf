/*
 * Starts the photo source picked for a new scene and closes the source dialog: row 0 opens the
 * image gallery with request code 1, and row 1 the camera with request code 2.
 */
package com.dalrotia.smarthome.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ScenePhotoSourceListener implements AdapterView.OnItemClickListener {
    private final AlertDialog dialog;
    final NewSceneActivity activity;

    ScenePhotoSourceListener(NewSceneActivity newSceneActivity, AlertDialog dialog) {
        this.activity = newSceneActivity;
        this.dialog = dialog;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int which, long id) {
        switch (which) {
            case 0:
                Intent getImage = new Intent();
                getImage.setType("image/*");
                getImage.setAction("android.intent.action.GET_CONTENT");
                this.activity.startActivityForResult(getImage, 1);
                this.dialog.dismiss();
                return;
            case 1:
                this.activity.startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), 2);
                this.dialog.dismiss();
                return;
            // Any other row leaves the dialog open, because dismiss is called only inside the two
            // handled cases.
            default:
                return;
        }
    }
}
