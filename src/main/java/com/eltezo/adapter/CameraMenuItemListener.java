/*
 * Handles a choice in a camera row's action menu. Entry 0 asks for a new name in a text field and
 * hands it to CameraRenameListener, which closes the menu only on success. Entry 1 asks for delete
 * confirmation through CameraDeleteListener and closes the menu straight away.
 */
package com.eltezo.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.dalrotia.smarthome.R;

class CameraMenuItemListener implements AdapterView.OnItemClickListener {
    final CameraMenuClickListener parent;
    private final AlertDialog dialog;
    private final int position;

    CameraMenuItemListener(CameraMenuClickListener parent, AlertDialog dialog, int position) {
        this.parent = parent;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent2, View view, int position2,
                            long id) {
        // position2 is the menu entry tapped; the field position is the camera row.
        switch (position2) {
            case 0:// 修改
                // The EditText is shared with CameraRenameListener, which reads its text when the
                // positive button is pressed.
                final EditText input = new EditText(parent.adapter.context);
                new android.app.AlertDialog.Builder(parent.adapter.context)
                        .setTitle(parent.adapter.context.getString(R.string.prompt))
                        .setMessage(parent.adapter.context.getString(R.string.inputNewName))
                        .setView(input)
                        .setPositiveButton(R.string.sure, new CameraRenameListener(this, input, position, dialog))
                        .setNegativeButton(R.string.cancle, null).create().show();
                break;
            case 1:
                new android.app.AlertDialog.Builder(parent.adapter.context)
                        .setMessage(R.string.sz_t_delete_data)
                        .setNegativeButton(R.string.cancle, null)
                        .setPositiveButton(R.string.sure, new CameraDeleteListener(this, position)).show();
                // Closing the menu does not close the confirm dialog, which was built separately.
                dialog.dismiss();

                break;
            default:
                break;
        }
    }

}
