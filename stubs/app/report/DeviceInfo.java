/*
 * Stand-in for the bundled analytics SDK's report type DeviceInfo, which can't be had: the device the app runs on.
 */
package app.report;

public class DeviceInfo {
	private String cpu;
	private String deviceId;
	private String androidId;
	private String macAddress;
	private String model;
	private String osName;
	private String osVersion;
	private ScreenResolution resolution;
	private String board;
	private String brand;
	private long buildTime;
	private String manufacturer;
	private String buildId;
	private String device;

	public String getModel() {
		return model;
	}

	public void setCpu(String cpu) {
		this.cpu = cpu;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setResolution(ScreenResolution resolution) {
		this.resolution = resolution;
	}

	public void setBoard(String board) {
		this.board = board;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setBuildTime(long buildTime) {
		this.buildTime = buildTime;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public void setBuildId(String buildId) {
		this.buildId = buildId;
	}

	public void setDevice(String device) {
		this.device = device;
	}
}
