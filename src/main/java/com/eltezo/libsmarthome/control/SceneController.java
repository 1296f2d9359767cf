/*
 * Drives a scene list and a scene edit screen through a DeviceManager gateway and its Serial link.
 * attachActivity must run first to bind the activity, gateway, serial and SmartHomeDao cache.
 * requestSceneDetails sets modifying, asks the device for a scene's details and starts
 * SceneToastTimer. openSceneEditor acts on the reply only while that flag is set: it rebuilds
 * SceneManager's current scene from the reply's parallel arrays and opens the edit screen.
 * deleteScene removes a scene from the database, device and gateway, and goBack schedules a
 * delayed sendAllActions through SceneDelayedLoader.
 */
package com.eltezo.libsmarthome.control;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.eltezo.database.SmartHomeDao;
import com.eltezo.libsmarthome.datainfo.ItemInfo;
import com.eltezo.libsmarthome.datainfo.SceneData;
import com.eltezo.libsmarthome.datainfo.SceneManager;
import com.eltezo.libsmarthome.manager.DeviceManager;
import com.eltezo.zllctl.SenceInfo;
import com.eltezo.zllctl.Serial;

import java.util.ArrayList;
import java.util.List;

public class SceneController {

	/**
	 * Holds the list most recently fetched from the gateway by buildInfoItems.
	 */
	private List sceneItems;
	private int firstId;
	private int secondId;
	private int thirdId;
	DeviceManager gateway;
	private Serial serial;
	FragmentActivity activity;
	/**
	 * Set by requestSceneDetails; cleared by openSceneEditor on the first reply or by
	 * SceneToastTimer on timeout. Package-private so the timer thread can clear it.
	 */
	boolean modifying = false;
	private String firstName;
	private String  secondName;
	private String  thirdName;
	private List infoItems = new ArrayList();
	
	ProgressDialog progressDialog;
	private String progressMessage;
	private String toastMessage;
	private SmartHomeDao cache;
	
	public List getInfoItems() {
		return infoItems;
	}

	/**
	 * Refills infoItems with the first pair, then the second pair when isOpen is true or the third
	 * otherwise. The rows are built before the gateway check, so they exist even when a missing
	 * gateway makes this return null. With a gateway, it shows or hides the two layouts depending
	 * on whether any scenes exist, then returns the scene list.
	 */
	public List buildInfoItems(
			Boolean isOpen, 
			LinearLayout linearLayout_withScene, 
			LinearLayout linearLayout_withSceneP) {
		if (infoItems.isEmpty() == false)
			infoItems.clear();
		if (isOpen){
			ItemInfo item1= new ItemInfo(firstId, firstName);
			ItemInfo item2= new ItemInfo(secondId, secondName);
			infoItems.add(item1);
			infoItems.add(item2);
		} else {
			ItemInfo item1= new ItemInfo(firstId, firstName);
			ItemInfo item2= new ItemInfo(thirdId, thirdName);
			infoItems.add(item1);
			infoItems.add(item2);
		}
		
		if (gateway == null)
			return null;

		sceneItems = gateway.getScenes();
		
		if (sceneItems.isEmpty()){
			linearLayout_withScene.setVisibility(View.GONE);
			linearLayout_withSceneP.setVisibility(View.VISIBLE);
		} else {
			linearLayout_withScene.setVisibility(View.VISIBLE);
			linearLayout_withSceneP.setVisibility(View.GONE);
		}
		
		return sceneItems;
	}

