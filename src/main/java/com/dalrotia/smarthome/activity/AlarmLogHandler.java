/*
 * Handles messages for AlarmLogActivity: a message whose what is 1 reloads the logs, refreshes the
 * adapter and scrolls the list to its last row, and any other what value is ignored.
 */
package com.dalrotia.smarthome.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 消息处理器
 */
class AlarmLogHandler extends Handler
{
	/**
	 * 页面
	 */
	final AlarmLogActivity activity;

	/**
	 * 构建消息处理器
	 * 
	 * @param activity
	 *            页面
	 */
	AlarmLogHandler(AlarmLogActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			this.activity.loadLogs();
			this.activity.logAdapter.notifyDataSetChanged();
			this.activity.logList.setSelection(this.activity.logAdapter
					.getCount() - 1);
			break;

		default:
			break;
		}
	}
}
