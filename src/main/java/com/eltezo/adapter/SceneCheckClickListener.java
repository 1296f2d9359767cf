/*
 * Handles a click on a scene row's check box by passing the row position and the current state of
 * that row's toggle button to the adapter's SceneDeviceHelper.
 */
package com.eltezo.adapter;

import android.view.View;

class SceneCheckClickListener implements View.OnClickListener {

    final SceneDeviceAdapter adapter;
    private final int position;
    private final SceneDeviceViewHolder holder;

    SceneCheckClickListener(SceneDeviceAdapter adapter, int position, SceneDeviceViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }


    @Override
    public void onClick(View v) {
        adapter.sceneHelper.toggleDevice(position,
                holder.toggleButton.isChecked());
    }
}
