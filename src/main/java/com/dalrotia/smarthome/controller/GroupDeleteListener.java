/*
 * On dialog confirmation, deletes the group through menuHelper by its name, not its id, then
 * refreshes the group list; the button index is ignored.
 */
package com.dalrotia.smarthome.controller;

import android.content.DialogInterface;

import com.eltezo.zllctl.GroupInfo;

class GroupDeleteListener implements DialogInterface.OnClickListener {
    GroupDeleteListener(AreaFragment outer, GroupInfo group) {
        this.outer = outer;
        this.group = group;
    }

    final AreaFragment outer;
    private final GroupInfo group;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        outer.menuHelper.deleteGroup(group.getGroupName());
        outer.refreshGroups();
    }
}