	/**
	 * Clearing the flag before any other work means only the first reply after a request opens the
	 * editor.
	 */
	public void openSceneEditor(Intent intent,Intent modifySence,SenceInfo selected) {
		if (modifying == false){
			return;
		}
		modifying = false;
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
		// If deviceNumber is missing, -1 is stored as the count and the loop adds no entries.
		int deviceNum = intent.getIntExtra("deviceNumber", -1);
		int[] uids = intent.getIntArrayExtra("uid");
		short[] deviceids = intent.getShortArrayExtra("deviceId");
		byte[] data1 = intent.getByteArrayExtra("data1");
		byte[] data2 = intent.getByteArrayExtra("data2");
		byte[] data3 = intent.getByteArrayExtra("data3");
		byte[] data4 = intent.getByteArrayExtra("data4");
		byte[] irId = intent.getByteArrayExtra("irId");
		byte[] data5 = intent.getByteArrayExtra("delaytime");
		
		// 清除场景数据缓存；
		SceneManager.clearScene();
		
		// The selected scene object becomes the current scene, and its data list is emptied so it
		// is rebuilt entirely from this reply.
		SceneManager.currentScene = selected;
		// The count is narrowed to a byte, so 200 would be stored as -56, while the loop below
		// still uses the int.
		SceneManager.currentScene.setDeviceNum((byte)deviceNum);
		SceneManager.currentScene.senceDatas.clear();
		// Entry i takes the i-th element of each array, so every array must hold at least
		// deviceNum items; with deviceNumber 2, indexes 0 and 1 are read. Without a delaytime
		// array the six-value SceneData is built; with one, irId[i] and the delay are added.
		for (int i = 0; i < deviceNum; i++) {
			if (data5 == null)
				SceneManager.currentScene.senceDatas.add(new SceneData(uids[i], deviceids[i], data1[i], data2[i], data3[i], data4[i] ));
			else
				SceneManager.currentScene.senceDatas.add(new SceneData(uids[i], deviceids[i], data1[i], data2[i], data3[i], data4[i], irId[i], data5[i] ));
		}
		modifySence.putExtra("isModifySence", true);
		activity.startActivity(modifySence);
	}

	/**
	 * Gateway and serial are created only on the first call; activity and cache are rebound on
	 * each call.
	 */
	public void attachActivity(FragmentActivity activity1) {

		this.activity = activity1;
		if (gateway == null) {
			gateway = new DeviceManager();
			serial = gateway.getSerial();
		}
		cache = SmartHomeDao.getInstance(activity);
	}

	/**
	 * The device and gateway deletions always run. The database rows, the widget links and the
	 * broadcast with the given action happen only when a cache is attached.
	 */
	public void deleteScene(SenceInfo senceInfo, String action) {

		String sceneName = senceInfo.getSenceName();
		
		// 删除数据库中的缓存数据；
		if (cache != null) {
			cache.deleteScene(senceInfo);
			// 删除与该场景相关的微件信息；
			cache.deleteWidgetScene(senceInfo);
			Intent intent = new Intent(action);
			activity.sendBroadcast(intent);
		}
		
		serial.deleteSence(sceneName);
		// 从网关中删除该场景
		gateway.removeScene(sceneName);

	}

	/**
	 * When isOpen is true, saves permission false and schedules the delayed sendAllActions. A null
	 * gateway returns before the back key-down; otherwise that event is always sent.
	 */
	public void goBack(Boolean isOpen){
		if (isOpen){
			if (gateway == null)
				return;
			gateway.savePermission(activity, false);
			new Thread(new SceneDelayedLoader(this)).start();
		}
		
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	public void setFirstName(String firstSceneName) {
		firstName = firstSceneName;
	}

	public void requestSceneDetails(short shortExtra, String stringExtra) {
		// The flag is set before the request so openSceneEditor accepts the reply. SceneToastTimer
		// clears it after five seconds if the dialog still shows.
		modifying = true;
		serial.getSenceDetails(shortExtra, stringExtra);
		if (progressDialog != null){
			progressDialog.show();
		}

		// Built on the calling thread; SceneToastTimer shows it only if the request times out.
		final Toast toast = Toast.makeText(activity,toastMessage,Toast.LENGTH_LONG);
		new Thread(new SceneToastTimer(this, toast)).start();		
	}
	/**
	 * 获取网关类；
	 * @return
	 */
	public DeviceManager getGateway() {
		return gateway;
	}

	public void setSecondName(String name) {
		secondName = name;
	}

	public void setSecondId(int id) {
		secondId = id;
	}

	public Serial getSerial() {
		return serial;
	}

	public void setThirdName(String name) {
		thirdName = name;
	}

	public void setThirdId(int id) {
		thirdId = id;
	}

	public void setProgressMessage(String message) {
		progressMessage = message;
	}

	/**
	 * Each call replaces the dialog with an indeterminate, non-cancelable one that uses the
	 * message set earlier.
	 */
	public void createProgressDialog(int style) {
		progressDialog = new ProgressDialog(activity, style);
		progressDialog.setMessage(progressMessage);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
	}

	public void setToastMessage(String toastMsg) {
		toastMessage = toastMsg;
		
	}

	public void setFirstId(int id) {
		this.firstId = id;
		
	}
	
}
