/*
 * Stand-in for the bundled analytics SDK's report type EnvironmentCollector, which can't be had: collects the cell and the Wi-Fi network the device is on.
 */
package app.report;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class EnvironmentCollector {

	public static CellCollector getCellCollector(Context context) {
		return new CellCollector(context);
	}

	public static WifiCollector getWifiCollector(Context context) {
		return new WifiCollector(context);
	}

	public static class CellCollector {
		private final Context context;

		CellCollector(Context context) {
			this.context = context;
		}

		public CellInfo collectCellInfo() {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			CellInfo info = new CellInfo();
			info.setNetworkOperator(tm.getNetworkOperator());
			info.setNetworkType(tm.getNetworkType());
			return info;
		}
	}

	public static class WifiCollector {
		private final Context context;

		WifiCollector(Context context) {
			this.context = context;
		}

		public WifiInfo collectWifiInfo() {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			android.net.wifi.WifiInfo connection = wm.getConnectionInfo();
			if (connection == null) {
				return null;
			}
			WifiInfo info = new WifiInfo();
			info.setSsid(connection.getSSID());
			info.setBssid(connection.getBSSID());
			info.setRssi(connection.getRssi());
			return info;
		}
	}
}
