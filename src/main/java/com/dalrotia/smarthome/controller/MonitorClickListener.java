/*
 * Routes clicks from MonitorFragment's header buttons and the user dialog's edit button, reading
 * the fragment's package-visible fields directly.
 */
package com.dalrotia.smarthome.controller;

import android.content.Intent;
import android.view.View;

import com.dalrotia.smarthome.R;
import com.dalrotia.smarthome.activity.NewCameraActivity;

final class MonitorClickListener implements android.view.View.OnClickListener
{
    final MonitorFragment fragment;

    MonitorClickListener(MonitorFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(View view)
    {
        switch(view.getId())
        {
        // Any other view id is ignored.
        default:
            break;

        case R.id.top_bt_back:
            fragment.menuHelper.goBack(fragment.permissionGranted);
            break;

        case R.id.top_bt_verfiy:
            // With permission granted, configuration opens NewCameraActivity directly; without it,
            // the password dialog appears first.
            if(fragment.permissionGranted)
            {
                Intent intent1 = new Intent(fragment.getActivity(), NewCameraActivity.class);
        		fragment.getActivity().startActivity(intent1);
            } else
            {
                fragment.showUserDialog();
            }
            break;

        case R.id.user_bt_edit:
            fragment.showUserEditDialog();
            break;
        }
    }
}
