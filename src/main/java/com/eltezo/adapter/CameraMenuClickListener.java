/*
 * Opens a camera row's action menu: a dialog whose ListView shows the adapter's menuItems. The
 * item listener gets the dialog and the camera position, so a chosen action can close the menu and
 * act on the right camera.
 */
package com.eltezo.adapter;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.dalrotia.smarthome.R;

class CameraMenuClickListener implements View.OnClickListener {
    final CameraListAdapter adapter;
    private final int position;

    CameraMenuClickListener(CameraListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        /* 修改、删除 */
        /* 初始化菜单项 */
        adapter.menuAdapter = new UseListAdapter(adapter.context, adapter.menuItems);
        // Inflated with no parent, because the dialog takes it through setView.
        final View view2 = LayoutInflater.from(adapter.context).inflate(
                R.layout.use_item_list, null);
        final ListView listView = (ListView) view2
                .findViewById(R.id.use_item_lv_list);
        // The same menuItems list is reused, so the menu always has the entries the constructor
        // built.
        listView.setAdapter(adapter.menuAdapter);

        final AlertDialog alertDialog = new android.app.AlertDialog.Builder(
                adapter.context).setView(view2).create();
        alertDialog.show();
        // Attached after show(). Taps can only happen once the dialog is on screen, so no click is
        // missed.
        listView.setOnItemClickListener(new CameraMenuItemListener(this, alertDialog, position));
    }

}
