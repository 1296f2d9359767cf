/*
 * Applies the device type picked in the view-type dialog to the DeviceFragment, then dismisses the
 * dialog. Position 0 returns to a full view, choosing showAllView or showGroupedView from
 * isGroupedView without changing the flag. Positions 1 to 6 hide the info layout and the five type
 * layouts other than the chosen one, call that type's refresh method and set the list title. The
 * chosen type's layout is never hidden here.
 */
package com.dalrotia.smarthome.controller;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.dalrotia.smarthome.R;

class DeviceTypeItemListener implements AdapterView.OnItemClickListener {//设备显示类型对话框上的子项点击监听器
//    视图类型选项
//    0：全部视图 1：灯泡视图 2：插座视图 3：窗帘视图 4：传感器视图 5：开关视图 6：其他视图
    private final AlertDialog dialog;
    final DeviceFragment outer;
    DeviceTypeItemListener(DeviceFragment outer, AlertDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        switch (position) {
            case 0://全部视图
                // True goes with showAllView, the same pairing the main menu toggle leaves behind.
                if (outer.isGroupedView) {
                    outer.showAllView();
                } else {
                    outer.showGroupedView();
                }
                // Both full views share the all-device title.
                outer.listTextView.setText(R.string.sz_text_all_device);
                break;
            case 1://灯泡视图
                // The bulb layout is left out of this list, so its visibility is only changed if
                // refreshBulbs changes it.
                outer.infoLayout.setVisibility(View.GONE);
                outer.socketLayout.setVisibility(View.GONE);
                outer.curtainLayout.setVisibility(View.GONE);
                outer.sensorLayout.setVisibility(View.GONE);
                outer.switchLayout.setVisibility(View.GONE);
                outer.otherLayout.setVisibility(View.GONE);
                outer.refreshBulbs();
                outer.listTextView.setText(R.string.device_type_bulb);
                break;
            case 2://插座视图
                outer.infoLayout.setVisibility(View.GONE);
                // Same pattern for sockets: every layout but socketLayout is hidden before
                // refreshSockets.
                outer.bulbLayout.setVisibility(View.GONE);
                outer.curtainLayout.setVisibility(View.GONE);
                outer.sensorLayout.setVisibility(View.GONE);
                outer.switchLayout.setVisibility(View.GONE);
                outer.otherLayout.setVisibility(View.GONE);
                outer.refreshSockets();
                outer.listTextView.setText(R.string.device_type_outlet);
                break;
            case 3://窗帘视图
                outer.infoLayout.setVisibility(View.GONE);
                // Every layout but curtainLayout is hidden before refreshCurtains.
                outer.bulbLayout.setVisibility(View.GONE);
                outer.socketLayout.setVisibility(View.GONE);
                outer.sensorLayout.setVisibility(View.GONE);
                outer.switchLayout.setVisibility(View.GONE);
                outer.otherLayout.setVisibility(View.GONE);
                outer.refreshCurtains();
                outer.listTextView.setText(R.string.device_type_curtain);
                break;
            case 4://传感器视图
                outer.infoLayout.setVisibility(View.GONE);
                // Every layout but sensorLayout is hidden before refreshSensors.
                outer.bulbLayout.setVisibility(View.GONE);
                outer.socketLayout.setVisibility(View.GONE);
                outer.curtainLayout.setVisibility(View.GONE);
                outer.switchLayout.setVisibility(View.GONE);
                outer.otherLayout.setVisibility(View.GONE);
                outer.refreshSensors();
                outer.listTextView.setText(R.string.device_type_sensor);
                break;
            case 5://开关视图
                outer.infoLayout.setVisibility(View.GONE);
                // Every layout but switchLayout is hidden before refreshSwitches.
                outer.bulbLayout.setVisibility(View.GONE);
                outer.socketLayout.setVisibility(View.GONE);
                outer.curtainLayout.setVisibility(View.GONE);
                outer.sensorLayout.setVisibility(View.GONE);
                outer.otherLayout.setVisibility(View.GONE);
                outer.refreshSwitches();
                outer.listTextView.setText(R.string.device_type_switch);
                break;
            case 6://其他视图
                outer.infoLayout.setVisibility(View.GONE);
                // Every layout but otherLayout is hidden before refreshOthers.
                outer.bulbLayout.setVisibility(View.GONE);
                outer.socketLayout.setVisibility(View.GONE);
                outer.curtainLayout.setVisibility(View.GONE);
                outer.sensorLayout.setVisibility(View.GONE);
                outer.switchLayout.setVisibility(View.GONE);
                outer.refreshOthers();
                outer.listTextView.setText(R.string.device_type_other);
                break;
            default:
                break;
        }
        // Runs for every position, including ones outside 0 to 6.
        dialog.dismiss();
    }
}
