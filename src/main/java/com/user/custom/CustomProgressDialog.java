/*
 * A Dialog styled by R.style.CustomProgressDialog whose whole content is one ProgressBar built in
 * code, with no layout file.
 */
package com.user.custom;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.dalrotia.smarthome.R;

/**
 * The spinning progress dialog shown while a list is resynced from the gateway.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		setContentView(new ProgressBar(context));
	}
}
