/*
 * Backs a sensor device detail screen. The caller injects views, label strings and drawable ids
 * through the setters, then calls setActivity, initHandler and applyIntent in that order.
 * applyIntent reads the device and permission flag and, when the device status is above zero,
 * starts the SensorRefreshHandler loop with message 11. refreshView shows the icon, picture and
 * placeholder status for the device id, and the handler later fills in live readings through the
 * shared fields. stopRefresh ends the loop and releaseBitmaps frees the decoded images.
 */
package com.eltezo.libsmarthome.device;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltezo.libsmarthome.datainfo.BitmapUtils;
import com.eltezo.libsmarthome.manager.DeviceManager;
import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.DeviceList;
import com.eltezo.zllctl.Serial;

public class DeviceDetailHelper {
	private Activity activity;
	/**
	 * Package-private so SensorRefreshHandler can read the sensor list through it.
	 */
	DeviceManager controller;
	private Serial serial;
	private Button powerButton;
	private ImageView iconView;
	private ImageView pictureView;
	private LinearLayout controlLayout;
	private Button deleteButton;
	private EditText nameEdit;
	private Bitmap iconBitmap;
	private Bitmap pictureBitmap;
	private boolean permitted;
	/**
	 * Shared with SensorRefreshHandler, which reschedules itself through this field, and
	 * stopRefresh removes its messages.
	 */
	Handler handler;
	TextView statusView;
	TextView timeView;
	/**
	 * Target size passed to every decodeSampledResource call for both icon and picture.
	 */
	private static int imageSize = 50;
	/**
	 * Prepended to every on/off label, both here and in SensorRefreshHandler.
	 */
	String statePrefix;
	
	
	private String emptyNameMsg;
	private String nameTooLongMsg;
	private String renameSuccessMsg;
	private String renameFailMsg;

	String lightLabel;
	String doorOnLabel;
	String doorOffLabel;
	String occupancyOnLabel;
	String occupancyOffLabel;
	String gasOnLabel;
	String gasOffLabel;
	String smokeOnLabel;
	String smokeOffLabel;
	String pm25Label;
	String tempPrefix;
	String humidityPrefix;
	String timePrefix;
	String coOnLabel;
	String coOffLabel;

	private int temperaturePicture;
	private int temperatureIcon;
	private int doorIcon;
	private int doorPicture;
	private int occupancyIcon;
	private int occupancyPicture;
	private int gasIcon;
	private int gasPicture;
	private int smokeIcon;
	private int smokePicture;
	private int pm25Icon;
	private int pm25Picture;
	private int lightIcon;
	private int lightPicture;
	private int coIcon;
	private int coPicture;
	
	DeviceInfo deviceInfo;

	/**
	 * Last reading drawn by SensorRefreshHandler, which skips redraws while the value is
	 * unchanged; starting at -1 makes the first reading draw unless it is itself -1.
	 */
	int lastSensorValue = -1;

	/**
	 * A status of 0 picks the off label and any other value the on label, e.g. state 1 gives
	 * statePrefix followed by the on label.
	 */
	private String statusText(int status, String on, String off) {
		return status == 0 ? statePrefix + off : statePrefix + on;
	}
	
	/**
	 * Decodes both resources on each call and replaces the stored bitmaps; views that were never
	 * set are skipped, and releaseBitmaps later recycles whichever pair is current.
	 */
	private void loadImages(int icon, int picture) {
		iconBitmap = BitmapUtils.decodeSampledResource(activity.getResources(), 
				icon, imageSize);
		
		if(iconView != null) {
			iconView.setImageBitmap(iconBitmap);
		}
		
		pictureBitmap = BitmapUtils.decodeSampledResource(activity.getResources(),
				picture, imageSize);
		
		if(pictureView != null) {
			pictureView.setImageBitmap(pictureBitmap);
		}
	}
	
	public DeviceManager getController() {
		return controller;
	}
	
	public void setDoorIcon(int id) {
		this.doorIcon = id;
	}

	/**
	 * The DeviceManager and its Serial are created only on the first call; later calls just swap
	 * the activity.
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
		if(controller == null) {
			controller = new DeviceManager();
			serial = controller.getSerial();
		}
	}

	/**
	 * The permission flag defaults to true when the extra is absent. powerButton, controlLayout,
	 * deleteButton and nameEdit must already be set, since they are used without null checks.
	 */
	public void applyIntent(Intent intent) {
		deviceInfo = (DeviceInfo) intent.
				getSerializableExtra("dinfo");
		
		permitted = intent.getBooleanExtra("permission", true);
		
		if(permitted) {
			powerButton.setVisibility(View.VISIBLE);
			controlLayout.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the power button's space while GONE removes the delete button from
			// the layout; controlLayout keeps whatever visibility it had.
			powerButton.setVisibility(View.INVISIBLE);
			deleteButton.setVisibility(View.GONE);
			nameEdit.setEnabled(false);
		}
		
		// Polling starts only for a status above zero, 200 ms from now; initHandler must have run
		// first because handler is used here.
		if(deviceInfo != null) {
			if(deviceInfo.getDeviceStatus() > 0) {
				handler.sendEmptyMessageDelayed(11, 200);
			}
		}
	}

