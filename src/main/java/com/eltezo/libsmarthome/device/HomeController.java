/*
 * Keeps a smart-home screen in step with a gateway: it shows three chosen sensor readings, builds
 * and posts alarm notifications, and streams gateway firmware over the serial link. Call order
 * matters: attach supplies the activity, DeviceManager and serial, createHandler makes the handler
 * every other method posts to, and the setters fill in labels, view ids and texts before
 * restorePrefs, handleIntent or the dialogs use them. Readings flow from
 * deviceManager.getSensorDevices into the pm250, th and tb fields and their views, each select or
 * refresh method queuing its own message id again 4 s later. savePrefs and restorePrefs carry the
 * chosen uids and last values across runs, while handleIntent turns an incoming intent into
 * notification text by matching task actions. The upgrade step and updating flag are static, so
 * all instances share them.
 */
package com.eltezo.libsmarthome.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.eltezo.database.SmartHomeDao;
import com.eltezo.libsmarthome.manager.DeviceManager;
import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.DeviceList;
import com.eltezo.zllctl.Serial;
import com.eltezo.zllctl.TaskDeviceDetails;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class HomeController {

	/**
	 * Message ids posted to handler: the refresh methods requeue the POLL ids and the select
	 * methods the SELECT ids, each 4 s ahead, and onDeviceSelected and restorePrefs also post
	 * them.
	 */
	private final static int PM250_UID_POLL = 1001;
	private final static int TH_UID_POLL = 1002;
	private final static int TB_UID_POLL = 1003;
	private final static int PM250_UID_SELECT = 1004;
	private final static int TH_UID_SELECT = 1005;
	private final static int TB_UID_SELECT = 1006;
	private final static int MSG_PRINT = 7;
	private final static int MSG_BUSY_SET = 8;
	private final static int MSG_GET_UPGRATE_INFO = 101;
	private final static int MSG_READY_FOR_UPGRADE = 102;
	private final static int MSG_BEGIN_UPGRADE = 103;

	private TextView thTextView;
	private TextView tbTextView;
	/**
	 * Last values shown; the views are touched only when a new reading differs from these.
	 */
	private int thValue = 0;
	private int tbValue = 0;

	private ProgressBar thProgressBar;

	private TextView pm250TextView;
	private int pm250Value = 0;

	private SharedPreferences prefs;

	/**
	 * Uids of the chosen devices; 0 means none is chosen, and restorePrefs then starts the
	 * matching SELECT message instead of polling.
	 */
	private int pm250Uid = 0;
	private int tbUid = 0;
	private int thUid = 0;

	/**
	 * Last raw or scaled readings, saved by savePrefs next to the uids and shown again by
	 * restorePrefs.
	 */
	private int pm250Data = 0;
	private int tbData = 0;
	private int thData = 0;

	/**
	 * Uids of incoming devices whose type isHandledType rejects, added by handleIntent and
	 * searched by containsUId; entries are boxed Integers.
	 */
	@SuppressWarnings("rawtypes")
	private List handledUIds = new ArrayList();

	private static boolean updating = false;

	/**
	 * Upgrade progress: scheduleUpgradeSteps starts its queued sequence only at 0, and
	 * advanceUpgradeStep moves it up to 2 and then back to -1.
	 */
	private static int upgradeStep = -1;

	private boolean active = true;

	private boolean skipNextShow = false;

	/**
	 * Set from each incoming intent by handleIntent and read by updateStatusText to pick and fill
	 * the status text.
	 */
	private int targetUId;
	private short attribId = 0;
	int deviceId = 0;
	private int data = 0;

	private NotificationManager notificationManager;
	private Notification notification;

	private String deviceName;
	private String statusText;
	private String sendAction;

	private int layoutId;
	private int timeViewId;
	private int messageViewId;
	private int clickViewId;
	private String packageName;
	private SmartHomeDao dataStore;
	private DeviceManager deviceManager;
	private int iconId;
	private int textResId;
	private int titleResId;
	private String broadcastAction;
	private Intent contentIntent;
	private int notificationId;
	private String thresholdName;
	private String temperatureName;
	private String sensorName;
	private String attributeName;
	private String doorOpenText;
	private String doorClosedText;
	private String occupancyOnText;
	private String occupancyOffText;
	private String gasOnText;
	private String gasOffText;
	private String smokeOnText;
	private String smokeOffText;
	private String coOnText;
	private String coOffText;
	private String greaterLabel;
	private String equalLabel;
	private String lessLabel;

	String dialogTitle;
	private String dialogMessage;
	private String negativeText;
	String positiveText;
	String neutralText;
	String hintText;

	public static boolean isUpdating() {
		return updating;
	}

	public static void setUpdating(boolean updating) {
		HomeController.updating = updating;
	}

	public static void setUpgradeStep(int upgradeStep) {
		HomeController.upgradeStep = upgradeStep;
	}

	/**
	 * The negative button only closes the dialog; the positive one hands this controller and the
	 * flag to ProgressStarter.
	 */
	private void showConfirmDialog(boolean updating) {
		AlertDialog.Builder mDialog = new AlertDialog.Builder(activity);
		mDialog.setTitle(dialogTitle).setMessage(dialogMessage);
		mDialog.setNegativeButton(negativeText, null);
		mDialog.setPositiveButton(positiveText, new ProgressStarter(this, updating));
		mDialog.show();
	}

	// Streams the gateway firmware from the assets to the gateway in 256-byte chunks
	int uploadFirmware(boolean direct) {
		// Message 2 goes out before the asset is opened and 4 after the last chunk; message 5
		// carries the percent so far in arg1.
		handler.sendEmptyMessage(2);

		long pos = 0;
		InputStream is = null;
		try {
			// The flag only chooses which asset is streamed; the upload path is the same for both.
			if (direct) {
				is = activity.getResources().getAssets().open("gdgateway.bin");
			} else
				is = activity.getResources().getAssets().open("gateway.bin");
			if (is == null) {
				return -1;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// length starts at 1 so the percent below still divides by a nonzero value when
		// available() throws.
		long length = 1;
		try {
			length = is.available();
		} catch (IOException e) {
			e.printStackTrace();
		}
		long check = 0;
		// Data is read at offset 5, so each chunk holds up to 256 bytes after five leading bytes
		// that this method leaves unfilled.
		byte[] buffer = new byte[256 + 5];
		long update = 0;
		while (true) {
			int numRead = 0;
			try {
				numRead = is.read(buffer, 5, 256);
			} catch (IOException e) {
				e.printStackTrace();
			}
			update += numRead;
			// Percent of bytes read so far, e.g. length 1000 and update 512 after two chunks gives
			// 51.
			long percent = 100 * update / length;
			Message msg = new Message();
			msg.what = 5;
			msg.arg1 = (int) percent;
			handler.sendMessage(msg);
			// The checksum adds each byte as unsigned 0 to 255, and only the bytes just read
			// count.
			for (int i = 5; i < (5 + numRead); i++) {
				check = check + (buffer[i] & 0xff);
			}
			serial.upd(buffer, numRead, pos);
			// pos moves a full 256 even after a short read; with length 1000 the chunks start at
			// 0, 256, 512 and 768, and pos reaching 1024 ends the loop.
			pos += 256;
			try {
				// A 10 ms pause spaces consecutive serial.upd calls.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (pos >= length) {
				// The sum of every byte sent is passed once, after the last chunk, before the
				// stream is closed.
				serial.updStart(check);
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				handler.sendEmptyMessage(4);
				return 1;
			}
		}
	}

	Handler handler;
	/**
	 * Only these four device ids count as handled; handleIntent records the uids of all other
	 * types in handledUIds.
	 */
	private boolean isHandledType(int deviceId) {
		boolean isHandleType = false;
		if (deviceId == DeviceList.DEVICE_ID_THTB1 || deviceId == DeviceList.DEVICE_ID_THTB2 || deviceId == DeviceList.DEVICE_ID_PM250
				|| deviceId == DeviceList.DEVICE_ID_LIGHT) {
			isHandleType = true;
		}
		return isHandleType;
	}

	Activity activity;

	/**
	 * Maps a whole-degree value onto 0 to 255: -40 gives 0, 20 gives 60 * 255 / 100.0 = 153, and
	 * 60 gives 255.
	 */
	private int toProgress(int thValue) {
		return (int) ((thValue + 40) * 255 / 100.0);
	}

	Serial serial;

	/**
	 * Reschedules itself first, so polling continues every 4 s even when there are no sensors. A
	 * uid of 0 means no device is chosen, and nothing is updated.
	 */
	final void refreshPm250Value() {
		handler.sendEmptyMessageDelayed(PM250_UID_POLL, 4000);
		List sensors = deviceManager.getSensorDevices();
		if (sensors == null || sensors.size() == 0) {
		} else {
			for (int i = 0; i < sensors.size(); i++) {
				// Every sensor entry with the chosen uid is checked, and the view changes only
				// when the reading differs from the one shown.
				if (pm250Uid != 0
						&& ((DeviceInfo) sensors.get(i)).getUId() == pm250Uid) {
					pm250Data = ((DeviceInfo) sensors.get(i)).getSensordata();
					if (pm250Value != pm250Data) {
						pm250Value = pm250Data;
						if (pm250TextView != null) {
							pm250TextView.setText(String.valueOf(pm250Value));
						}
					}
				}
			}
		}
	}

	/**
	 * Same 4 s pattern as refreshPm250Value, but only entries with attribute id 0 are read,
	 * divided by 100 and truncated: 2345 becomes 23 and -150 becomes -1, and the progress bar gets
	 * toProgress of that value.
	 */
	final void refreshThValue() {
		handler.sendEmptyMessageDelayed(TH_UID_POLL, 4000);
		List sensors = deviceManager.getSensorDevices();
		if (sensors == null || sensors.size() == 0) {
		} else {
			for (int i = 0; i < sensors.size(); i++) {
				if (thUid != 0
						&& ((DeviceInfo) sensors.get(i)).getUId() == thUid) {
					switch (((DeviceInfo) sensors.get(i)).getAttribID()) {
					case 0x00000:
						thData = (int) (((DeviceInfo) sensors.get(i))
								.getSensordata() / 100.0D);
						if (thValue != thData) {
							thValue = thData;
							if (thTextView != null) {
								thTextView.setText(String.valueOf(thValue));
							}
							if (thProgressBar != null) {
								thProgressBar.setProgress(toProgress(thValue));
							}
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Linear scan; each stored Integer is unboxed, so values rather than object identity are
	 * compared.
	 */
	boolean containsUId(int uId) {
		boolean contains = false;
		for (int i = 0; i < handledUIds.size(); i++) {
			if (uId == (Integer) handledUIds.get(i)) {
				contains = true;
				break;
			}
		}
		return contains;
	}

	/**
	 * Reads only attribute id 0x0011 for the chosen tb uid and shows the raw reading without
	 * scaling.
	 */
	final void refreshTbValue() {
		// refresh TB data
		handler.sendEmptyMessageDelayed(TB_UID_POLL, 4000);
		List sensors = deviceManager.getSensorDevices();
		if (sensors == null || sensors.size() == 0) {
		} else {
			for (int i = 0; i < sensors.size(); i++) {
				if (tbUid != 0 && ((DeviceInfo) sensors.get(i)).getUId() == tbUid) {
					switch (((DeviceInfo) sensors.get(i)).getAttribID()) {
					case 0x0011:
						tbData = ((DeviceInfo) sensors.get(i)).getSensordata();
						if (tbValue != tbData) {
							tbValue = tbData;
							if (tbTextView != null) {
								tbTextView.setText(String.valueOf(tbValue));
							}
						}
						break;
					}
				}
			}

		}
	}

	/**
	 * Retries every 4 s while there are no sensors. Once sensors exist, it takes the first special
	 * device. If there is none, it cancels the retry it just queued, so selection stops until
	 * restarted.
	 */
	final void selectPm250Device() {
		handler.sendEmptyMessageDelayed(PM250_UID_SELECT, 4000);
		List sensors = deviceManager.getSensorDevices();
		if (sensors == null || sensors.size() == 0) {
		} else {
			List sensorDevices = deviceManager.getSpecialDevices();
			if (sensorDevices.size() > 0) {
				// The first special device always wins, so each run overwrites pm250Uid until
				// onDeviceSelected removes the SELECT message.
				pm250Uid = ((DeviceInfo) sensorDevices.get(0)).getUId();
			} else {
				handler.removeMessages(PM250_UID_SELECT);
			}
			for (int i = 0; i < sensors.size(); i++) {
				if (((DeviceInfo) sensors.get(i)).getUId() == pm250Uid) {
					pm250Data = ((DeviceInfo) sensors.get(i)).getSensordata();
					if (pm250Value != pm250Data) {
						pm250Value = pm250Data;
						if (pm250TextView != null) {
							pm250TextView.setText(String.valueOf(pm250Value));
						}
					}
				}
			}
		}
	}

	/**
	 * Like selectPm250Device, but thUid is taken from the first entry of getLightDevices, and only
	 * attribute id 0 readings are shown, scaled as in refreshThValue.
	 */
	final void selectThDevice() {
		handler.sendEmptyMessageDelayed(TH_UID_SELECT, 4000);
		List sensors = deviceManager.getSensorDevices();
		if (sensors == null || sensors.size() == 0) {
		} else {
			List lightDevices = deviceManager.getLightDevices();
			if (lightDevices.size() > 0) {
				thUid = ((DeviceInfo) lightDevices.get(0)).getUId();
			} else {
				handler.removeMessages(TH_UID_SELECT);
			}
			for (int i = 0; i < sensors.size(); i++) {
				if (((DeviceInfo) sensors.get(i)).getUId() == thUid) {
					switch (((DeviceInfo) sensors.get(i)).getAttribID()) {
					case 0x00000:
						thData = (int) (((DeviceInfo) sensors.get(i))
								.getSensordata() / 100.0D);
						if (thValue != thData) {
							thValue = thData;
							if (thTextView != null) {
								thTextView.setText(String.valueOf(thValue));
							}
							if (thProgressBar != null) {
								thProgressBar.setProgress(toProgress(thValue));
							}
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Takes tbUid from the first light device as well and shows attribute 0x0011 readings
	 * unscaled; with no light device it cancels its own queued retry.
	 */
	final void selectTbDevice() {
		handler.sendEmptyMessageDelayed(TB_UID_SELECT, 4000);
		List sensors = deviceManager.getSensorDevices();
		if (sensors == null || sensors.size() == 0) {
		} else {
			List lightDevices = deviceManager.getLightDevices();
			if (lightDevices.size() > 0) {
				tbUid = ((DeviceInfo) lightDevices.get(0)).getUId();
			} else {
				handler.removeMessages(TB_UID_SELECT);
			}
			for (int i = 0; i < sensors.size(); i++) {
				if (((DeviceInfo) sensors.get(i)).getUId() == tbUid) {
					switch (((DeviceInfo) sensors.get(i)).getAttribID()) {
					case 0x0011:
						tbData = ((DeviceInfo) sensors.get(i)).getSensordata();
						if (tbValue != tbData) {
							tbValue = tbData;
							if (tbTextView != null) {
								tbTextView.setText(String.valueOf(tbValue));
							}
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Builds but does not post the notification, which showNotification does. Each build also
	 * stores the message text as an alarm in dataStore, so every handled intent adds one.
	 */
	private void buildNotification() {
		long when = System.currentTimeMillis();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		java.sql.Date date = new java.sql.Date(when);

		// statusText has to be updated before it is joined into the message text below.
		updateStatusText();

		String uriString = deviceName + " " + activity.getString(textResId)
				+ " " + statusText;

		RemoteViews remoteViews = new RemoteViews(packageName, layoutId);
		remoteViews.setTextViewText(timeViewId, sdf.format(date));
		remoteViews.setTextViewText(messageViewId, uriString);

		if (dataStore == null) {
			dataStore = SmartHomeDao.getInstance(activity);
		}
		dataStore.insertAlarm(uriString);

		// Request code 1 with FLAG_UPDATE_CURRENT makes every build reuse one broadcast
		// PendingIntent, replacing its extras.
		Intent stopIntent = new Intent(broadcastAction);
		PendingIntent stopPendingIntent = PendingIntent.getBroadcast(activity,
				1, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(clickViewId, stopPendingIntent);

		notification = new Notification(iconId,
				activity.getString(titleResId), System.currentTimeMillis());
		// Tapping the notification body starts the intent that handleIntent was given.
		PendingIntent contentIntent = PendingIntent.getActivity(activity, 0,
				this.contentIntent, 0);
		notification.contentView = remoteViews;
		notification.contentIntent = contentIntent;
		// Auto-cancel removes the notification once it is tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// sound vibration
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		// Android reads the pattern as wait 0 ms, vibrate 100, pause 200, vibrate 300.
		long[] vibrator = { 0, 100, 200, 300 };
		notification.vibrate = vibrator;
	}

	/**
	 * Posts the last notification built, so buildNotification must have run; posting again with
	 * the same id replaces the earlier one.
	 */
	final void showNotification() {
		notificationManager.notify(notificationId, notification);
	}

	/**
	 * Scans task details for actions whose uid matches targetUId in the low 16 bits (0x12345678
	 * matches 0x00005678) and sets statusText from their data and condition according to deviceId.
	 * statusText is not reset here, so it keeps its earlier value when nothing matches, and a
	 * later match overwrites an earlier one.
	 */
	private void updateStatusText() {
		int data1 = 0;
		List taskDetails = deviceManager.getTaskDetails();
		if (taskDetails.size() == 0) {
		} else {
			for (int i = 0; i < taskDetails.size(); i++) {
				int sceneUid = ((TaskDeviceDetails) (taskDetails.get(i)))
						.getTaskDeviceAction().getuId();

				if ((sceneUid & 0xffff) == (targetUId & 0xffff)) {
					data1 = ((TaskDeviceDetails) (taskDetails.get(i)))
							.getTaskDeviceAction().getData1();
					switch (deviceId) {
					case DeviceList.DEVICE_ID_DOOR:
						// Text is set only when the task's expected value equals the reported
						// data: 0 gives the closed text, 1 the open text, any other value leaves
						// it.
						if (data1 == data) {
							switch (data1) {
							case 0:
								statusText = doorClosedText;
								break;
							case 1:
								statusText = doorOpenText;
								break;
							}
						}
						break;
					// Trace with condition 1, data1 10 and data 20: case 1 fails, case 2 fails,
					// case 3 holds, so statusText uses greaterLabel with 10.
					case DeviceList.DEVICE_ID_LIGHT:
						// a failed comparison falls through to the following ones
						switch (((TaskDeviceDetails) (taskDetails.get(i)))
								.getTaskDeviceAction().getCondition1()) {
						case 1:
							if (data1 > data) {
								statusText = sensorName + " " + lessLabel + " "
										+ data1;
								break;
							}
						case 2:
							if (data1 == data) {
								statusText = sensorName + " " + equalLabel + " "
										+ data1;
								break;
							}
						case 3:
							if (data1 < data) {
								statusText = sensorName + " " + greaterLabel + " "
										+ data1;
							}
							break;
						}
						break;
					case DeviceList.DEVICE_ID_HUMAN:
						if (data1 == data) {
							switch (data1) {
							case 0:
								statusText = occupancyOffText;
								break;
							case 1:
								statusText = occupancyOnText;
								break;
							}
						}
						break;
					case DeviceList.DEVICE_ID_THTB2:
					case DeviceList.DEVICE_ID_THTB1:
						// attribId 17 compares data2 under condition2; attribId 0 compares data1
						// under condition1 as a temperature; any other attribute id leaves
						// statusText.
						switch (attribId) {
						case 17:
							switch (((TaskDeviceDetails) (taskDetails.get(i)))
									.getTaskDeviceAction().getCondition2()) {
							case 1:
								int data2 = ((TaskDeviceDetails) (taskDetails
										.get(i))).getTaskDeviceAction()
										.getData2();
								if (data2 > data) {
									statusText = attributeName + " "
											+ lessLabel + " "
											+ data2;
								}
								break;
							case 2:
								int data22 = ((TaskDeviceDetails) (taskDetails
										.get(i))).getTaskDeviceAction()
										.getData2();
								if (data22 == data) {
									statusText = attributeName + " " + equalLabel
											+ " " + data22;
								}
								break;
							case 3:
								int data23 = ((TaskDeviceDetails) (taskDetails
										.get(i))).getTaskDeviceAction()
										.getData2();
								if (data23 < data) {
									statusText = attributeName + " "
											+ greaterLabel + " "
											+ data23;
								}
							default:
								break;
							}
							break;
						case 0:
							// a failed comparison falls through to the following ones
							switch (((TaskDeviceDetails) (taskDetails.get(i)))
									.getTaskDeviceAction().getCondition1()) {
							case 1:
								// data1 is in hundredths of a degree: 2550 is shown as 25.5
								// followed by the Celsius sign.
								if (data1 > data) {
									statusText = temperatureName + " " + lessLabel
											+ " "
											+ (data1 / 100.0D + "\u2103");
									break;
								}
							case 2:
								if (data1 == data) {
									statusText = temperatureName + " " + equalLabel
											+ " "
											+ (data1 / 100.0D + "\u2103");
									break;
								}
							case 3:
								if (data1 < data) {
									statusText = temperatureName + " " + greaterLabel
											+ " "
											+ (data1 / 100.0D + "\u2103");
								}
								break;
							}
							break;
						}
						break;
					case DeviceList.DEVICE_ID_GAS:
						if (data1 == data) {
							switch (data1) {
							case 0:
								statusText = gasOffText;
								break;
							case 1:
								statusText = gasOnText;
								break;
							}
						}
						break;
					// Same fall-through ladder as the light case, labelled with thresholdName.
					case DeviceList.DEVICE_ID_PM250:
						// a failed comparison falls through to the following ones
						switch (((TaskDeviceDetails) (taskDetails.get(i)))
								.getTaskDeviceAction().getCondition1()) {
						case 1:
							if (data1 > data) {
								statusText = thresholdName + " " + lessLabel + " "
										+ data1;
								break;
							}
						case 2:
							if (data1 == data) {
								statusText = thresholdName + " " + equalLabel + " "
										+ data1;
								break;
							}
						case 3:
							if (data1 < data) {
								statusText = thresholdName + " " + greaterLabel + " "
										+ data1;
							}
							break;
						}
						break;
					// Smoke, like gas and CO, maps 0 and 1 the same way the door case does, and
					// only on an exact match with data.
					case DeviceList.DEVICE_ID_SMOKE:
						if (data1 == data) {
							switch (data1) {
							case 0:
								statusText = smokeOffText;
								break;
							case 1:
								statusText = smokeOnText;
								break;
							}
						}
						break;
					case DeviceList.DEVICE_ID_CO:
						if (data1 == data) {
							switch (data1) {
							case 0:
								statusText = coOffText;
								break;
							case 1:
								statusText = coOnText;
								break;
							}
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * At upgrade step 2, MSG_PRINT is queued 200 ms later; the dialog is dismissed only if it
	 * exists and is showing, so repeated calls change nothing more.
	 */
	final void dismissProgress() {
		if (upgradeStep == 2) {
			handler.sendEmptyMessageDelayed(MSG_PRINT, 200);
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * From step 0 it queues five messages at 0, 100, 200, 400 and 5000 ms, so the handler gets
	 * them in that order; at any other step it only queues MSG_PRINT after 2 s.
	 */
	final void scheduleUpgradeSteps() {
		if (upgradeStep == 0) {
			handler.sendEmptyMessage(MSG_GET_UPGRATE_INFO);
			handler.sendEmptyMessageDelayed(MSG_READY_FOR_UPGRADE, 100);
			handler.sendEmptyMessageDelayed(MSG_BEGIN_UPGRADE, 200);
			handler.sendEmptyMessageDelayed(104, 400);
			handler.sendEmptyMessageDelayed(3, 5000);
		} else {
			handler.sendEmptyMessageDelayed(MSG_PRINT, 2000);
		}
	}

	/**
	 * Trace from -1: it queries gateway info and becomes 0, then 1 and 2, each with another query
	 * and message 3 queued 3 s later; at 2 it goes back to -1 without querying.
	 */
	final void advanceUpgradeStep() {
		if (upgradeStep == 2) {
			upgradeStep = -1;
		} else {
			serial.getGateWayInfo();
			handler.sendEmptyMessageDelayed(3, 3000);
			upgradeStep++;
		}
	}

	final void notifyDeviceChanged() {
		List scenes = deviceManager.getScenes();
		// Widget scenes are cleared only when the gateway gave no scene (addScene renews them
		// otherwise). dataStore comes from attach.
		if (scenes.size() == 0) {
			dataStore.clearWidgetScenes();
		}
		// The broadcast is sent on every call, whether or not widget scenes were cleared, so
		// sendAction must be set first.
		Intent intent = new Intent(sendAction);
		activity.sendBroadcast(intent);
	}

	public void setSendAction(String sendAction) {
		this.sendAction = sendAction;
	}

	public DeviceManager getDeviceManager() {
		return deviceManager;
	}
	
	public void setTitleResId(int titleResId) {
		this.titleResId = titleResId;
	}

	/**
	 * DeviceManager and serial are created only on the first attach and kept across later
	 * activities. dataStore is refetched for each activity.
	 */
	public void attach(Activity activity) {
		this.activity = activity;
		if (deviceManager == null) {
			deviceManager = new DeviceManager();
			serial = deviceManager.getSerial();
		}
		dataStore = SmartHomeDao.getInstance(activity);
	}

	public void setNotificationManager(NotificationManager notificationManager) {
		this.notificationManager = notificationManager;
	}

	/**
	 * Missing extras read as 0. If several sensors share the uid, the last match supplies the name
	 * and device id.
	 */
	public void handleIntent(Intent intent, Intent notificationIntent) {
		targetUId = intent.getIntExtra("uId", 0);
		data = intent.getIntExtra("data", 0);
		attribId = intent.getShortExtra("attribID", (short) 0);

		deviceName = new String();

		// Kept when targetUId is not among the sensor devices, with deviceId 0.
		deviceName = "unknow";
		deviceId = 0;

		List sensorDevices = deviceManager.getSensorDevices();
		for (int i = 0; i < sensorDevices.size(); i++) {
			if (targetUId == ((DeviceInfo) (sensorDevices.get(i))).getUId()) {
				deviceName = ((DeviceInfo) (sensorDevices.get(i))).getDeviceName();
				deviceId = ((DeviceInfo) (sensorDevices.get(i))).getDeviceId();
			}
		}
		contentIntent = notificationIntent;
		// buildNotification uses deviceName, deviceId, data and attribId set above, and
		// contentIntent just assigned.
		buildNotification();

		// For an unhandled type seen before, the pending message 6 is removed so the send below
		// replaces it instead of adding a second one; a new uid is only recorded. Handled types
		// skip both branches.
		if (!isHandledType(deviceId)) {
			if (containsUId(targetUId)) {
				handler.removeMessages(6);
			} else {
				handledUIds.add(targetUId);
			}
		}

		handler.sendEmptyMessage(6);
	}

	public void setPm25View(TextView pm250TextView) {
		this.pm250TextView = pm250TextView;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * Dots are removed and the rest is read as one integer, e.g. "1.0.5" becomes 105 and is
	 * compared with targetVersion; the dialog shows only when it is lower. Any other non-digit
	 * makes parseInt throw.
	 */
	public void checkVersion(String version, int targetVersion, boolean updating) {
		int ver = Integer.parseInt(version.replace(".", ""));
		if (ver < targetVersion) {
			showConfirmDialog(updating);
		}
	}

	/**
	 * spinnerId 1, 2 and 3 choose the pm250, th and tb devices; other ids do nothing. Polling
	 * starts at once and the SELECT message is removed, so the automatic pick no longer overwrites
	 * this choice.
	 */
	@SuppressWarnings({ "rawtypes"})
	public void onDeviceSelected(List listSource, int spinnerId, int position) {
		if (spinnerId == 1) {
			pm250Uid = ((DeviceInfo) listSource.get(position)).getUId();
			handler.sendEmptyMessage(PM250_UID_POLL);
			handler.removeMessages(PM250_UID_SELECT);
		} else if (spinnerId == 2) {
			thUid = ((DeviceInfo) listSource.get(position)).getUId();
			handler.sendEmptyMessage(TH_UID_POLL);
			handler.removeMessages(TH_UID_SELECT);
		} else if (spinnerId == 3) {
			tbUid = ((DeviceInfo) listSource.get(position)).getUId();
			handler.sendEmptyMessage(TB_UID_POLL);
			handler.removeMessages(TB_UID_SELECT);
		}
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public Serial getSerial() {
		return serial;
	}

	public void setTextResId(int textResId) {
		this.textResId = textResId;
	}

	public void setTemperatureView(TextView thTextView) {
		this.thTextView = thTextView;
	}

	public void setBroadcastAction(String broadcastAction) {
		this.broadcastAction = broadcastAction;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}

	public void setHumidityView(TextView tbTextView) {
		this.tbTextView = tbTextView;
	}

	public void setGreaterText(String greaterLabel) {
		this.greaterLabel = greaterLabel;
	}

	public void setTimeViewId(int timeViewId) {
		this.timeViewId = timeViewId;
	}

	public void setEqualText(String equalLabel) {
		this.equalLabel = equalLabel;
	}

	/**
	 * Needs attach and createHandler first. For each reading, a saved uid starts polling after 1 s
	 * and shows the cached value, while a uid of 0 starts selection after 1 s instead; the th
	 * progress bar is set only for a nonzero cached value.
	 */
	public void restorePrefs() {
		String prefsName = "PM250UIDPrefsFile";
		prefs = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		pm250Uid = prefs.getInt("PM250UID", 0);
		pm250Data = prefs.getInt("PM250Data", 0);
		if (pm250Uid != 0) {
			handler.sendEmptyMessageDelayed(PM250_UID_POLL, 1000);
			if (pm250TextView != null) {
				pm250TextView.setText(String.valueOf(pm250Data));
			}
		} else {
			handler.sendEmptyMessageDelayed(PM250_UID_SELECT, 1000);
		}

		prefsName = "THUIDPrefsFile";
		prefs = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		thUid = prefs.getInt("THUID", 0);
		thData = prefs.getInt("THData", 0);
		if (thUid != 0) {
			handler.sendEmptyMessageDelayed(TH_UID_POLL, 1000);
			if (thTextView != null) {
				thTextView.setText(String.valueOf(thData));
			}
			if (thData != 0 && thProgressBar != null) {
				thProgressBar.setProgress(toProgress(thData));
			}
		} else {
			handler.sendEmptyMessageDelayed(TH_UID_SELECT, 1000);
		}

		prefsName = "TBUIDPrefsFile";
		prefs = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		tbUid = prefs.getInt("TBUID", 0);
		tbData = prefs.getInt("TBData", 0);
		if (tbUid != 0) {
			handler.sendEmptyMessageDelayed(TB_UID_POLL, 1000);
			if (tbTextView != null) {
				tbTextView.setText(String.valueOf(tbData));
			}
		} else {
			handler.sendEmptyMessageDelayed(TB_UID_SELECT, 1000);
		}
	}

	public void setMessageViewId(int messageViewId) {
		this.messageViewId = messageViewId;
	}

	public void setLessText(String lessLabel) {
		this.lessLabel = lessLabel;
	}

	/**
	 * Writes the three uid and value pairs to the same files restorePrefs reads; commit writes
	 * synchronously, so the call blocks until they are stored.
	 */
	public void savePrefs() {
		String prefsName = "PM250UIDPrefsFile";
		prefs = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("PM250UID", pm250Uid);
		editor.putInt("PM250Data", pm250Data);
		editor.commit();

		prefsName = "THUIDPrefsFile";
		prefs = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		editor = prefs.edit();
		editor.putInt("THUID", thUid);
		editor.putInt("THData", thData);
		editor.commit();

		prefsName = "TBUIDPrefsFile";
		prefs = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		editor = prefs.edit();
		editor.putInt("TBUID", tbUid);
		editor.putInt("TBData", tbData);
		editor.commit();
	}

	public void setClickViewId(int clickViewId) {
		this.clickViewId = clickViewId;
	}

	public void setTemperatureText(String temperatureName) {
		this.temperatureName = temperatureName;
	}

	/**
	 * Must run before any method that posts to handler; a second call replaces the handler, and
	 * messages queued on the old one stay on it.
	 */
	public void createHandler() {
		handler = new SyncMessageHandler(this);
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public void setHumidityText(String attributeName) {
		this.attributeName = attributeName;
	}

	/**
	 * Also removes any queued message 6 along with the posted notification.
	 */
	public void cancelNotification() {
		notificationManager.cancel(notificationId);
		handler.removeMessages(6);
	}

	public void setNotificationId(int notificationId) {
		this.notificationId = notificationId;
	}

	public void setPmValueText(String thresholdName) {
		this.thresholdName = thresholdName;
	}

	public void clearHandledUIds() {
		handledUIds.clear();
	}

	public void setIlluminationText(String sensorName) {
		this.sensorName = sensorName;
	}

	/**
	 * The dialog appears only once initProgressDialog has created it; MSG_BUSY_SET is queued 2 s
	 * later either way.
	 */
	public void showProgress() {
		if (progressDialog != null) {
			progressDialog.show();
		}
		handler.sendEmptyMessageDelayed(MSG_BUSY_SET, 2000);
	}

	ProgressDialog busyDialog;

	private ProgressDialog progressDialog;

	private String progressMessage;

	/**
	 * Built only once, so a later theme or setConnectingText has no effect. Set the message
	 * before calling this.
	 */
	public void initProgressDialog(int themeId) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity, themeId);
			progressDialog.setMessage(progressMessage);
		}
	}

	public void setDoorCloseText(String doorClosedText) {
		this.doorClosedText = doorClosedText;
	}

	/**
	 * Acts only after setActive(false); a set skipNextShow suppresses one showProgress call and is
	 * then cleared.
	 */
	public void resume() {
		if (!active) {
			active = true;
			if (skipNextShow) {
				skipNextShow = false;
			} else {
				showProgress();
			}
		}
	}

	public void setDoorOpenText(String doorOpenText) {
		this.doorOpenText = doorOpenText;
	}

	public void setOccupyNoText(String occupancyOffText) {
		this.occupancyOffText = occupancyOffText;
	}

	public void setOccupyYesText(String occupancyOnText) {
		this.occupancyOnText = occupancyOnText;
	}

	public void setBurnGasYesText(String gasOnText) {
		this.gasOnText = gasOnText;
	}

	public void setBurnGasNoText(String gasOffText) {
		this.gasOffText = gasOffText;
	}

	public void setSmogYesText(String smokeOnText) {
		this.smokeOnText = smokeOnText;
	}

	public void setSmogNoText(String smokeOffText) {
		this.smokeOffText = smokeOffText;
	}

	public void setCoYesText(String coOnText) {
		this.coOnText = coOnText;
	}

	public void setCoNoText(String coOffText) {
		this.coOffText = coOffText;
	}

	public void setPromptText(String dialogTitle) {
		this.dialogTitle = dialogTitle;
	}

	public void setFoundGatewayTips(String dialogMessage) {
		this.dialogMessage = dialogMessage;
	}

	public void setCancelText(String negativeText) {
		this.negativeText = negativeText;
	}

	public void setConfirmText(String positiveText) {
		this.positiveText = positiveText;
	}

	public void setGatewayUpdateText(String neutralText) {
		this.neutralText = neutralText;
	}

	public void setGatewayUpdateSuccessText(String hintText) {
		this.hintText = hintText;
	}

	public void setConnectingText(String progressMessage) {
		this.progressMessage = progressMessage;
	}
}
