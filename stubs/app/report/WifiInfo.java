/*
 * Stand-in for the bundled analytics SDK's report type WifiInfo, which can't be had: the Wi-Fi network the device is on.
 */
package app.report;

public class WifiInfo {
	private String ssid;
	private String bssid;
	private int rssi;

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}
}
