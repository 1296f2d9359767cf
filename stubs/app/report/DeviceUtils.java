/*
 * Stand-in for the bundled analytics SDK's device helpers, which can't be had. Every value is read
 * from the running app and device; what can't be read (no permission, no such service) is null.
 */
package app.report;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.TimeZone;

public class DeviceUtils {

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getAppVersionCode(Context context) {
		try {
			return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getCpuInfo() {
		return Build.HARDWARE;
	}

	public static String getDeviceId(Context context) {
		try {
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getMacAddress(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return wm.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Width and height of the screen in pixels.
	 */
	public static int[] getScreenResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * The kind of network in use ("Wi-Fi", "2G/3G" or "Unknown") and its subtype name ("" if
	 * none).
	 */
	public static String[] getNetworkAccess(Context context) {
		String[] access = new String[] { "Unknown", "" };
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				access[0] = "Wi-Fi";
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				access[0] = "2G/3G";
				access[1] = info.getSubtypeName();
			}
		}
		return access;
	}

	public static String getCountryCode(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		return locale.getCountry();
	}

	/**
	 * The network operator's code (MCC and MNC) and name.
	 */
	public static String[] getCarrierInfo(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return new String[] { tm.getNetworkOperator(), tm.getNetworkOperatorName() };
	}

	/**
	 * The device's time zone as whole hours from UTC.
	 */
	public static int getTimeZone(Context context) {
		return TimeZone.getDefault().getRawOffset() / (60 * 60 * 1000);
	}
}
