/*
 * Camera session object that carries login fields (user name, uid and two passwords) on top of the
 * base camera class. The four-argument constructor registers the object as its own listener, and
 * every listener callback is empty. Both connect overloads delegate to the base class and then
 * record the uid they were given, so getUid reflects the last connection.
 */
package com.eltezo.libsmarthome.datainfo;

import android.graphics.Bitmap;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import java.io.Serializable;
import java.util.UUID;

public class CameraDevice extends Camera implements IRegisterIOTCListener,Serializable{
	private String username;
	private String uid;
	private String devicePassword;
	private String password;
	/**
	 * A fresh random UUID per instance, assigned before either constructor body runs.
	 */
	private UUID uuid=UUID.randomUUID();

	/**
	 * Leaves every field except uuid null and registers no listener.
	 */
	public CameraDevice(){}
	public CameraDevice(String username,String uid,String password,String devicePassword){
		this.username=username;
		this.uid=uid;
		this.password=password;
		this.devicePassword=devicePassword;
		// The device passes itself as the listener, so the base class's callbacks land in the
		// empty methods below.
		this.registerIOTCListener(this);
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getDevicePassword() {
		return devicePassword;
	}
	public void setDevicePassword(String devicePassword) {
		this.devicePassword = devicePassword;
	}
	
	@Override
	public void connect(String uid) {
		// The uid is stored only after the base connect returns; if that call throws, the previous
		// uid stays.
		super.connect(uid);
		this.uid=uid;
	}
	@Override
	public void connect(String uid, String accountOrPassword) {
		super.connect(uid, accountOrPassword);
		this.uid=uid;
	}
	/**
	 * Each callback ignores its arguments, so channel, frame, I/O control and session events
	 * delivered to this device have no effect here.
	 */
	@Override
	public void receiveChannelInfo(Camera arg0, int arg1, int arg2) {
	}
	@Override
	public void receiveFrameData(Camera arg0, int arg1, Bitmap arg2) {
	}
	@Override
	public void receiveFrameInfo(Camera arg0, int arg1, long arg2, int arg3,
			int arg4, int arg5, int arg6) {
	}
	@Override
	public void receiveIOCtrlData(Camera arg0, int arg1, int arg2, byte[] arg3) {
	}
	@Override
	public void receiveSessionInfo(Camera arg0, int arg1) {
	}
}
