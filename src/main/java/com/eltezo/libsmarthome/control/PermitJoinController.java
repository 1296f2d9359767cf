/*
 * Holds the gateway, serial link, activity and progress dialog that PermitJoinTask reads while the
 * join window runs. attachActivity must run first; it creates the gateway and serial only once.
 * goBack saves permission false and passes a delayed sendAllActions call to JoinDelayedLoader
 * before sending a back key event.
 */
package com.eltezo.libsmarthome.control;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.eltezo.libsmarthome.manager.DeviceManager;
import com.eltezo.zllctl.Serial;

public class PermitJoinController {

	DeviceManager gateway;
	ProgressDialog progressDialog;
	FragmentActivity activity;
	private String progressMessage;
	/**
	 * Package-private; PermitJoinTask skips its permitJoin calls while this is null.
	 */
	Serial serial;

	/**
	 * 获取网关类；
	 * @return
	 */
	public DeviceManager getGateway() {
		return gateway;
	}
	
	/**
	 * 根据style枚举类型创建一个progressDialog;
	 * @param style
	 */
	public void createProgressDialog(int style) {
		// Replaces any earlier dialog and uses the message from setProgressMessage. Unlike the
		// other controllers' dialogs, this one stays cancelable.
		progressDialog = new ProgressDialog(activity,style);
		progressDialog.setMessage(progressMessage);
		progressDialog.setIndeterminate(true);
	}
	
	/**
	 * 将一取得网关类存入本类和得到网关串口类存入本类
	 * @param activity1
	 */
	public void attachActivity(FragmentActivity activity1){

		this.activity = activity1;
		if (gateway == null) {
			gateway = new DeviceManager();
			serial = gateway.getSerial();
		}
	}
	
	/**
	 * 当返回时在网关类中保存权限值false；
	 * @param isReady
	 */
	public void goBack(Boolean isReady){
		if (isReady){
			if (gateway == null)
				return;
			gateway.savePermission(activity, false);
			
			new Thread(new JoinDelayedLoader(this)).start();
		}
		
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
	
	/**
	 * 将一个进度条信息存入本类；
	 * @param string
	 */
	public void setProgressMessage(String string) {
		progressMessage = string;
	}
	/**
	 * 得到网关串口类；
	 * @return
	 */
	public Serial getSerial() {
		return serial;
	}
	
}
