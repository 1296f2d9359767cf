/*
 * When run, hides the LinkTaskActivity progress bar if it is currently shown and otherwise leaves
 * it as it is.
 */
package com.dalrotia.smarthome.activity;

import android.view.View;

class LinkTaskHideRunnable implements Runnable
{
	final LinkTaskActivity activity;

	LinkTaskHideRunnable(LinkTaskActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		if (this.activity.progressBar.isShown())
		{
			this.activity.progressBar.setVisibility(View.GONE);
		}
	}
}
