/*
 * Sends clicks from the device screen's buttons to the owning DeviceFragment: menu, view type and
 * password edit open their dialogs, and back goes through the fragment's serviceHelper.
 */
package com.dalrotia.smarthome.controller;

import android.view.View;

import com.dalrotia.smarthome.R;

class DeviceButtonListener implements View.OnClickListener {//设备列表视图上的按钮监听器
    final DeviceFragment outer;
    DeviceButtonListener(DeviceFragment outer) {
        this.outer = outer;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_bt_verfiy:
                //弹出菜单
                outer.showMenuDialog();
                break;
            case R.id.device_bt_list:
                //弹出选择视图类型对话框
                outer.showTypeDialog();
                break;
            case R.id.device_bt_back:
                //返回
                outer.serviceHelper.goBack(outer.hasAccount);
                break;
            case R.id.user_bt_edit:
                //编辑密码
                outer.showUserEditDialog();
                break;
            default:
                break;
        }
    }
}
