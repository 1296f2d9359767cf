/*
 * Handles the two title-bar buttons of LinkTaskActivity. top_bt_verfiy opens NewLinkTaskActivity
 * with the page's device info and the names of its tasks, and top_bt_back goes back.
 */
package com.dalrotia.smarthome.activity;

import android.content.Intent;
import android.view.View;

import com.dalrotia.smarthome.R;

import java.io.Serializable;

class LinkTaskClickListener implements View.OnClickListener
{
	final LinkTaskActivity activity;

	LinkTaskClickListener(LinkTaskActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.top_bt_verfiy:
			Intent intent = new Intent(this.activity, NewLinkTaskActivity.class);
			intent.putExtra("dinfo", this.activity.deviceInfo);
			// The cast lets putExtra carry the task-name list as a Serializable extra, so the list
			// object must be of a serializable type or the cast throws at runtime.
			intent.putExtra("taskName", (Serializable) this.activity.deviceTasks);
			this.activity.startActivity(intent);
			break;

		case R.id.top_bt_back:
			// Goes back as the back key does.
			this.activity.onBackPressed();
		}
	}
}
