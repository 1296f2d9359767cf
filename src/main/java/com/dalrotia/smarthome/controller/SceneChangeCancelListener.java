/*
 * Cancel handler for SceneFragment's edit dialog. editDialog is read from the fragment at click
 * time, so it must be set before the button shows.
 */
package com.dalrotia.smarthome.controller;

import android.view.View;

/**
 * Closes only the edit dialog. The input dialog stays open.
 */
class SceneChangeCancelListener implements View.OnClickListener {
    SceneChangeCancelListener(SceneFragment outer) {
        super();
        this.outer = outer;
    }

    final SceneFragment outer;

    @Override
    public void onClick(View view) {
        outer.editDialog.dismiss();
    }
}
