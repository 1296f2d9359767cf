/*
 * Save handler for SceneFragment's password change form. The old, new and repeat fields go to
 * dataManager.changePassword, which does all the checking, and this class only acts on the int it
 * returns.
 */
package com.dalrotia.smarthome.controller;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dalrotia.smarthome.R;

/**
 * Only a positive result closes both dialogs, edit first, then input, and shows the success toast.
 * Otherwise both stay open.
 */
class SceneChangePasswordListener implements View.OnClickListener {
    SceneChangePasswordListener(SceneFragment outer, EditText oldView, EditText newView, EditText repeatView) {
        super();
        this.outer = outer;
        this.oldView = oldView;
        this.newView = newView;
        this.repeatView = repeatView;
    }

    final SceneFragment outer;
    /**
     * Stored as views so changePassword reads their text when Save is clicked.
     */
    private final EditText oldView;
    private final EditText newView;
    private final EditText repeatView;

    @Override
    public void onClick(View view) {
        int state = outer.dataManager.changePassword(outer.getActivity(), oldView, newView, repeatView);
        if (state > 0) {
            outer.editDialog.dismiss();
            // inputDialog closes after editDialog, so no dialog of this flow is left open.
            outer.inputDialog.dismiss();
            Toast.makeText(outer.getActivity(), outer.getString(R.string.sz_change_suc), Toast.LENGTH_SHORT).show();
        }
    }
}
