/*
 * Robolectric tests that log in over the LAN through Flow, open the about page and drive its
 * configuration menu, update checks and error handling. The update tests run a local UpdateServer
 * on a folder and point the app at it through the "update.server" system property. After every
 * test, stopServer stops the server and clears the property, so the next test reaches the default
 * address. Background work is awaited by polling: settle lets posted work run, while awaitDialog,
 * Flow.awaitStart and Flow.awaitToast retry until the expected dialog, activity or toast appears.
 */
package com.dalrotia.smarthome;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.dalrotia.smarthome.activity.HelpActivity;
import com.dalrotia.smarthome.activity.MainActivity;
import com.dalrotia.smarthome.activity.SendErrorLogActivity;
import com.dalrotia.smarthome.controller.AboutFragment;
import com.dalrotia.smarthome.service.SendErrorLogService;
import com.eltezo.libsmarthome.device.HomeController;
import com.eltezo.update.AppConfig;
import com.eltezo.update.UpdateTexts;
import com.user.util.UpdateDialogs;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.report.AccessType;
import app.report.PrefsHelper;
import app.report.Report;
import app.report.ReportCallback;
import app.report.ReportCollector;
import app.report.ReportConfig;
import server.UpdateServer;

/** J33-J37: the about page reached from the login, app and gateway updates, the error log, the report. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	/**
	 * A fresh folder for each test, deleted afterwards; the update-menu test serves its version
	 * file from it.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Set by serve and left null in tests that never call it, hence the null check in stopServer.
	 */
	private UpdateServer server;

	@After
	public void stopServer() {
		if (server != null) server.stop();
		System.clearProperty("update.server");
	}

	@Test
	public void j33_aboutShowsGatewayAndAppVersion() {
		MainActivity main = Flow.lanLogin();
		// Sets the admin flag before the page opens, so the back button in the last step has a
		// flag to clear.
		main.getSharedPreferences("PASSWDPrefsFile", 0).edit().putBoolean("permission", true).commit();
		View page = aboutPage(main);
		menu(page, 1);
		// Menu entry 1 shows an info dialog with the gateway's account and firmware version and
		// this app's version name.
		View info = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals("gw0001", text(info, R.id.version_tv_account));
		assertEquals("1.4.1", text(info, R.id.version_tv_gateway));
		assertEquals("1.0", text(info, R.id.version_tv_software));

		// Entry 2 starts HelpActivity, which the shadow records instead of launching.
		menu(page, 2);
		assertEquals(HelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		page.findViewById(R.id.top_bt_back).performClick();
		assertFalse("back locks admin mode", main.getSharedPreferences("PASSWDPrefsFile", 0).getBoolean("permission", true));
	}

	@Test
	public void j34_newerReleaseOnWifiIsOfferedDownloadedAndInstalled() throws Exception {
		// The same key signs the installed app and the download, so the package passes the
		// signature comparison.
		MainActivity main = offered("0a11", "0a11");
		// Waits for the offer naming version 1.1 and accepts it.
		awaitDialog("1.1").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Allows up to 20 s for the download to finish and the install activity to start.
		Intent install = Flow.awaitStart(main, 20000);
		assertNotNull("the downloaded release is installed", install);
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Byte-for-byte equal to the served file, so the download is complete and unaltered.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/update-site/apk/homehjzz.apk")),
				Files.readAllBytes(Paths.get(install.getData().getPath())));
		assertTrue("kept in the app's own folder", install.getData().getPath().startsWith(main.getExternalFilesDir(null).getPath()));
	}

	@Test
	public void j34_packageSignedWithAnotherKeyIsNotInstalled() throws Exception {
		// Different keys: the package downloads in full, but the signature comparison refuses it.
		MainActivity main = offered("0a11", "0b22");
		awaitDialog("1.1").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Flow.awaitToast(UpdateTexts.getDownloadFailedText());
		assertArrayEquals("the whole package arrived and was refused", Files.readAllBytes(Paths.get("stubs/update-site/apk/homehjzz.apk")),
				Files.readAllBytes(new File(main.getExternalFilesDir(null), "updata.apk").toPath()));
		// No started activity means no installer was launched.
		assertNull("only the app's own release is installed", shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void j34_updateMenuSaysLatestUnlessNewer() throws Exception {
		File site = tmp.newFolder();
		// The version file the update check fetches: a JSON array whose first entry carries
		// verCode and verName.
		File version = new File(site, "apk/homehjzz.js");
		version.getParentFile().mkdir();
		// verCode 1 equals the installed version code, so the check reports that the app is up to
		// date.
		Files.write(version.toPath(), "[{\"verCode\":\"1\",\"verName\":\"1.0\"}]".getBytes());
		serve(site);
		MainActivity main = Flow.lanLogin();
		wifi();
		View page = aboutPage(main);
		menu(page, 0);
		Flow.awaitToast(main.getString(R.string.sz_update_version_latest));

		// Raising verCode to 2 with the name 1.1 makes the same menu entry offer an update.
		Files.write(version.toPath(), "[{\"verCode\":\"2\",\"verName\":\"1.1\"}]".getBytes());
		menu(page, 0);
		awaitDialog("1.1");

		// Without the property, the app falls back to its own base URL, which must be https.
		System.clearProperty("update.server");
		UpdateDialogs.prepareAppUpdate(main);
		assertTrue("the app's own server is reached over https", AppConfig.getBaseUrl().startsWith("https://"));
	}

	@Test
	public void j35_olderGatewayFirmwareIsUpgradedFromAssets() throws Exception {
		// The gateway reports firmware 1.3.0, older than the firmware the app carries in its
		// assets.
		Flow.gatewayWith("gateway.1.version=1.3.0\n");
		// As in a fresh process: the check runs once per process.
		HomeController.setUpdating(false);
		HomeController.setUpgradeStep(-1);
		MainActivity main = Flow.lanLogin();
		// The first dialog offers the upgrade; accepting it sends the firmware, and the success
		// dialog follows.
		awaitDialog(main.getString(R.string.fonud_gateway_tips)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		awaitDialog(main.getString(R.string.gateway_update_suc));
		// Checked on the gateway side through its log, not only through the app's dialog.
		assertTrue("the gateway received the firmware", Flow.logged("firmware of 512 bytes accepted"));
	}

	@Test
	public void j36_errorExitNoticeAndErrorLogPrompt() throws Exception {
		MainActivity main = Flow.lanLogin();
		// The login starts SendErrorLogService; Robolectric only records the start, so the test
		// creates the service itself.
		Intent service = shadowOf(main).getNextStartedService();
		assertEquals(SendErrorLogService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(SendErrorLogService.class, service).create();
		// An exception escaping a background thread reaches the uncaught-exception handler, and
		// the rest of the test checks how the app reacts.
		Thread failing = new Thread(new Runnable() {
			@Override
			public void run() {
				throw new IllegalStateException("a fault");
			}
		});
		failing.start();
		Application app = RuntimeEnvironment.getApplication();
		Intent prompt = null;
		// Polls up to 200 times, 50 ms apart, for the application to start SendErrorLogActivity;
		// prompt stays null until then.
		for (int t = 0; t < 200 && prompt == null; t++) {
			Flow.settle(50);
			prompt = shadowOf(app).getNextStartedActivity();
		}
		assertEquals(SendErrorLogActivity.class.getName(), prompt.getComponent().getClassName());
		assertEquals(app.getString(R.string.sz_app_error_exit), ShadowToast.getTextOfLatestToast());
		// Waits for the failing thread to end, then checks that the shadow recorded a kill of this
		// process.
		failing.join(5000);
		assertTrue("the process ends", ShadowProcess.wasKilled(Process.myPid()));

		// The same prompt intent opens the screen twice: once to send the log and once to dismiss
		// it.
		SendErrorLogActivity log = Robolectric.buildActivity(SendErrorLogActivity.class, prompt).setup().get();
		log.findViewById(R.id.bt_sure).performClick();
		assertEquals(app.getString(R.string.sz_send_suc), ShadowToast.getTextOfLatestToast());
		assertTrue(log.isFinishing());
		log = Robolectric.buildActivity(SendErrorLogActivity.class, prompt).setup().get();
		log.findViewById(R.id.bt_cancle).performClick();
		assertTrue(log.isFinishing());
	}

	@Test
	public void j37_reportCollectorFillsAReportForItsCaller() {
		Context app = RuntimeEnvironment.getApplication();
		// A collector with a config and one callback; the callback records the session id it
		// receives.
		ReportCollector collector = new ReportCollector(app);
		ReportConfig config = new ReportConfig();
		collector.setReportConfig(config);
		final String[] session = new String[1];
		collector.addCallback(new ReportCallback() {
			@Override
			public void fillReport(Report report, String sessionId) {
				session[0] = sessionId;
			}
		});
		Report report = new Report();
		// There is no session_id in the preferences yet, so reportTo leaves the report without app
		// info.
		collector.reportTo(report);
		assertNull("no session, no report", report.getAppInfo());

		// Storing a session id in PrefsHelper's preferences lets the next reportTo fill the
		// report.
		PrefsHelper.getPreferences(app).edit().putString("session_id", "s1").commit();
		collector.reportTo(report);
		assertEquals("s1", session[0]);
		assertSame(config, report.getReportConfig());
		// Version code 1 and the device model come from the Robolectric environment; no wifi is
		// set up in this test, and the access type comes out as 2G/3G.
		assertEquals(1, report.getAppInfo().getVersionCode());
		assertEquals(Build.MODEL, report.getDeviceInfo().getModel());
		assertEquals(AccessType.ACCESS_TYPE_2G_3G, report.getNetworkInfo().getAccessType());
	}

	/** Serves the folder as the update server and points the app at it. */
	private void serve(File site) throws Exception {
		// One server per call; stopServer stops the last one started.
		server = new UpdateServer(site);
		System.setProperty("update.server", server.getUrl());
	}

	/**
	 * Logs in on wifi with a newer release served; the installed app is signed with appKey and, as the platform
	 * reads it, the downloaded package with packageKey.
	 */
	private MainActivity offered(String appKey, String packageKey) throws Exception {
		// Serves the stub site, which holds a newer release and its package.
		serve(new File("stubs/update-site"));
		wifi();
		// The download goes to the app's external files folder, which needs mounted storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = Flow.lanLogin();
		ShadowPackageManager pm = shadowOf(main.getPackageManager());
		// The signature the platform reports for the installed app.
		pm.getInternalMutablePackageInfo(main.getPackageName()).signatures = new Signature[] {new Signature(appKey)};
		PackageInfo download = new PackageInfo();
		download.packageName = main.getPackageName();
		download.signatures = new Signature[] {new Signature(packageKey)};
		// What getPackageArchiveInfo returns for the file the download writes: updata.apk in the
		// external files folder.
		pm.setPackageArchiveInfo(new File(main.getExternalFilesDir(null), "updata.apk").getPath(), download);
		return main;
	}

	private static void wifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The update tests need a connected wifi network, which this shadow state provides.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Waits for a dialog whose message holds the text. */
	private static AlertDialog awaitDialog(String text) {
		// Up to 200 tries, 50 ms apart, about 10 s; String.valueOf turns a missing message into
		// "null" instead of failing.
		for (int t = 0; t < 200; t++) {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing() && String.valueOf(shadowOf(dialog).getMessage()).contains(text))
				return dialog;
			Flow.settle(50);
		}
		throw new AssertionError("no dialog with " + text);
	}

	private static View aboutPage(MainActivity main) {
		return Flow.page(main, R.id.smart_rb_about, AboutFragment.class);
	}

	/** Opens the configuration menu and picks an entry. */
	private static void menu(View page, int entry) {
		// top_bt_verfiy opens the configuration menu, and entry is the index picked in it.
		Flow.menu(page.findViewById(R.id.top_bt_verfiy), entry);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
