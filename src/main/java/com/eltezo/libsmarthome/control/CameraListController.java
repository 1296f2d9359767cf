/*
 * Drives the camera list screen over a DeviceManager. updateStatusView sets the connection button
 * text and switches between the camera list and an empty-state layout. goBack can save a false
 * permission and start a delayed resend before it injects a back key press. The gateway and its
 * serial are created once and kept across attachActivity calls, while the activity is replaced on
 * each call. gateway and activity are package-visible because CameraListDelayedLoader reads them
 * from its own thread.
 */
package com.eltezo.libsmarthome.control;

import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eltezo.libsmarthome.manager.DeviceManager;
import com.eltezo.zllctl.Serial;

import java.util.List;

/**
 * Controls the camera list screen. attachActivity must run first. It creates the gateway and
 * serial only on the first call.
 */
public class CameraListController {

	private Serial serial;
	FragmentActivity activity;
	
	/**
	 * Both texts stay null until their setters run, and updateStatusView uses them as they are.
	 */
	private String connectedText;
	private String disconnectedText;
	DeviceManager gateway;
	
	/**
	 * 获取网关类；
	 * @return
	 */
	public DeviceManager getGateway() {
		return gateway;
	}
	
	/**
	 * 更新视图；
	 * @param isOpen
	 * @param btnConnectState
	 * @param linearLayout1
	 * @param listView_cameras
	 * @return
	 */
	public List updateStatusView(
			Boolean isOpen, 
			Button btnConnectState,
			LinearLayout linearLayout1,
			ListView listView_cameras) {
		// The button text is set before the gateway check, so it updates even when null is
		// returned.
		if (isOpen){
			btnConnectState.setText(connectedText);
		} else {
			btnConnectState.setText(disconnectedText);
		}
				
		List devices = null;
		if (gateway == null)
			return devices;

		devices = gateway.getCameraList();
		// An empty camera list shows linearLayout1 in place of the list view.
		if (devices.isEmpty()){
			linearLayout1.setVisibility(View.VISIBLE);
			listView_cameras.setVisibility(View.GONE);
		} else {
			linearLayout1.setVisibility(View.GONE);
			listView_cameras.setVisibility(View.VISIBLE);
		}
		
		return devices;
	}

	public void setConnectedText(String text) {
		connectedText = text;
	}
	
	/**
	 * 将一个网关类和一个网关串口端口类存入本类；
	 * @param act
	 */
	public void attachActivity(FragmentActivity act){
		// This is replaced on every call, so goBack and the delayed loader always use the most
		// recent activity.
		this.activity = act;
		if (gateway == null) {
			gateway = new DeviceManager();
			serial = gateway.getSerial();
		}
	}

	/**
	 * 获取网关串口类；
	 * @return
	 */
	public Serial getSerial() {
		return serial;
	}

	/**
	 * 当返回时在网关类中保存权限值false；
	 * @param isOpen
	 */
	public void goBack(Boolean isOpen){
		// Only the permission save and the delayed resend depend on isOpen. The back key (keycode
		// 4) is always sent unless the gateway is missing.
		if (isOpen){
			if (gateway == null)
				return;
			gateway.savePermission(activity, false);
			new Thread(new CameraListDelayedLoader(this)).start();
		}
		
		// A synthetic key-down event is handed straight to the activity's onKeyDown rather than
		// dispatched as a real key press.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
	
	public void setDisconnectedText(String text) {
		disconnectedText = text;
	}
}
