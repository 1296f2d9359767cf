/*
 * Save handler of SceneFragment's password dialog. dataManager.checkPassword reads keyView and
 * does the validation, and this class acts only on the int it returns.
 */
package com.dalrotia.smarthome.controller;

import android.view.View;
import android.widget.EditText;

/**
 * The input dialog closes only when checkPassword returns a positive value. Zero or a negative
 * value keeps it open.
 */
class ScenePasswordConfirmListener implements View.OnClickListener {
    ScenePasswordConfirmListener(SceneFragment outer, EditText keyView) {
        super();
        this.outer = outer;
        this.keyView = keyView;
    }

    final SceneFragment outer;
    /**
     * Held as the view so its current text is read at click time.
     */
    private final EditText keyView;

    @Override
    public void onClick(View view) {
        int state = outer.dataManager.checkPassword(outer.getActivity(), keyView);
        if (state > 0) {
            outer.inputDialog.dismiss();
        }
    }
}
