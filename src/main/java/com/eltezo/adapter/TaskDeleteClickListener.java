/*
 * Handles a tap on a task row's delete button by showing a confirmation dialog in the adapter's
 * context; cancel only dismisses it, and confirm runs TaskDeleteConfirmListener with the same
 * position.
 */
package com.eltezo.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.dalrotia.smarthome.R;

class TaskDeleteClickListener implements android.view.View.OnClickListener {
    final TaskInfoAdapter adapter;
    private final int position;

    TaskDeleteClickListener(TaskInfoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(this.adapter.context)
            .setMessage(R.string.sz_t_delete_data)
            .setNegativeButton(R.string.cancle, null)
            .setPositiveButton(R.string.sure,
                new TaskDeleteConfirmListener(this, this.position))
            .show();
    }
}
