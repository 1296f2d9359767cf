/*
 * Backs a rename screen for one device. setActivity creates the DeviceManager and Serial on its
 * first call only. applyIntent loads the device from the "dinfo" extra, fills the name field, and
 * enables or hides editing from the "permission" flag, which defaults to true. renameDevice trims
 * and checks the name, sends it over the serial link, and on success updates the local record and
 * broadcasts the caller's action.
 */
package com.eltezo.libsmarthome.device;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.eltezo.libsmarthome.manager.DeviceManager;
import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.Serial;

public class DeviceRenamer {
	private Activity activity;
	private DeviceInfo deviceInfo;
	private boolean permitted;
	private DeviceManager controller;
	private Serial serial;
	private EditText nameEdit;
	private Button saveButton;
	private Button cancelButton;
	private String emptyNameMsg;
	private String nameTooLongMsg;
	private String renameSuccessMsg;
	private String renameFailMsg;

	public DeviceManager getController() {
		return controller;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
		if(controller == null) {
			controller = new DeviceManager();
			serial = controller.getSerial();
		}
	}

	/**
	 * nameEdit, saveButton and cancelButton must be set before this call, as they are used without
	 * null checks.
	 */
	public void applyIntent(Intent intent) {
		deviceInfo = (DeviceInfo) intent.getSerializableExtra("dinfo");
		
		permitted = intent.getBooleanExtra("permission", true);
		
		if(deviceInfo != null) {
			nameEdit.setText(deviceInfo.getDeviceName());
			// Puts the cursor after the last character of the loaded name.
			nameEdit.setSelection(deviceInfo.getDeviceName().length());
		}
		
		if(permitted) {
			saveButton.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.VISIBLE);
		} else {
			// Without permission the field is locked and both buttons are hidden but keep their
			// layout space.
			nameEdit.setEnabled(false);
			saveButton.setVisibility(View.INVISIBLE);
			cancelButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Despite the setter name, the button stored here is saveButton.
	 */
	public void setEditButton(Button saveButton) {
		this.saveButton = saveButton;
	}

	public void setNameEdit(EditText nameEdit) {
		this.nameEdit = nameEdit;
	}

	public void setInputCompleteText(String emptyNameMsg) {
		this.emptyNameMsg = emptyNameMsg;
	}

	public Serial getSerial() {
		return serial;
	}

	/**
	 * Despite the setter name, the button stored here is cancelButton.
	 */
	public void setDeleteButton(Button cancelButton) {
		this.cancelButton = cancelButton;
	}

	public void setNameTooLongText(String nameTooLongMsg) {
		this.nameTooLongMsg = nameTooLongMsg;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public void setChangeSuccessText(String renameSuccessMsg) {
		this.renameSuccessMsg = renameSuccessMsg;
	}

	public void sendBackKey() {
		// Goes back as the back key does.
		activity.onBackPressed();
	}

	public void setChangeFailText(String renameFailMsg) {
		this.renameFailMsg = renameFailMsg;
	}

	/**
	 * An empty trimmed name shows emptyNameMsg. A name of more than 17 bytes in the default
	 * charset shows nameTooLongMsg, e.g. 18 ASCII letters.
	 */
	public void renameDevice(String action) {
		String newName = "";
		int set_result = 0;
		
		if(nameEdit != null) {
			newName = nameEdit.getText().toString().trim();
		}
		
		if(newName == null || newName.equals("")) {
			Toast.makeText(activity, emptyNameMsg, 
					Toast.LENGTH_SHORT).show();
		} else {
			if(newName.getBytes().length > 17) {
				Toast.makeText(activity, nameTooLongMsg, 
						Toast.LENGTH_SHORT).show();
			} else {
				if(deviceInfo != null) {
					set_result = serial.ChangeDeviceName(deviceInfo, 
							newName.getBytes());
				}
				
				// set_result stays 0 without a device, so the failure message shows. The local name
				// changes and the broadcast goes out only on success.
				if(set_result > 0) {
					controller.renameDevice(deviceInfo.getUId(), newName);
					Toast.makeText(activity, renameSuccessMsg, 
							Toast.LENGTH_LONG).show();
					Intent intent = new Intent(action);
					activity.sendBroadcast(intent);
				} else {
					Toast.makeText(activity, renameFailMsg, 
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}
