/*
 * Asks for confirmation before deleting a scene tile: the dialog's cancel button only dismisses
 * it, and the confirm button hands the same position to SceneDeleteConfirmListener.
 */
package com.eltezo.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.dalrotia.smarthome.R;

class SceneDeleteClickListener implements android.view.View.OnClickListener {
    final SceneAdapter adapter;
    private final int position;
    
    SceneDeleteClickListener(SceneAdapter adapter, int position) {
    	this.adapter = adapter;
    	this.position = position;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(this.adapter.context)
        .setMessage(R.string.sz_t_delete_data)
        .setNegativeButton(R.string.cancle, null)
        .setPositiveButton(R.string.sure, new SceneDeleteConfirmListener(this,position))
        .show();
    }
}
