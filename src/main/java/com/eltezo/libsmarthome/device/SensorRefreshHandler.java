/*
 * Each message 11 first schedules the next one after 1000 ms, so the loop keeps going until
 * stopRefresh removes it. It then scans the sensor list for entries matching the shown device's
 * UId. It redraws the status only when the reading differs from owner.lastSensorValue, and stamps
 * timeView with the current time.
 */
package com.eltezo.libsmarthome.device;

import android.os.Handler;
import android.os.Message;

import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.DeviceList;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Polls the list from owner.controller.getSensorDevices() and shows the reading of the entry whose UId
 * matches owner.deviceInfo. owner.deviceInfo must be non-null.
 */
class SensorRefreshHandler extends Handler {
	final DeviceDetailHelper owner;
	
	SensorRefreshHandler(DeviceDetailHelper owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		StringBuilder statusTextBuilder = new StringBuilder();
		
		switch(message.what) {
		case 11:
			// Rescheduled before any work so the early return below still keeps polling.
			owner.handler.sendEmptyMessageDelayed(11, 1000);
			DeviceInfo deviceInfo = new DeviceInfo();
			List<DeviceInfo> dl = owner.controller.getSensorDevices();
			
			// A null or empty list shows nothing this tick, but the next poll is already queued.
			if(dl != null && dl.size() != 0) {
				for(int i = 0; i < dl.size(); i++) {
					deviceInfo = dl.get(i);
					if(deviceInfo.getUId() != owner.deviceInfo.getUId()) {
						continue;
					} else {
						// Only redraw when the sensor value has changed
						if(owner.lastSensorValue == deviceInfo.getSensordata()) {
							// This return leaves handleMessage, so later list entries are not
							// checked on this tick.
							return;
						}
						owner.lastSensorValue = deviceInfo.getSensordata();
						// The loop does not stop at a match, so if several entries share the UId,
						// each changed one redraws the status and the last one wins.
						switch(owner.deviceInfo.getDeviceId()) {
						case DeviceList.DEVICE_ID_HUMAN:
							// Any reading other than 1 shows the off label.
							if(deviceInfo.getSensordata() == 1) {
								statusTextBuilder.append(owner.statePrefix + owner.occupancyOnLabel);
							} else {
								statusTextBuilder.append(owner.statePrefix + owner.occupancyOffLabel);
							}
							break;
							
						case DeviceList.DEVICE_ID_GAS:
							if(deviceInfo.getSensordata() == 1) {
								statusTextBuilder.append(owner.statePrefix + owner.gasOnLabel);
							} else {
								statusTextBuilder.append(owner.statePrefix + owner.gasOffLabel);
							}
							break;
							
						case DeviceList.DEVICE_ID_THTB1:
						case DeviceList.DEVICE_ID_THTB2:
							// Only the attribute of the matched entry is shown, so the status
							// holds either temperature or humidity, not both.
							switch(deviceInfo.getAttribID()) {
							case 0: 
								// The reading is in hundredths, e.g. 2350 becomes "23.5 ℃" after
								// the temperature prefix.
								statusTextBuilder.append(owner.tempPrefix 
										+ deviceInfo.getSensordata() / (double)100 + " " + "℃");
								break;
								
							case 17:
								// Humidity is shown raw, after three spaces.
								statusTextBuilder.append("   " + owner.humidityPrefix 
										+ deviceInfo.getSensordata());
								break;
							default:
								// Other attributes show this literal text.
								statusTextBuilder.append("unknowType");
								break;
							}
							break;
							
						case DeviceList.DEVICE_ID_DOOR: 
							if(deviceInfo.getSensordata() == 1) {
								statusTextBuilder.append(owner.statePrefix + owner.doorOnLabel);
							} else {
								statusTextBuilder.append(owner.statePrefix + owner.doorOffLabel);
							}
							break;
							
						case DeviceList.DEVICE_ID_SMOKE:
							if(deviceInfo.getSensordata() == 1) {
								statusTextBuilder.append(owner.statePrefix + owner.smokeOnLabel);
							} else {
								statusTextBuilder.append(owner.statePrefix + owner.smokeOffLabel);
							}
							break;
							
						case DeviceList.DEVICE_ID_LIGHT:
							statusTextBuilder.append(owner.lightLabel 
									+ deviceInfo.getSensordata());
							break;
							
						case DeviceList.DEVICE_ID_PM250: 
							statusTextBuilder.append(owner.pm25Label 
									+ deviceInfo.getSensordata());
							break;
							
						case DeviceList.DEVICE_ID_CO:
							if(deviceInfo.getSensordata() == 1) {
								statusTextBuilder.append(owner.statePrefix + owner.coOnLabel);
							} else {
								statusTextBuilder.append(owner.statePrefix + owner.coOffLabel);
							}
							break;
						}
						
						// A device id with no case above sets empty text.
						owner.statusView.setText(statusTextBuilder);
						// HH gives 24-hour time, e.g. 14:05:09.
						String strDateFormat = "HH:mm:ss";
						SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
						// java.sql.Date extends java.util.Date, so the formatter still gets hours,
						// minutes and seconds from the milliseconds.
						Date date = new Date(System.currentTimeMillis());
						String time = sdf.format(date);
						owner.timeView.setText(owner.timePrefix + time);
					}
				}
			}
			break;
		}
	}
}
