/*
 * Delete-button handler for a UserInfoAdapter row. It shows a confirm dialog whose positive button
 * runs DeleteDataConfirmListener for the bound position; cancel does nothing.
 */
package com.eltezo.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.dalrotia.smarthome.R;

class DeleteDataClickListener implements View.OnClickListener {
    final UserInfoAdapter adapter;
    private final int position;

    DeleteDataClickListener(UserInfoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        /* 提示 */
        new AlertDialog.Builder(adapter.context)
                .setMessage(R.string.sz_t_delete_data)
                .setNegativeButton(R.string.cancle, null)
                .setPositiveButton(R.string.sure,
                        new DeleteDataConfirmListener(this, position)).show();

    }
}
