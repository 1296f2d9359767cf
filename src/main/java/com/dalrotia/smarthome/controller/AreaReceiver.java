package com.dalrotia.smarthome.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltezo.zllctl.GroupInfo;
import com.dalrotia.smarthome.activity.NewAreaActivity;

/**
 * New and update actions reload the groups. The member reply opens the editor for the group at
 * outer.index, which AreaItemClickListener sets, while that index is still in the grid. Other
 * actions are ignored.
 */
class AreaReceiver extends BroadcastReceiver {
    AreaReceiver(AreaFragment outer) {
        super();
        this.outer = outer;
    }

    final AreaFragment outer;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(
                "com.dalrotia.smarthome.AreaFragment.newgroouprsp")) {
            outer.loadGroups();
        } else if (intent.getAction().equals(
                "com.dalrotia.smarthome.AreaFragment.updategroup")) {
            outer.loadGroups();
        } else if (intent.getAction().equals(
                "com.dalrotia.smarthome.AreaFragment.getgroupmember")
                && outer.index < outer.areaAdapter.getCount()) {
            Intent newIntent = new Intent(outer.getActivity(), NewAreaActivity.class);
            outer.menuHelper.openAreaEditor(intent, (GroupInfo) outer.areaAdapter
                    .getItem(outer.index), newIntent);
        }
    }
}
