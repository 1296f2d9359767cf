/*
 * A dialog built entirely in code: a LinearLayout holding a ProgressBar and a TextView, themed by
 * R.style.CustomProgressDialog.
 */
package com.user.custom;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalrotia.smarthome.R;

/**
 * A spinner with a line of text, shown while a login or a sync is under way.
 */
public class LoadingDialog extends Dialog {

	private TextView loadingText;

	/**
	 * Private, so createDialog is the only way to get one.
	 */
	private LoadingDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		// A LinearLayout's default orientation is horizontal, so the text sits beside the spinner.
		LinearLayout layout = new LinearLayout(context);
		layout.addView(new ProgressBar(context));
		loadingText = new TextView(context);
		layout.addView(loadingText);
		setContentView(layout);
	}

	public static LoadingDialog createDialog(Context context) {
		return new LoadingDialog(context);
	}

	public void setLoadingText(String text) {
		loadingText.setText(text);
	}
}
