/*
 * Stand-in for the bundled analytics SDK's report type AppInfo, which can't be had: the app that sends the report.
 */
package app.report;

public class AppInfo {
	private String appKey;
	private String channel;
	private String frameworkType;
	private String frameworkVersion;
	private String packageName;
	private PlatformType platform;
	private String sdkVersion;
	private String versionName;
	private int versionCode;
	private int collectLevel;

	public int getVersionCode() {
		return versionCode;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setFrameworkType(String frameworkType) {
		this.frameworkType = frameworkType;
	}

	public void setFrameworkVersion(String frameworkVersion) {
		this.frameworkVersion = frameworkVersion;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setPlatform(PlatformType platform) {
		this.platform = platform;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setCollectLevel(int collectLevel) {
		this.collectLevel = collectLevel;
	}
}
