/*
 * Handles taps on the area grid. The position is saved in outer.index first, because AreaReceiver
 * reads that index when the group-member reply arrives. With permissionGranted set, it shows a
 * progress dialog and requests that group's members. Otherwise it opens AreaControlActivity with
 * the GroupInfo as the "ginfo" extra.
 */
package com.dalrotia.smarthome.controller;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.eltezo.zllctl.GroupInfo;
import com.dalrotia.smarthome.R;
import com.dalrotia.smarthome.activity.AreaControlActivity;

class AreaItemClickListener implements AdapterView.OnItemClickListener {
    AreaItemClickListener(AreaFragment outer) {
        this.outer = outer;
    }

    final AreaFragment outer;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long id) {
        outer.index = position;
        if (outer.permissionGranted) {
            outer.menuHelper.createProgressDialog(R.style.CustomProgressDialog);
            outer.menuHelper.requestGroupMembers(((GroupInfo) outer.areaAdapter.getItem(outer.index))
                    .getGroupId());
        } else {
            Intent intent = new Intent(outer.getActivity(), AreaControlActivity.class);
            intent.putExtra("ginfo", (GroupInfo) outer.areaAdapter
                    .getItem(position));
            outer.getActivity().startActivity(intent);
        }
    }
}
