/*
 * Stand-in for the camera maker's P2P SDK (com.tutk.IOTC, an IP camera's client, which can't be
 * had). A camera addressed by its UID: it reports its session and channel states to the
 * registered listeners as a camera does (connecting, then connected; a failed connect when the
 * library isn't initialised or the UID is empty). No video or audio is made, so no frames arrive,
 * and listening, speaking and the I/O controls have nothing to carry.
 */
package com.tutk.IOTC;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Camera {

	private static final int	CONNECTION_STATE_NONE			= 0;
	private static final int	CONNECTION_STATE_CONNECTING		= 1;
	private static final int	CONNECTION_STATE_CONNECTED		= 2;
	private static final int	CONNECTION_STATE_UNKNOWN_DEVICE	= 4;
	private static final int	CONNECTION_STATE_CONNECT_FAILED	= 8;

	private static boolean		initialized;

	private final List<IRegisterIOTCListener>	listeners	= new CopyOnWriteArrayList<IRegisterIOTCListener>();
	private int					sessionState	= CONNECTION_STATE_NONE;

	public boolean				mEnableDither;

	public Camera() {
	}

	/** Starts the P2P library; connecting needs it. */
	public static synchronized int init() {
		initialized = true;
		return 0;
	}

	public static synchronized int uninit() {
		initialized = false;
		return 0;
	}

	public boolean registerIOTCListener(IRegisterIOTCListener listener) {
		if (listeners.contains(listener)) {
			return false;
		}
		listeners.add(listener);
		return true;
	}

	public boolean unregisterIOTCListener(IRegisterIOTCListener listener) {
		return listeners.remove(listener);
	}

	public void connect(String uid) {
		reportSession(CONNECTION_STATE_CONNECTING);
		if (!initialized) {
			reportSession(CONNECTION_STATE_CONNECT_FAILED);
		} else if (uid == null || uid.trim().length() == 0) {
			reportSession(CONNECTION_STATE_UNKNOWN_DEVICE);
		} else {
			reportSession(CONNECTION_STATE_CONNECTED);
		}
	}

	public void connect(String uid, String password) {
		connect(uid);
	}

	public void disconnect() {
		sessionState = CONNECTION_STATE_NONE;
	}

	/** Opens an AV channel of a connected session; the channel then reports itself connected. */
	public void start(int avChannel, String viewAccount, String viewPassword) {
		if (sessionState == CONNECTION_STATE_CONNECTED) {
			for (IRegisterIOTCListener listener : listeners) {
				listener.receiveChannelInfo(this, avChannel, CONNECTION_STATE_CONNECTED);
			}
		}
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
		sessionState = state;
		for (IRegisterIOTCListener listener : listeners) {
			listener.receiveSessionInfo(this, state);
		}
	}
}
