/*
 * Edits one device passed in through an intent: loadDevice fills the name field, icons and toggle,
 * and sets edit rights from the intent extras. renameDevice and deleteDevice send changes through
 * the Serial from the DeviceManager, then update that manager's records. handleBroadcast keeps the
 * toggle in step with state broadcasts for the same device. Views, messages and icon ids come in
 * through setters and must be set before loadDevice reads them. attachActivity must run before
 * loadDevice, renameDevice or deleteDevice, because it creates the connector and serial they use.
 */
package com.eltezo.libsmarthome.device;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.eltezo.libsmarthome.datainfo.BitmapUtils;
import com.eltezo.libsmarthome.manager.DeviceManager;
import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.DeviceList;
import com.eltezo.zllctl.Serial;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class DeviceEditor {
	/**
	 * Taken from connector in attachActivity and null until then.
	 */
	Serial serial ;
	DeviceInfo device;

	private Bitmap primaryBitmap;
	private Bitmap secondaryBitmap;
	
	private Activity activity;
	private boolean permitted;

	private ImageView primaryIcon;
	private ImageView secondaryIcon;

	private EditText nameInput;
	private Button editButton;
	private Button deleteButton;
	private ToggleButton switchButton;

	private String successMessage;
	private String failureMessage;
	private String emptyNameMessage;
	private String tooLongMessage;
	
	private DeviceManager connector ;
	/**
	 * Replaced at the end of each loadDevice with the connector's controller device list.
	 */
	private List roomDevices;
	
	private int firstTypeIconId;
	private int firstTypeBadgeId;
	
	private int secondTypeIconId;
	private int secondTypeBadgeId;
	
	private int thirdTypeIconId;
	private int thirdTypeBadgeId;
	
	/**
	 * Decodes the icon with decodeSampledResource at 50 and the badge with decodeResourceLowMemory
	 * at 1. Both bitmaps are kept in fields, so recycleBitmaps can free them even when no
	 * ImageView was set.
	 */
	private void loadIcons(int iconId, int badgeId){
		primaryBitmap = BitmapUtils.decodeSampledResource(activity.getResources(), iconId, 50);
		if (primaryIcon != null) {
			primaryIcon.setImageBitmap(primaryBitmap);
		}
		secondaryBitmap = BitmapUtils.decodeResourceLowMemory(activity.getResources(), badgeId, 1);
		if (secondaryIcon != null) {
			secondaryIcon.setImageBitmap(secondaryBitmap);
		}
	}
	
	/**
	 * Call after setSwitchButton; with no toggle set, no listener is attached.
	 */
	public void bindSwitchListener() {
		if (switchButton != null) {
			switchButton.setOnCheckedChangeListener(new DeviceToggleListener(this));
		}
	}
	
	public void setFirstTypeIconId(int firstTypeIconId) {
		this.firstTypeIconId = firstTypeIconId;
	}
	
	/**
	 * The connector and serial are created only on the first call; later calls just swap the
	 * activity.
	 */
	public void attachActivity(Activity act) {
		activity = act;
		if (connector == null) {
			connector = new DeviceManager();
			serial = connector.getSerial() ;
		}
	}

	/**
	 * A missing "uId" reads as -1 and no loaded device counts as 0, so with no device only a
	 * broadcast carrying uId 0 updates the toggle. A positive "state" checks the toggle; zero, a
	 * negative value or a missing one unchecks it. If bindSwitchListener ran, Android also calls
	 * its listener when the checked state changes.
	 */
	public void handleBroadcast(Intent intent){
		int uid = intent.getIntExtra("uId", - 1);
		DeviceInfo dev = device;
		int currentUId = dev!=null?dev.getUId():0;
		if (uid == currentUId) {
			int state = intent.getIntExtra("state", 0);
			if (state > 0) {
				if (switchButton != null)
					switchButton.setChecked(true);
			}
			else {
				if (switchButton != null)
					switchButton.setChecked(false);
			}		
		}
	}
	
	public void setEditButton(Button button) {
		editButton = button;
	}

	public void setNameInput(EditText input) {
		nameInput = input;
	}

	public void setPrimaryIcon(ImageView icon) {
		primaryIcon = icon;
	}

	public void setSwitchButton(ToggleButton button) {
		switchButton = button;
	}
	
	public void setEmptyNameMessage(String msg) {
		emptyNameMessage = msg;
	}

	/**
	 * Sends the delete through serial first, then drops the uId from connector; does nothing when
	 * no device is loaded.
	 */
	public void deleteDevice(){
		if( device !=null  ){
			serial.deleteDevice(device);
			connector.removeDevice(device.getUId());
		}
	}
	
	public void setFirstTypeBadgeId(int firstTypeBadgeId) {
		this.firstTypeBadgeId = firstTypeBadgeId;
	}
	
	/**
	 * "permission" defaults to true when the intent lacks it, so editing is allowed unless a
	 * sender passes false.
	 */
	public void loadDevice(Intent intent) {
		device = (DeviceInfo) intent.getSerializableExtra("dinfo");
		permitted = intent.getBooleanExtra("permission", true);

		if (device != null) {
			if (nameInput != null) {
				nameInput.setText(device.getDeviceName());
				// Puts the cursor after the last character of the name.
				nameInput.setSelection(device.getDeviceName().length());
			}
			// NOTEPAPER and SWITCH share the first icon pair. Any other device id loads no icons
			// and leaves earlier bitmaps in place.
			switch (device.getDeviceId()) {
			case DeviceList.DEVICE_ID_NOTEPAPER:
			case DeviceList.DEVICE_ID_SWITCH:
				loadIcons(firstTypeIconId, firstTypeBadgeId);
				break;
				
			case DeviceList.DEVICE_ID_SOCKET:
				loadIcons(secondTypeIconId, secondTypeBadgeId);
				break;
				
			case DeviceList.DEVICE_ID_SAL:
				loadIcons(thirdTypeIconId, thirdTypeBadgeId);
				break;
			}
			// Same rule as handleBroadcast: state above 0 means checked.
			if (device.getDeviceState() > 0) {
				if (switchButton != null)
					switchButton.setChecked(true);
			}
			else {
				if (switchButton != null)
					switchButton.setChecked(false);
			}
		}

		// Edit and delete are shown only when permitted and an edit button was set. Otherwise the
		// edit button is hidden, the name field is disabled and delete is hidden.
		if (permitted && editButton != null) {
			editButton.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.VISIBLE);
		}
		else {
			if (editButton != null)
				editButton.setVisibility(View.INVISIBLE);
			if (nameInput != null)
				nameInput.setEnabled(false);
			deleteButton.setVisibility(View.INVISIBLE);
		}
		roomDevices = new ArrayList();
		roomDevices = connector.getControllerDevices();
		
	}

	public void setDeleteButton(Button deleteButton) {
		this.deleteButton = deleteButton;
	}

	public void setSecondaryIcon(ImageView icon) {
		secondaryIcon = icon;
	}
	
	public void setTooLongMessage(String msg) {
		tooLongMessage = msg;
	}

	/**
	 * Goes back as the back key does.
	 */
	public void goBack() {
		activity.onBackPressed();
	}

	public void setSecondTypeIconId(int secondTypeIconId) {
		this.secondTypeIconId = secondTypeIconId;
	}

	public void setSuccessMessage(String msg) {
		successMessage = msg;
	}

	public void recycleBitmaps(){
		if (primaryBitmap != null && !primaryBitmap.isRecycled()) {
			primaryBitmap.recycle();
		}
		if (secondaryBitmap != null && !secondaryBitmap.isRecycled()) {
			secondaryBitmap.recycle();
		}
	}

	public void setSecondTypeBadgeId(int secondTypeBadgeId) {
		this.secondTypeBadgeId = secondTypeBadgeId;
	}

	public void setFailureMessage(String msg) {
		failureMessage = msg;	
	}

	public void setThirdTypeIconId(int thirdTypeIconId) {
		this.thirdTypeIconId = thirdTypeIconId;
	}

	/**
	 * The name is trimmed, and a missing input counts as empty. The limit applies to bytes of the
	 * platform default charset (UTF-8 on Android), not to characters. For example, "Lamp" is 4
	 * bytes and passes, while nine 2-byte characters make 18 bytes and are rejected.
	 */
	public void renameDevice(String action) {
		String devName = nameInput!=null?nameInput.getText().toString().trim():"";
		int status = 0 ;
		if (devName != null && !devName.equals("")) {
			if (devName.getBytes().length > 17) {
				Toast.makeText(activity, tooLongMessage, Toast.LENGTH_SHORT).show();
			}
			else {
				if( this.device != null ){
					try {
						status = serial.ChangeDeviceName(this.device, devName.getBytes("utf-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				// status stays 0 when no device is loaded or encoding fails, so those cases show
				// failureMessage. Only a positive status renames the device in connector and
				// broadcasts the action.
				if (status > 0) {
					connector.renameDevice(device.getUId(),  devName );
					Toast.makeText(activity, successMessage, Toast.LENGTH_LONG).show();
					// The broadcast carries only the caller's action string and no extras.
					Intent newIntent = new Intent(action);
					activity.sendBroadcast(newIntent);
				}
				else {
					Toast.makeText(activity, failureMessage, Toast.LENGTH_LONG).show();
				}
			}
		}
		else {
			Toast.makeText(activity, emptyNameMessage, Toast.LENGTH_SHORT).show();
		}
	}
	
	public void setThirdTypeBadgeId(int thirdTypeBadgeId) {
		this.thirdTypeBadgeId = thirdTypeBadgeId;
	}
	
}
