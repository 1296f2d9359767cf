/*
 * Gathers app, device and network details plus queued caller data into a Report, but only once a
 * session id is stored. App, device and network objects are built on first request and then cached
 * for the collector's life, while cell, wifi and misc data are collected again for every report.
 * Callers queue ReportCallback objects and at most one ReportConfig, and reportTo drains both
 * under the collector's lock so each is applied to one report only. Every collection step catches
 * its own exceptions, so a failing source leaves fields unset instead of stopping the report.
 */
package app.report;

import android.content.Context;
import android.os.Build;

import com.sdk.config.SdkConfig;
import com.sdk.config.SdkConfigUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 报告收集类
 */
public class ReportCollector {
	// 添加回调时需要保存其在report需要填充的信息
	private List pendingCallbacks = new ArrayList();
	// 配置的报告类型
	private ReportConfig reportConfig = null;
	// app信息类
	private AppInfo appInfo = null;
	// 设备信息类
	private DeviceInfo deviceInfo = null;
	// 网络信息类
	private NetworkInfo networkInfo = null;
	// app上下文
	private Context appContext = null;


	public ReportCollector(Context context) {
		appContext = context;

	}
	private void fillAppInfo(Context context) {
		// Runs only from getAppInfo after appInfo is assigned; any exception, such as a
		// non-numeric version code in parseInt, skips every later setter, and the partly filled
		// object stays cached.
		try {
			appInfo.setAppKey(SdkConfig.getAppKey(context));

			appInfo.setChannel(SdkConfig.getChannel(context));

			if (SdkConfig.frameworkType != null && SdkConfig.frameworkVersion != null) {
				appInfo.setFrameworkType(SdkConfig.frameworkType);
				appInfo.setFrameworkVersion(SdkConfig.frameworkVersion);
			}

			appInfo.setPackageName(DeviceUtils.getPackageName(context));

			appInfo.setPlatform(PlatformType.ANDROID);
			appInfo.setSdkVersion("5.2.3");
			
			appInfo.setVersionName(DeviceUtils.getAppVersionName(context));

			appInfo.setVersionCode(Integer.parseInt(DeviceUtils.getAppVersionCode(context)));
			
			// 外部收集级别
			if (SdkConfig.collectLevel == 1) {
				appInfo.setCollectLevel(SdkConfig.collectLevel);
				appInfo.setSdkVersion("5.2.3.1");
			} 

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 填充设备信息
	 * 
	 * @param context
	 */
	private void fillDeviceInfo(Context context) {
		try {
			deviceInfo.setCpu(DeviceUtils.getCpuInfo());

			deviceInfo.setDeviceId(DeviceUtils.getDeviceId(context));
			deviceInfo.setAndroidId(DeviceUtils.getAndroidId(context));
			deviceInfo.setMacAddress(DeviceUtils.getMacAddress(context));

			deviceInfo.setModel(android.os.Build.MODEL);
			deviceInfo.setOsName("Android");
			deviceInfo.setOsVersion(android.os.Build.VERSION.RELEASE);

			int[] wh = DeviceUtils.getScreenResolution(context);
			// Index 1 of the returned array is passed first and index 0 second; a null array
			// leaves the resolution unset.
			if (wh != null) {
				deviceInfo.setResolution(new ScreenResolution(wh[1], wh[0]));
			}
			if (SdkConfig.customIdSource != null) {
				String tmp = SdkConfig.customId;
			}

			/* 其他设备信息 */
			deviceInfo.setBoard(Build.BOARD);
			deviceInfo.setBrand(Build.BRAND);
			deviceInfo.setBuildTime(Build.TIME);
			deviceInfo.setManufacturer(Build.MANUFACTURER);
			deviceInfo.setBuildId(Build.ID);
			deviceInfo.setDevice(Build.DEVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 填充网络信息
	 * 
	 * @param context
	 */
	private void fillNetworkInfo(Context context) {
		try {
			// 当前wifi或2g、3g信息
			String[] nt = DeviceUtils.getNetworkAccess(context);

			// Only the exact strings "Wi-Fi" and "2G/3G" in slot 0 map to a known type, and
			// anything else, null included, becomes unknown; a null array throws and skips every
			// network field.
			if ("Wi-Fi".equals(nt[0])) {
				networkInfo.setAccessType(AccessType.ACCESS_TYPE_WIFI);
			} else if ("2G/3G".equals(nt[0])) {
				networkInfo.setAccessType(AccessType.ACCESS_TYPE_2G_3G);
			} else {
				// if it is unknown.
				networkInfo.setAccessType(AccessType.ACCESS_TYPE_UNKNOWN);
			}

			if (!"".equals(nt[1])) {
				networkInfo.setAccessSubtype(nt[1]);
			}

			networkInfo.setCountry(DeviceUtils.getCountryCode(context));

			String[] op = DeviceUtils.getCarrierInfo(context);
			networkInfo.setCarrier(op[0]);
			networkInfo.setCarrierName(op[1]);

			networkInfo.setTimeZone(DeviceUtils.getTimeZone(context));
			
			
			// A profile is attached if any user field is set; age 0 counts as unset, so age 0 with
			// every other field null adds nothing.
			if (SdkConfig.userAge != 0 || SdkConfig.userGender != null || SdkConfig.userId != null || SdkConfig.userIdSource != null) {
				UserProfile cl = new UserProfile();
				
				cl.setAge(SdkConfig.userAge);
				cl.setGender(SdkConfigUtils.convertGender(SdkConfig.userGender));
				cl.setUserId(SdkConfig.userId);
				cl.setIdSource(SdkConfig.userIdSource);
				
				networkInfo.setUserProfile(cl);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private String getSessionId() {
		return PrefsHelper.getPreferences(appContext).getString("session_id", null);
	}

	/**
	 * 返回异步数据个数
	 */
	public synchronized int getPendingCount() {
		// Two queued callbacks plus a set config give 3, and the count drops to 0 once reportTo
		// has filled a report.
		int count = pendingCallbacks.size();
		// 该项是否设置，设置直接count+1
		if (reportConfig != null) {
			count++;
		}
		return count;
	}

	/**
	 * 配置报告类型
	 * 
	 * @param reportConfig
	 */
	public synchronized void setReportConfig(ReportConfig reportConfig) {
		this.reportConfig = reportConfig;
	}

	/**
	 * 发送报告到报告层
	 * 
	 * @param report
	 * 
	 */
	public void reportTo(Report report) {
		String sessionId = getSessionId();

		// Without a session id the report is left untouched, and queued callbacks and config stay
		// for a later call.
		if (sessionId != null) {
			// Draining and clearing under one lock means a callback added concurrently lands in
			// this report or the next, never neither.
			synchronized (this) {
				for (Iterator iterator = pendingCallbacks.iterator(); iterator.hasNext();) {
					ReportCallback pendingCallback = (ReportCallback) iterator.next();
					pendingCallback.fillReport(report, sessionId);
				}
				pendingCallbacks.clear();

				if (reportConfig != null) {
					report.setReportConfig(reportConfig);
					reportConfig = null;
				}
			}
			// These calls run outside the lock block; the first three lock on their own and return
			// cached objects, cell and wifi may be null, and misc never is.
			report.setAppInfo(getAppInfo());
			report.setDeviceInfo(getDeviceInfo());
			report.setNetworkInfo(getNetworkInfo());
			report.setMiscInfo(getMiscInfo());
			report.setCellInfo(getCellInfo());
			report.setWifiInfo(getWifiInfo());
		}
	}

	// 添加异步的调用方法
	public synchronized void addCallback(ReportCallback callback) {
		pendingCallbacks.add(callback);
	}

	// 延迟加载数据，如果没有加载，重新加载
	public synchronized AppInfo getAppInfo() {
		// Check and fill share one lock, so concurrent callers get one instance, and it is never
		// rebuilt even if filling failed partway.
		if (appInfo == null) {
			appInfo = new AppInfo();
			fillAppInfo(appContext);
		}
		return appInfo;
	}

	public synchronized DeviceInfo getDeviceInfo() {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo();
			fillDeviceInfo(appContext);
		}
		return deviceInfo;
	}

	public synchronized NetworkInfo getNetworkInfo() {
		if (networkInfo == null) {
			networkInfo = new NetworkInfo();
			fillNetworkInfo(appContext);
		}
		return networkInfo;
	}

	public CellInfo getCellInfo() {
		try{
			return EnvironmentCollector.getCellCollector(appContext).collectCellInfo();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return null;
		
	}

	public WifiInfo getWifiInfo() {
		try{
			return EnvironmentCollector.getWifiCollector(appContext).collectWifiInfo();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return null;
	}

	public MiscInfo getMiscInfo() {
		try{
			return MiscInfoCollector.collect(appContext);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// On failure an empty MiscInfo is returned, so reportTo always sets a non-null misc value.
		return new MiscInfo();
	}

}
