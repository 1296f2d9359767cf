/*
 * Binds device rows, each with its name, a check box and an icon chosen by device id, and keeps
 * one check state per position in devices. The two-list constructor starts every row unchecked;
 * the three-list constructor pre-checks and preselects devices matching initialDevices by UId.
 * bindView reads the stored state into the box after attaching a DeviceCheckListener for that
 * position. The icon setters have to run before binding, since unset icons stay 0.
 */
package com.eltezo.ui;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.DeviceList;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds device rows and tracks, by list position, which devices the user checks or unchecks.
 */
public class DeviceSelectionHelper {

	private int plugIcon;
	private int dimmerIcon;
	private int colorIcon;
	private int onOffLightIcon;
	private int dimmableLightIcon;
	private int thermometerIcon;
	private int sensorIcon;

	/**
	 * Package-private, so code in the same package can read and change these lists and states;
	 * checkedStates is keyed by position in devices.
	 */
	List devices;
	List selectedDevices;
	List unselectedDevices;
	SparseBooleanArray checkedStates;
	
	private List initialDevices;
	
	private Context context;

	/**
	 * Leaves the lists and checked states unset.
	 */
	public DeviceSelectionHelper() {
	}

	public DeviceSelectionHelper(Context context, List devices) {
		this.context = context;
		// Both lists start empty and every position starts unchecked, so getSelectedDevices
		// returns an empty list until something adds to it.
		this.selectedDevices = new ArrayList();
		this.unselectedDevices = new ArrayList();
		this.devices = devices;
		this.checkedStates = new SparseBooleanArray();
		for (int i = 0; i < devices.size(); i++) {
			checkedStates.put(i, false);
		}
	}

	/**
	 * A device is pre-checked, and selected, when some initial device has the same UId; object
	 * identity is not compared.
	 */
	public DeviceSelectionHelper(Context context, List devices, List initialDevices) {
		this.context = context;
		this.selectedDevices = new ArrayList();
		this.unselectedDevices = new ArrayList();
		this.devices = devices;
		this.checkedStates = new SparseBooleanArray();

		this.initialDevices = initialDevices;

		// With initialDevices null, checkedStates stays empty, and get() returns false for every
		// position.
		if (initialDevices != null) {
			Boolean flag = false;
			// Example: devices with UIds 5 and 7 and initialDevices holding UId 7 give states {0:
			// false, 1: true}, and selectedDevices holds only the second device. unselectedDevices
			// starts empty here as well.
			for (int i = 0; i < devices.size(); i++) {
				flag = false;
				for (int j = 0; j < initialDevices.size(); j++) {
					if (((DeviceInfo) initialDevices.get(j)).getUId() == ((DeviceInfo) devices
							.get(i)).getUId()) {
						flag = true;
						break;
					}
				}
				this.checkedStates.put(i, flag);
				if (flag)
					this.selectedDevices.add((DeviceInfo) devices.get(i));
			}
		} 
	}

	/**
	 * Returns the helper's own list, so additions made through it show up in isSelectedUid.
	 */
	public List getSelectedDevices() {
		return selectedDevices;
	}
	
	public void setColorIcon(int colorIcon) {
		this.colorIcon = colorIcon;
	}
	
	/**
	 * The listener for this position is attached before setChecked, so a recycled box never
	 * reports to its old position. Pre-checked devices are selected by the constructor, since a
	 * box already checked reports no change.
	 */
	public void bindView(int position, final TextView name,
			CheckBox checkBox, ImageView image) {
		name.setText(((DeviceInfo) devices.get(position)).getDeviceName());

		checkBox.setOnCheckedChangeListener(new DeviceCheckListener(
				this,position));
		checkBox.setChecked(checkedStates.get(position));

		// Device ids without a case clear the image, so a recycled view does not keep its previous
		// icon. Icons are 0 until their setters run.
		switch (((DeviceInfo) devices.get(position)).getDeviceId()) {
		case DeviceList.DEVICE_ID_SWITCH:
			image.setImageResource(onOffLightIcon);
			break;
		case DeviceList.DEVICE_ID_DIMMABLE:
			image.setImageResource(plugIcon);
			break;
		case DeviceList.DEVICE_ID_SOCKET:
			image.setImageResource(dimmableLightIcon);
			break;
		case DeviceList.DEVICE_ID_COLOR_TEMP1:
		case DeviceList.DEVICE_ID_COLOR_TEMP2:
			image.setImageResource(colorIcon);//colorbulb_blue);
			break;
		case DeviceList.DEVICE_ID_COLOR_ATABLE:
		case DeviceList.DEVICE_ID_COLOR_PHILIPS:
			image.setImageResource(dimmerIcon);//dimmer);
			break;
		case DeviceList.DEVICE_ID_CURTAIN:
			image.setImageResource(thermometerIcon);
			break;
		case DeviceList.DEVICE_ID_SAL:
			image.setImageResource(sensorIcon);
			break;
		default:
			image.setImageResource(0);
			break;
		}
	}

	/**
	 * Returns the helper's own list; none of the code in this class adds to it.
	 */
	public List getUnselectedDevices() {
		return unselectedDevices;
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
	 * Linear scan comparing UIds.
	 */
	public boolean isSelectedUid(int uid) {
		boolean exist = false;
		// Stops at the first matching UId and returns false for an empty selection.
		for (int i = 0; i < selectedDevices.size(); i++) {
			if (((DeviceInfo) selectedDevices.get(i)).getUId() == uid) {
				exist = true;
				break;
			}
		}
		return exist;
	}

}
