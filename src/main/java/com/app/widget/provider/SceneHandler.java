/*
 * Turns message 71 into a broadcast of the provider's refresh action on the provider's stored
 * context, so the widgets redraw; any other message code is ignored.
 */
package com.app.widget.provider;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * @ClassName: SceneHandler
 * @Description: Handler是对消息的统一处理
 */
class SceneHandler extends Handler {
	final SceneProvider provider;

	SceneHandler(SceneProvider sp) {
		provider = sp;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 71:
			Intent intent = new Intent("com.app.widget.provider.SceneProvider.updateingScene");
			provider.context.sendBroadcast(intent);
			break;
		default:
			break;
		}
	}
}
