/*
 * Keeps a selection helper's selected and unselected device lists and per-position checked states
 * in step with one row's checkbox.
 */
package com.eltezo.ui;

import android.widget.CompoundButton;

import com.eltezo.zllctl.DeviceInfo;

class DeviceCheckListener implements CompoundButton.OnCheckedChangeListener {
	/**
	 * Fixed at construction; each change reads whatever device is at this index in the helper's
	 * device list.
	 */
	private final int position;
	final DeviceSelectionHelper adapter;
	DeviceCheckListener(DeviceSelectionHelper adapter,int position)
	{
		this.adapter=adapter;
		this.position=position;
	}
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean flag) {
		if (flag) {// 选中：尚未选中的设备加入已选列表
			// The uid check keeps a device from being added twice when its box is checked again.
			if (!adapter.isSelectedUid(((DeviceInfo) adapter.devices.get(position)).getUId())) {
				adapter.selectedDevices.add((DeviceInfo) adapter.devices.get(position));
			}
			adapter.checkedStates.put(position, true);
		} else { // 取消：已选设备移到取消列表
			if (adapter.isSelectedUid(((DeviceInfo) adapter.devices.get(position)).getUId())) {
				adapter.selectedDevices.remove((DeviceInfo) adapter.devices.get(position));
				adapter.unselectedDevices.add((DeviceInfo) adapter.devices.get(position));
			}
			adapter.checkedStates.put(position, false);
		}
	}
}
