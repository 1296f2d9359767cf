/*
 * Holds the server base URL and the two relative paths the update code appends to it, and reads
 * this app's installed version code and name from the package manager. Download and version URLs
 * are built as base plus path, so all three values must be set before a version check or download
 * runs.
 */
package com.eltezo.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class AppConfig {
	public static String baseUrl = "";
	public static String downloadPath = "";
	public static String versionPath = "";

	/**
	 * get app versionCode, or -1 if it can't be read
	 */
	public static int getVersionCode(Context context) {
		// -1 stays the result when the package lookup fails, so a failed read compares lower than
		// any real server version code.
		int versionCode = -1;
		try {
			String pn = context.getPackageName();
			versionCode = context.getPackageManager().getPackageInfo(pn, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Config", e.getMessage());
		}
		Log.d("up...", "verCode = " + versionCode);
		
		return versionCode;
	}

	/**
	 * get versionName, or "" if it can't be read
	 */
	public static String getVersionName(Context context) {
		// The name starts as an empty string so a failed lookup still yields text that can be put
		// into the dialog message.
		String versionName = "";
		try {
			String pn = context.getPackageName();
			PackageManager pm = context.getPackageManager();
			versionName = pm.getPackageInfo(pn, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Config", e.getMessage());
		}
		return versionName;
	}


	public static String getBaseUrl() {
		return baseUrl;
	}

	public static void setBaseUrl(String baseUrl) {
		AppConfig.baseUrl = baseUrl;
	}

	public static String getDownloadPath() {
		return downloadPath;
	}

	public static void setDownloadPath(String downloadPath) {
		AppConfig.downloadPath = downloadPath;
	}

	public static String getVersionPath() {
		return versionPath;
	}

	public static void setVersionPath(String versionPath) {
		AppConfig.versionPath = versionPath;
	}

}
