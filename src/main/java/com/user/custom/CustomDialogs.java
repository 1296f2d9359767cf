/*
 * A static factory, so callers need not construct CustomProgressDialog themselves.
 */
package com.user.custom;

import android.app.Activity;

/**
 * Builds the app's own dialogs.
 */
public class CustomDialogs {

	public static CustomProgressDialog createProgressDialog(Activity activity) {
		return new CustomProgressDialog(activity);
	}
}
