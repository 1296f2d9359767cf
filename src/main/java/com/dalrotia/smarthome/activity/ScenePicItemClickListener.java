/*
 * Applies a preset icon picked from the ModeAdapter list to the new scene. It sets the preview
 * image, replaces the name field with the icon's name, records the icon id through sceneEditor and
 * closes the dialog.
 */
package com.dalrotia.smarthome.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.eltezo.adapter.ModeAdapter;
import com.user.custom.AreaIcon;

final class ScenePicItemClickListener implements AdapterView.OnItemClickListener {
    private final ModeAdapter adapter;
    private final AlertDialog dialog;
    final NewSceneActivity activity;

    ScenePicItemClickListener(NewSceneActivity newSceneActivity, ModeAdapter adapter, AlertDialog dialog) {
        this.activity = newSceneActivity;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        AreaIcon icon = (AreaIcon) this.adapter.getItem(position);
        this.activity.iconView.setImageResource(icon.getIconRes());
        if (!this.activity.nameEdit.getText().toString().trim().equals("")) {
            this.activity.nameEdit.setText("");
        }
        this.activity.nameEdit.setText(icon.getName());
        // Moves the cursor to the end of the inserted name, so further typing adds to it.
        this.activity.nameEdit.setSelection(icon.getName().length());
        this.activity.sceneEditor.setImagePath(icon.getIconId());
        this.dialog.dismiss();
    }
}
