/*
 * Stand-in for the camera maker's P2P SDK (com.tutk.IOTC, an IP camera's client, which can't be
 * had). A camera addressed by its UID: it reports its session state to the registered listeners
 * as a camera does (connecting, then connected, or an unknown device when the UID is empty). No
 * video or audio is made, so no frames arrive, and the channels, listening, speaking and the I/O
 * controls have nothing to carry.
 */
package com.tutk.IOTC;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Camera {

	private static final int	CONNECTION_STATE_CONNECTING		= 1;
	private static final int	CONNECTION_STATE_CONNECTED		= 2;
	private static final int	CONNECTION_STATE_UNKNOWN_DEVICE	= 4;

	private final List<IRegisterIOTCListener>	listeners	= new CopyOnWriteArrayList<IRegisterIOTCListener>();

	public boolean				mEnableDither;

	public static int init() {
		return 0;
	}

	public static int uninit() {
		return 0;
	}

	public boolean registerIOTCListener(IRegisterIOTCListener listener) {
		return listeners.contains(listener) ? false : listeners.add(listener);
	}

	public boolean unregisterIOTCListener(IRegisterIOTCListener listener) {
		return listeners.remove(listener);
	}

	public void connect(String uid) {
		// Both states reach the listeners at once, on the calling thread, before connect returns;
		// the SDK's Camera connects on its own thread and reports from there.
		reportSession(CONNECTION_STATE_CONNECTING);
		if (uid == null || uid.trim().length() == 0) {
			reportSession(CONNECTION_STATE_UNKNOWN_DEVICE);
		} else {
			reportSession(CONNECTION_STATE_CONNECTED);
		}
	}

	public void connect(String uid, String password) {
		connect(uid);
	}

	/**
	 * This and the channel, listening, speaking and I/O control methods below have empty bodies in
	 * this stub; the SDK's Camera acts on its session here.
	 */
	public void disconnect() {
	}

	public void start(int avChannel, String viewAccount, String viewPassword) {
	}

	public void stop(int avChannel) {
	}

	public void startShow(int avChannel, boolean avNoClearBuf) {
	}

	public void stopShow(int avChannel) {
	}

	public void startListening(int avChannel) {
	}

	public void stopListening(int avChannel) {
	}

	public void startSpeaking(int avChannel) {
	}

	public void stopSpeaking(int avChannel) {
	}

	public void sendIOCtrl(int avChannel, int type, byte[] data) {
	}

	private void reportSession(int state) {
		for (IRegisterIOTCListener listener : listeners) {
			listener.receiveSessionInfo(this, state);
		}
	}
}
