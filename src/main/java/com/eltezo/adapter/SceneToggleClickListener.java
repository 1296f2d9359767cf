/*
 * Handles a click on a scene row's toggle button. It sends state 1 through the adapter's serial
 * when the button is now checked and 0 otherwise, stores the same value on the row's DeviceInfo,
 * then asks the helper to update the scene state for that position.
 */
package com.eltezo.adapter;

import android.view.View;

import com.eltezo.zllctl.DeviceInfo;

class SceneToggleClickListener implements View.OnClickListener {

    final SceneDeviceAdapter adapter;
    private final SceneDeviceViewHolder holder;
    private final int position;

    SceneToggleClickListener(SceneDeviceAdapter adapter, SceneDeviceViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }



    @Override
    public void onClick(View v) {
        // A ToggleButton has already flipped its checked state when onClick runs, so this reads
        // the state the user just chose.
        if (holder.toggleButton.isChecked()) {
            adapter.serial.setDeviceState((DeviceInfo) adapter.items
                    .get(position), 1);
            ((DeviceInfo) adapter.items.get(position))
                    .setDeviceState((byte) 1);

            adapter.sceneHelper.updateSceneDeviceState(position);

        } else {

            adapter.serial.setDeviceState((DeviceInfo) adapter.items
                    .get(position), 0);

            ((DeviceInfo) adapter.items.get(position))
                    .setDeviceState((byte) 0);

            adapter.sceneHelper.updateSceneDeviceState(position);
        }
    }
}