	public void setEditButton(Button powerButton) {
		this.powerButton = powerButton;
	}

	public void setNameEdit(EditText nameEdit) {
		this.nameEdit = nameEdit;
	}

	public void setIconView(ImageView iconView) {
		this.iconView = iconView;
	}

	public void setTaskLayout(LinearLayout controlLayout) {
		this.controlLayout = controlLayout;
	}

	public void setLightText(String lightLabel) {
		this.lightLabel = lightLabel;
	}

	public void setStatusView(TextView statusView) {
		this.statusView = statusView;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public void setDoorPicture(int doorPicture) {
		this.doorPicture = doorPicture;
	}

	public void setDeleteButton(Button deleteButton) {
		this.deleteButton = deleteButton;
	}

	public void setPictureView(ImageView pictureView) {
		this.pictureView = pictureView;
	}

	public void setPm25Text(String pm25Label) {
		this.pm25Label = pm25Label;
	}

	public void setTimeView(TextView timeView) {
		this.timeView = timeView;
	}

	public void initHandler() {
		handler = new SensorRefreshHandler(this);
	}

	public void setLightIcon(int lightIcon) {
		this.lightIcon = lightIcon;
	}

	public void setOccupyText(String statePrefix) {
		this.statePrefix = statePrefix;
	}
	
	/**
	 * Does nothing without a device. For an id with no case below, the images stay unchanged and
	 * the status text is set empty.
	 */
	public void refreshView() {
		if(deviceInfo != null) {
			nameEdit.setText(deviceInfo.getDeviceName());
			// Puts the cursor at the end of the name.
			nameEdit.setSelection(deviceInfo.getDeviceName().length());
			StringBuilder statusTextBuilder = new StringBuilder();
			byte deviceState = deviceInfo.getDeviceState();
			switch(deviceInfo.getDeviceId()) {
			case DeviceList.DEVICE_ID_HUMAN:
				loadImages(occupancyIcon, occupancyPicture);
				statusTextBuilder.append(statusText(deviceState, occupancyOnLabel,
						occupancyOffLabel).toString().trim());
				break;
				
			case DeviceList.DEVICE_ID_GAS:
				loadImages(gasIcon, gasPicture);
				statusTextBuilder.append(statusText(deviceState, gasOnLabel,
						gasOffLabel).toString().trim());
				break;
				
			case DeviceList.DEVICE_ID_THTB1:
			case DeviceList.DEVICE_ID_THTB2:
				loadImages(temperatureIcon, temperaturePicture);
				// Placeholders until the handler has readings, e.g. tempPrefix "T" and
				// humidityPrefix "H" give "T --    H --".
				statusTextBuilder.append(tempPrefix + " " + "--" + "    " + 
						humidityPrefix + " " + "--");
				break;
				
			case DeviceList.DEVICE_ID_DOOR:
				loadImages(doorIcon, doorPicture);
				statusTextBuilder.append(statusText(deviceState, doorOnLabel, 
						doorOffLabel).toString().trim());
				break;
				
			case DeviceList.DEVICE_ID_SMOKE:
				loadImages(smokeIcon, smokePicture);
				statusTextBuilder.append(statusText(deviceState, smokeOnLabel,
						smokeOffLabel).toString().trim());
				break;
				
			case DeviceList.DEVICE_ID_PM250:
				loadImages(pm25Icon, pm25Picture);
				statusTextBuilder.append(pm25Label + "--");
				break;
				
			case DeviceList.DEVICE_ID_LIGHT:
				loadImages(lightIcon, lightPicture);
				statusTextBuilder.append(lightLabel + "--");
				break;
				
			case DeviceList.DEVICE_ID_CO:
				loadImages(coIcon, coPicture);
				statusTextBuilder.append(statusText(deviceState, coOnLabel,
						coOffLabel).toString().trim());
				break;
			}
			
			statusView.setText(statusTextBuilder);
		}
	}

	public void setLightPicture(int lightPicture) {
		this.lightPicture = lightPicture;
	}

	public void setDoorYesText(String doorOnLabel) {
		this.doorOnLabel = doorOnLabel;
	}

	/**
	 * Sends the delete over the serial link first, then drops the local entry by UId; without a
	 * device nothing happens.
	 */
	public void deleteDevice() {
		if (deviceInfo != null) {
			serial.deleteDevice(deviceInfo);
			controller.removeDevice(deviceInfo.getUId());
		}
	}

	public void setOccupancyIcon(int occupancyIcon) {
		this.occupancyIcon = occupancyIcon;
	}

	public void setDoorNoText(String doorOffLabel) {
		this.doorOffLabel = doorOffLabel;
	}

	public void sendBackKey() {
		// Goes back as the back key does.
		activity.onBackPressed();
	}

	public void setOccupancyPicture(int occupancyPicture) {
		this.occupancyPicture = occupancyPicture;
	}

	public void setOccupyYesText(String occupancyOnLabel) {
		this.occupancyOnLabel = occupancyOnLabel;
	}

	/**
	 * Each run of message 11 schedules the next, so removing the pending one ends the polling
	 * loop.
	 */
	public void stopRefresh() {
		if (handler != null) {
			handler.removeMessages(11);
		}
	}

	public void setTemperatureIcon(int temperatureIcon) {
		this.temperatureIcon = temperatureIcon;
	}

	public void setOccupyNoText(String occupancyOffLabel) {
		this.occupancyOffLabel = occupancyOffLabel;
	}

	/**
	 * The isRecycled checks make repeated calls harmless.
	 */
	public void releaseBitmaps() {
		if (iconBitmap != null && !iconBitmap.isRecycled()) {
			iconBitmap.recycle();
		}
		
		if(pictureBitmap != null && !pictureBitmap.isRecycled()) {
			pictureBitmap.recycle();
		}
	}

	public void setTemperaturePicture(int temperaturePicture) {
		this.temperaturePicture = temperaturePicture;
	}

	public void setBurnGasYesText(String gasOnLabel) {
		this.gasOnLabel = gasOnLabel;
	}

	public void setBurnGasNoText(String gasOffLabel) {
		this.gasOffLabel = gasOffLabel;
	}

	public void setBurnGasIcon(int gasIcon) {
		this.gasIcon = gasIcon;
	}

	public void setSmogYesText(String smokeOnLabel) {
		this.smokeOnLabel = smokeOnLabel;
	}

	public void setBurnGasPicture(int gasPicture) {
		this.gasPicture = gasPicture;
	}

	public void setSmogNoText(String smokeOffLabel) {
		this.smokeOffLabel = smokeOffLabel;
	}

	public void setPm25Icon(int pm25Icon) {
		this.pm25Icon = pm25Icon;
	}

	public void setCoYesText(String coOnLabel) {
		this.coOnLabel = coOnLabel;
	}

	public void setPm25Picture(int pm25Picture) {
		this.pm25Picture = pm25Picture;
	}

	public void setCoNoText(String coOffLabel) {
		this.coOffLabel = coOffLabel;
	}

	public void setSmogIcon(int smokeIcon) {
		this.smokeIcon = smokeIcon;
	}

	public void setTemperatureText(String tempPrefix) {
		this.tempPrefix = tempPrefix;
	}

	public void setSmogPicture(int smokePicture) {
		this.smokePicture = smokePicture;
	}

	public void setHumidityText(String humidityPrefix) {
		this.humidityPrefix = humidityPrefix;
	}

	public void setCoIcon(int coIcon) {
		this.coIcon = coIcon;
	}

	public void setRefreshTimeText(String timePrefix) {
		this.timePrefix = timePrefix;
	}

	public void setCoPicture(int coPicture) {
		this.coPicture = coPicture;
	}

	public void setInputCompleteText(String emptyNameMsg) {
		this.emptyNameMsg = emptyNameMsg;
	}

	public void setNameTooLongText(String nameTooLongMsg) {
		this.nameTooLongMsg = nameTooLongMsg;
	}

	public void setChangeSuccessText(String renameSuccessMsg) {
		this.renameSuccessMsg = renameSuccessMsg;
	}

	public void setChangeFailText(String renameFailMsg) {
		this.renameFailMsg = renameFailMsg;
	}

	/**
	 * Rejects an empty trimmed name, then a name over 17 bytes in the platform default charset
	 * (UTF-8 on Android). For example, 17 ASCII letters pass, but 6 characters of three bytes each
	 * make 18 and fail. Only a positive result from ChangeDeviceName updates the local name and
	 * broadcasts the given action so other screens can refresh.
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
				
				// set_result stays 0 when no device was passed, so that case shows the failure
				// message. The local copy is renamed and the broadcast goes out only on success.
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
