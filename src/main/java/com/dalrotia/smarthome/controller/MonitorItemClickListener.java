/*
 * Opens CameraControlActivity for the tapped camera, passing it as a Serializable extra under
 * "cameraIndex".
 */
package com.dalrotia.smarthome.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.eltezo.libsmarthome.datainfo.CameraDevice;
import com.dalrotia.smarthome.activity.CameraControlActivity;

final class MonitorItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final MonitorFragment fragment;

    MonitorItemClickListener(MonitorFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView adapterview, View view, int position,long l) 
    {
        // position is used directly as an index into the static list, so it holds only while that
        // list matches the adapter's rows.
        fragment.selectedCamera = (CameraDevice)MonitorFragment.cameraList.get(position);
      
		Bundle bundle = new Bundle();
		bundle.putSerializable("cameraIndex", fragment.selectedCamera);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(fragment.getActivity(), CameraControlActivity.class);
		fragment.startActivity(intent);
    }
}
