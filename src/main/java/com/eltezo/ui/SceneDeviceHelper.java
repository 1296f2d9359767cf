/*
 * Binds device rows for choosing a scene's members and keeps one check state per position in
 * devices. The two-argument constructor starts every row unchecked; the three-argument one checks
 * the devices that sceneInfo lists and records their ids in selectedIds. toggleDevice adds or
 * removes SceneData entries in SceneManager.currentScene, found by UId through
 * SceneManager.indexOfSceneId, and bindToggleButton and updateSceneDeviceState read and write the
 * state of those entries. currentScene has to be set before rows are toggled.
 */
package com.eltezo.ui;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.eltezo.libsmarthome.datainfo.SceneData;
import com.eltezo.libsmarthome.datainfo.SceneManager;
import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.DeviceList;
import com.eltezo.zllctl.SenceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * sceneMode false shows live device state on toggles. sceneMode true shows the type of the
 * device's entry in SceneManager.currentScene. Edits always go to currentScene, never to
 * sceneInfo.
 */
public class SceneDeviceHelper {

	private int plugIcon;
	private int colorIcon;
	private int dimmerIcon;
	private int onOffLightIcon;
	private int dimmableLightIcon;
	private int thermometerIcon;
	private int sensorIcon;
	private int smartPlugIcon;

	private List selectedDevices;
	private List devices;
	private SenceInfo sceneInfo;

	/**
	 * Filled only by the three-argument constructor; toggleDevice does not update it, so it keeps
	 * the ids of the scene as first loaded.
	 */
	private List selectedIds = new ArrayList();
	private SparseBooleanArray checkedStates;

	private Context context;

	/**
	 * Fixed by the constructor used and read only by bindToggleButton.
	 */
	private boolean sceneMode = false;

	/*
	 * 场景设备构造函数
	 */
	public SceneDeviceHelper(Context context, List devices) {
		this.context = context;
		this.devices = devices;
		this.sceneMode = false;

		this.selectedDevices = new ArrayList();
		this.checkedStates = new SparseBooleanArray();
		// Every position starts unchecked, and selectedIds stays empty on this path.
		for (int i = 0; i < devices.size(); i++) {
			checkedStates.put(i, false);
		}
	}

	/**
	 * sceneMode is true even when sceneInfo is null. checkedStates is then empty and every row
	 * reads unchecked.
	 */
	public SceneDeviceHelper(Context context, List devices, SenceInfo sceneInfo) {
		this.context = context;
		this.devices = devices;
		this.sceneInfo = sceneInfo;
		this.sceneMode = true;

		this.selectedDevices = new ArrayList();
		this.checkedStates = new SparseBooleanArray();

		if (this.sceneInfo != null) {
			Boolean flag = false;
			// Example: devices with UIds 3 and 9 and a scene whose entries have id 9 give states
			// {0: false, 1: true} and selectedIds [9].
			for (int i = 0; i < devices.size(); i++) {
				flag = false;
				for (int j = 0; j < sceneInfo.senceDatas.size(); j++) {
					// Entries match devices by id == UId. The first match stops the search, so
					// each device adds one id.
					if (sceneInfo.senceDatas.get(j).getId() == ((DeviceInfo) devices
							.get(i)).getUId()) {
						selectedIds
								.add(sceneInfo.senceDatas.get(j)
										.getId());
						flag = true;
						break;
					}
				}

				this.checkedStates.put(i, flag);
			}
		} 
	}

	/**
	 * Returns the helper's own list; toggleDevice adds a device each time it removes that device's
	 * entry, so a device checked and unchecked twice appears twice.
	 */
	public List getSelectedDevices() {
		return selectedDevices;
	}

	public void setColorIcon(int colorIcon) {
		this.colorIcon = colorIcon;
	}

	public void bindView(int position, CheckBox checkBox, ImageView image,
			TextView name) {
		// No listener is attached here, so a listener already on the box from earlier binding sees
		// this change.
		checkBox.setChecked(checkedStates.get(position));
		// Falls back to the UId as text when the device has no name.
		if (((DeviceInfo) devices.get(position)).getDeviceName() != null) {
			name.setText(((DeviceInfo) devices.get(position)).getDeviceName());
		} else {
			name.setText(((DeviceInfo) devices.get(position)).getUId() + "");
		}
		
		// Unlisted device ids clear the image, so a recycled view does not keep its previous icon.
		switch (((DeviceInfo) devices.get(position)).getDeviceId()) {
		// Unlike DeviceSelectionHelper's switch, this one also handles DEVICE_ID_DIMMABLE2 and
		// DEVICE_ID_IR_CONTROL.
		case DeviceList.DEVICE_ID_SWITCH:
			image.setImageResource(onOffLightIcon);
			break;
		case DeviceList.DEVICE_ID_SOCKET:
			image.setImageResource(dimmableLightIcon);
			break;
		case DeviceList.DEVICE_ID_DIMMABLE:
		case DeviceList.DEVICE_ID_DIMMABLE2:
			image.setImageResource(plugIcon);
			break;
		case DeviceList.DEVICE_ID_COLOR_ATABLE:
		case DeviceList.DEVICE_ID_COLOR_PHILIPS:
			image.setImageResource(dimmerIcon);
			break;
		case DeviceList.DEVICE_ID_COLOR_TEMP1:
		case DeviceList.DEVICE_ID_COLOR_TEMP2:
			image.setImageResource(colorIcon);
			break;
		case DeviceList.DEVICE_ID_CURTAIN:
			image.setImageResource(thermometerIcon);
			break;
		case DeviceList.DEVICE_ID_SAL:
			image.setImageResource(sensorIcon);
			break;
		case DeviceList.DEVICE_ID_IR_CONTROL:
			image.setImageResource(smartPlugIcon);
			break;
		default:
			image.setImageResource(0);
			break;
		}
	}

