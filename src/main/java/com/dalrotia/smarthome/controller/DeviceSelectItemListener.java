/*
 * Handles a pick in the fragment's main menu, then dismisses that menu. Position 0 sends message 1
 * to the fragment's handler and runs runTaskWithProgress for 2000 ms. Position 1 starts a
 * PermitJoinTask behind a progress dialog when an account is set, and otherwise toggles between
 * the grouped and all-device views. Position 2 opens the user dialog.
 */
package com.dalrotia.smarthome.controller;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.eltezo.libsmarthome.control.PermitJoinTask;
import com.dalrotia.smarthome.R;

import java.util.Objects;

class DeviceSelectItemListener implements AdapterView.OnItemClickListener {//主菜单的项点击监听器
//    列表头选择项
//    选项序号：1：扫描新设备 2：修改密码
    private final AlertDialog dialog;
    final DeviceFragment outer;
    DeviceSelectItemListener(DeviceFragment outer, AlertDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        switch (position) {
            case 0:
                outer.handler.sendEmptyMessage(1);
                outer.runTaskWithProgress(2000L);
                break;
            case 1://入网
                if (outer.hasAccount) {
                    // The message is set before the dialog is created so the dialog shows it.
                    outer.serviceHelper.setProgressMessage(outer.getString(R.string.device_wait_network));
                    outer.serviceHelper.createProgressDialog(R.style.CustomProgressDialog);
                    // requireNonNull throws if serviceHelper is null, before the task is stored or
                    // run.
                    outer.permitJoinTask = new PermitJoinTask(Objects.requireNonNull(outer.serviceHelper));
                    outer.permitJoinTask.execute("times start");
                } else {//切换全部或分组建显示
                    // The flag is flipped before the view call: true becomes false and shows the
                    // grouped view, false becomes true and shows all devices with the matching
                    // title.
                    if (outer.isGroupedView) {
                        outer.isGroupedView = false;
                        outer.showGroupedView();
                    } else {
                        outer.isGroupedView = true;
                        outer.showAllView();
                        outer.listTextView.setText(R.string.sz_text_all_device);
                    }
                }
                break;
            case 2://修改用户密码
                outer.showUserDialog();
                break;
            default:
                break;
        }
        // Runs for every position, unknown ones included.
        dialog.dismiss();
    }
}
