/*
 * Stand-in for the bundled analytics SDK's report type Report, which can't be had: one report, filled by ReportCollector and its callbacks.
 */
package app.report;

public class Report {
	private ReportConfig reportConfig;
	private AppInfo appInfo;
	private DeviceInfo deviceInfo;
	private NetworkInfo networkInfo;
	private MiscInfo miscInfo;
	private CellInfo cellInfo;
	private WifiInfo wifiInfo;

	public ReportConfig getReportConfig() {
		return reportConfig;
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public NetworkInfo getNetworkInfo() {
		return networkInfo;
	}

	public void setReportConfig(ReportConfig reportConfig) {
		this.reportConfig = reportConfig;
	}

	public void setAppInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public void setNetworkInfo(NetworkInfo networkInfo) {
		this.networkInfo = networkInfo;
	}

	public void setMiscInfo(MiscInfo miscInfo) {
		this.miscInfo = miscInfo;
	}

	public void setCellInfo(CellInfo cellInfo) {
		this.cellInfo = cellInfo;
	}

	public void setWifiInfo(WifiInfo wifiInfo) {
		this.wifiInfo = wifiInfo;
	}
}