	/**
	 * Flips the stored state; flag does not decide checked. flag sets the new entry's type to 1 or
	 * 0. Checking adds an entry, and unchecking removes it and records the device in
	 * selectedDevices.
	 */
	public void toggleDevice(int position, boolean flag) {
		int index = -1;
		// A position never stored reads false, so its first toggle makes it checked.
		checkedStates.put(position, !checkedStates.get(position));
		if (checkedStates.get(position)) {
			SceneData sd = new SceneData();
			sd.setId(((DeviceInfo) devices.get(position)).getUId());
			sd.setDeviceId(((DeviceInfo) devices.get(position)).getDeviceId());
			// Example: toggleDevice(2, true) on an unchecked row adds an entry with state 1 for
			// device 2; a second call with either flag removes it.
			if (flag) {
				sd.setState((byte) 1);
			}else {
				sd.setState((byte) 0);
			}

			// currentScene is read here before the null check below, so it must be non-null when
			// checking a row.
			if (SceneManager.currentScene.senceDatas.size() == 0) {
				sd.setParam1((byte) 100);
			}

			// param1 becomes 100 when the scene is empty or any entry belongs to another UId. It
			// keeps the SceneData default only if every entry has this UId.
			for (int i = 0; i < SceneManager.currentScene.senceDatas.size(); i++) {
				if (((DeviceInfo) devices.get(position)).getUId() != SceneManager.currentScene.senceDatas
						.get(i).getId()) {
					sd.setParam1((byte) 100);
				}
			}

			if (SceneManager.currentScene != null) {
				index = SceneManager.indexOfSceneId(((DeviceInfo) devices
						.get(position)).getUId());
				// An existing entry for this UId is kept with its old type, so no duplicate is
				// added.
				if (index < 0) {
					SceneManager.currentScene.senceDatas.add(sd);
				}

			}
		} else {
			// Unchecking a device with no entry leaves the state false and selectedDevices
			// unchanged.
			index = SceneManager.indexOfSceneId(((DeviceInfo) devices
					.get(position)).getUId());
			if (index >= 0) {
				if (SceneManager.currentScene != null) {
					SceneManager.currentScene.senceDatas.remove(index);
				}
				// getSelectedDevices returns devices removed from the scene here.
				selectedDevices.add((DeviceInfo) devices.get(position));
				checkedStates.put(position, false);
			}
		}
	}

	/**
	 * In scene mode, an unchecked row or one without an entry leaves the button as it was. Type or
	 * state > 0 means on, and signed negatives show off.
	 */
	public void bindToggleButton(ToggleButton button, int position) {
		int index = -1;
		if (sceneMode) {
			if (checkedStates.get(position)) {
				index = SceneManager.indexOfSceneId(((DeviceInfo) devices
						.get(position)).getUId());
				if (index >= 0) {
					// currentScene is read here without a null check, so scene mode needs it set.
					if (SceneManager.currentScene.senceDatas
							.get(index).getState() > 0) {
						button.setChecked(true);
					} else {
						button.setChecked(false);
					}
				}
			}
		} else {
			// Outside scene mode the row's checked state is ignored and only the live device state
			// counts.
			if (((DeviceInfo) devices.get(position)).getDeviceState() > 0) {
				button.setChecked(true);
			} else {
				button.setChecked(false);
			}
		}
	}

	public List getSelectedIds() {
		return selectedIds;
	}

	public void setPlugIcon(int plugIcon) {
		this.plugIcon = plugIcon;
	}

	public void setDimmerIcon(int dimmerIcon) {
		this.dimmerIcon = dimmerIcon;
	}

	public void setOnOffLightIcon(int onOffLightIcon) {
		this.onOffLightIcon = onOffLightIcon;
	}

	public void setDimmableLightIcon(int dimmableLightIcon) {
		this.dimmableLightIcon = dimmableLightIcon;
	}

	public void setThermometerIcon(int thermometerIcon) {
		this.thermometerIcon = thermometerIcon;
	}

	public void setSensorIcon(int sensorIcon) {
		this.sensorIcon = sensorIcon;
	}	
	/**
	 * Positions never stored read false.
	 */
	public boolean isChecked(int position) {
		return checkedStates.get(position);
	}

	/**
	 * Copies the device's current state into its scene entry's type. It does nothing when the
	 * device has no entry.
	 */
	public void updateSceneDeviceState(int position) {
		// Runs whatever sceneMode and the row's checked state are; the comparison only skips
		// rewriting an equal value.
		int index = SceneManager.indexOfSceneId(((DeviceInfo) devices
				.get(position)).getUId());
		if (index >= 0) {
			if (SceneManager.currentScene.senceDatas.get(index)
					.getState() != ((DeviceInfo) devices
							.get(position)).getDeviceState()) {
				SceneManager.currentScene.senceDatas
						.get(index).setState(((DeviceInfo) devices
								.get(position)).getDeviceState());
			}
		}
	}

}
