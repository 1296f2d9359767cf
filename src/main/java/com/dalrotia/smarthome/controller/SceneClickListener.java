/*
 * Routes top-bar clicks on the scene screen: back goes to menuHelper.goBack, verify opens the
 * member list, and the user edit button opens its dialog; any other view id does nothing.
 */
package com.dalrotia.smarthome.controller;

import android.view.View;

import com.dalrotia.smarthome.R;

class SceneClickListener implements View.OnClickListener {
    SceneClickListener(SceneFragment outer) {
        this.outer = outer;
    }

    final SceneFragment outer;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_bt_back:
                // permissionGranted is passed to goBack unchanged.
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
