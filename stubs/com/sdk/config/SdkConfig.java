/*
 * Stand-in for the outside analytics SDK's configuration, which can't be had. The app key and
 * channel are read from the application's manifest meta-data "SDK_APPKEY" and "SDK_CHANNEL"
 * (null when absent); the other values are set by the app, none by default.
 */
package com.sdk.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class SdkConfig {

	public static String frameworkType;
	public static String frameworkVersion;
	public static int collectLevel;
	public static String customId;
	public static String customIdSource;
	public static int userAge;
	public static String userGender;
	public static String userId;
	public static String userIdSource;

	public static String getAppKey(Context context) {
		return getMetaData(context, "SDK_APPKEY");
	}

	public static String getChannel(Context context) {
		return getMetaData(context, "SDK_CHANNEL");
	}

	private static String getMetaData(Context context, String name) {
		try {
			Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			return data == null ? null : data.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
