package com.dalrotia.smarthome.controller;

import android.view.View;

import com.dalrotia.smarthome.R;

/**
 * Same top-bar handling as the scene screen, but goBack receives permissionGranted. Ids other than these
 * three do nothing.
 */
class AreaClickListener implements View.OnClickListener {
    AreaClickListener(AreaFragment outer) {
        this.outer = outer;
    }

    final AreaFragment outer;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_bt_back:
                outer.menuHelper.goBack(outer.permissionGranted);
                break;
            case R.id.top_bt_verfiy:
                outer.showMemberList();
                break;
            case R.id.user_bt_edit:
                outer.showUserEditDialog();
                break;
        }
    }
}
