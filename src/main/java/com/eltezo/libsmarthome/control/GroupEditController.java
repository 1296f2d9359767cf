/*
 * Drives a group list and a group edit screen through a DeviceManager gateway and its Serial link.
 * attachActivity must run first: it creates the gateway and serial once and binds the activity and
 * SmartHomeDao cache that later calls use. Editing takes two steps. requestGroupMembers sets
 * modifyPending, sends the member query and starts GroupToastTimer. openAreaEditor then takes the
 * reply intent and opens the edit screen only while that flag is still set. goBack and deleteGroup
 * both change gateway state, and goBack passes a delayed sendAllActions call to
 * GroupDelayedLoader.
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
import com.eltezo.libsmarthome.manager.DeviceManager;
import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.GroupInfo;
import com.eltezo.zllctl.Serial;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupEditController {

	private List allDevices = new ArrayList();
	/**
	 * Package-private so GroupDelayedLoader can reach it from its own thread.
	 */
	DeviceManager gateway;
	FragmentActivity activity;
	private Serial serial;
	private List groupDevices = new ArrayList();
	private List infoItems = new ArrayList();
	/**
	 * True from requestGroupMembers until openAreaEditor uses a reply or GroupToastTimer times
	 * out; package-private so the timer thread can clear it.
	 */
	boolean modifyPending = false;
	/**
	 * The first, second and third id and name pairs are set through the setters and turned into
	 * ItemInfo rows by buildInfoItems.
	 */
	private int firstId;
	
	private int secondId;
	
	private int thirdId;

	/**
	 * Null until createProgressDialog runs, so each show or dismiss in this class checks it first.
	 */
	ProgressDialog progressDialog;
	private String progressMessage;
	private String toastMessage;
	private String firstName;
	private String  secondName;
	private String  thirdName;
	private SmartHomeDao cache;
		
	private boolean ready = false;
	

	/**
	 * Dismisses the wait dialog and rebuilds groupDevices by matching the reply's uId array
	 * against each device the gateway holds. If either the array or the device list is null,
	 * groupDevices keeps its old contents. Example: uIds {5, 9} with devices whose uids are 3, 5
	 * and 9 keeps the devices for 5 and 9, in device-list order. A uid listed twice adds its
	 * device twice.
	 */
	private void filterDevicesByUId(Intent intent) {
		if (progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		
		// 通过设备的uid找出设备
		int[] uIds = intent.getIntArrayExtra("uId");
		List devices = gateway.getDevices();
		
		if (uIds != null && devices != null){
			if (groupDevices != null) {
				groupDevices.clear();
			}
			for (int j = 0; j < devices.size(); j++) {
				for(int i = 0; i < uIds.length; i++) {
					if (((DeviceInfo)devices.get(j)).getUId() == uIds[i]) {
						groupDevices.add((DeviceInfo) devices.get(j));
					}
				}
			}
		}	
	}
	/**
	 * 获取网关类；
	 * @return
	 */
	public DeviceManager getGateway() {
		return gateway;
	}
	
	/**
	 * Refills infoItems with two rows: the first pair, then the second pair when isFristVisible is
	 * true or the third pair otherwise. It then shows the with-group layout and hides the other
	 * when the gateway has groups, or the reverse when it has none, and returns the gateway's
	 * group list. The gateway is read without a check, so attachActivity must run first.
	 */
	public List buildInfoItems(
			Boolean isFristVisible, 
			LinearLayout linearLayout_withGroup, 
			LinearLayout linearLayout_withoutGroup) {
		if (infoItems.isEmpty() == false)
			infoItems.clear();
		if (isFristVisible){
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

		List groups = gateway.getGroups();
		if (groups.isEmpty()){
			linearLayout_withGroup.setVisibility(View.GONE);
			linearLayout_withoutGroup.setVisibility(View.VISIBLE);
		} else {
			linearLayout_withGroup.setVisibility(View.VISIBLE);
			linearLayout_withoutGroup.setVisibility(View.GONE);
		}
		
		return groups;
	}

	public void setFirstId(int id) {
		firstId = id;
	}
	
	/**
	 * filterDevicesByUId runs for every reply. The edit intent is filled and started only while
	 * modifyPending is set, and clearing the flag afterwards stops a repeat reply from opening the
	 * screen again.
	 */
	public void openAreaEditor(Intent intent, GroupInfo selected, Intent modifyArea) {
		filterDevicesByUId(intent);
		if (modifyPending == true) {
			modifyArea.putExtra("isModifyArea", true);
			modifyArea.putExtra("gorupInfo", selected);
			// The cast holds because groupDevices is created as an ArrayList and is never
			// reassigned.
			modifyArea.putExtra("group_dInfos",(Serializable)groupDevices);
			activity.startActivity(modifyArea);
			modifyPending = false;
		}
	}
	
	/**
	 * Gateway and serial are created only on the first call, so later activities reuse them; the
	 * cache and activity are rebound on each call.
	 */
	public void attachActivity(FragmentActivity activity){
		if (gateway == null) {
			gateway = new DeviceManager();
			serial = gateway.getSerial();
		}
		
		cache = SmartHomeDao.getInstance(activity);
		this.activity = activity;
	}
	
	/**
	 * When isReady is true, saves permission false and schedules the delayed sendAllActions. With
	 * a null gateway it returns before the back key event; otherwise the back key-down is always
	 * sent.
	 */
	public void goBack(Boolean isReady){
		if (isReady){
			if (gateway == null)
				return;
			gateway.savePermission(activity, false);
			
			new Thread(new GroupDelayedLoader(this)).start();
		}
		
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
	
	public void setFirstName(String firstGroupName) {
		firstName = firstGroupName;
	}
	
	public void requestGroupMembers(short groupId) {
		// The flag is set before the request so the reply path in openAreaEditor knows to open
		// the edit screen. GroupToastTimer clears it after five seconds if the dialog is still
		// showing.
		modifyPending = true;
		serial.getGroupMember(groupId, null);
		if (progressDialog != null){
			progressDialog.show();
		}
		
		// Built on the calling thread; GroupToastTimer shows it only if the request times out.
		final Toast toast = Toast.makeText(activity,toastMessage,Toast.LENGTH_SHORT);
		new Thread(new GroupToastTimer(this, toast)).start();
	}
	

	public Serial getSerial() {
		return serial;
	}
	public void setSecondName(String name) {
		secondName = name;
	}
	public void setSecondId(int id) {
		secondId = id;
	}
	public List getInfoItems() {
		return infoItems;
	}
	public void setThirdName(String name) {
		thirdName = name;
	}
	public void setThirdId(int id) {
		thirdId = id;
	}
	public void setProgressMessage(String string) {
		progressMessage = string;
		
	}
	/**
	 * Each call replaces the dialog with a new indeterminate, non-cancelable one that uses the
	 * message from the last setProgressMessage call.
	 */
	public void createProgressDialog(int style) {
		progressDialog = new ProgressDialog(activity,style);
		progressDialog.setMessage(progressMessage);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
	}
	public void setToastMessage(String string) {
		toastMessage = string;
		
	}
	
	/**
	 * Removes the group by name in order: from the database when a cache is attached, then from
	 * the device through serial, then from the gateway. serial and gateway are used unchecked, so
	 * attachActivity must run first.
	 */
	public void deleteGroup(String groupName) {

		// 删除数据库关于该组的所有信息；
		if(cache != null) {
			cache.deleteGroup(groupName);
		}
		
		serial.deleteGroup(groupName);
		// 从缓存中删除该组名
		gateway.removeGroup(groupName);
	}
}
