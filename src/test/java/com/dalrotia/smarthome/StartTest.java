/*
 * Drives the app from a cold start through the login screen and checks what the user sees. Each
 * test builds screens with Robolectric, clicks real views by id, then reads the results from
 * toasts, dialogs, started intents, the SmartHomeDao store, a fresh DeviceManager and the
 * FBPrefsFile preferences. Waiting goes through Flow: either one settle of a fixed length or a
 * loop that settles in steps of 50 until a toast, dialog or intent appears, giving up after 100
 * tries. The private helpers at the end build a fresh login screen per call, fill and submit the
 * remote-login fields, open the saved-accounts dialog and read field text.
 */
package com.dalrotia.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrotia.smarthome.activity.HelpActivity;
import com.dalrotia.smarthome.activity.LognActivity;
import com.dalrotia.smarthome.activity.MainActivity;
import com.dalrotia.smarthome.activity.PerLuanchActivity;
import com.dalrotia.smarthome.application.App;
import com.eltezo.database.GatewayAccount;
import com.eltezo.database.SmartHomeDao;
import com.eltezo.libsmarthome.manager.DeviceManager;
import com.example.qr_codescan.MipcaActivityCapture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/** J1: the app starts as its manifest says, the splash seeds its rows and opens the login screen; J2-J6: the login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashSeedsCustomRowsAndOpensLogin() {
		// The application class comes from the manifest, so this checks that the manifest names
		// App.
		assertTrue(RuntimeEnvironment.getApplication() instanceof App);
		// setup() runs create, start and resume, so the splash's start-up work has already
		// happened by the next line.
		PerLuanchActivity splash = Robolectric.buildActivity(PerLuanchActivity.class).setup().get();
		// The splash is expected to have seeded exactly 9 custom rows by the time it is resumed.
		assertEquals(9, SmartHomeDao.getInstance(splash).getCustoms().size());
		// Runs the main looper 2 seconds ahead so that the splash's delayed hand-over to the login
		// screen fires.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		// getNextStartedActivity is null when nothing was started, so a missing hand-over fails
		// here with a NullPointerException.
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(LognActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// The login screen is built from the splash's own intent, as it would be on a device.
		LognActivity login = Robolectric.buildActivity(LognActivity.class, next).setup().get();
		// The visible view tree is only printed for reading; nothing here is asserted.
		StringBuilder screen = new StringBuilder();
		dump(login.getWindow().getDecorView(), "", screen);
		System.out.println("Login screen:\n" + screen);
	}

	@Test
	public void j2_lanLoginWithOneGatewaySyncsAndOpensMain() {
		Flow.lanLogin();
		// Gives the LAN sync time to fill the device, group and scene lists read below.
		Flow.settle(2500);
		DeviceManager manager = new DeviceManager();
		// A new DeviceManager sees the synced data, so these counts reflect what the one gateway
		// sent: 9 devices, 1 group, 1 scene.
		assertEquals(9, manager.getDevices().size());
		assertEquals(1, manager.getGroups().size());
		assertEquals(1, manager.getScenes().size());
		// getSeparator is expected to hold the address of the gateway that was connected.
		assertEquals("127.0.0.1", manager.getSeparator());
	}

	@Test
	public void j2_lanLoginWithSeveralGatewaysConnectsThePickedOne() {
		// Two gateway entries, numbered 1 and 2, make the login offer a choice instead of
		// connecting directly.
		Flow.useGateway("gateway.1.ip=127.0.0.1\ngateway.1.snid=SN1\ngateway.1.user=first\ngateway.1.password=p1\n"
				+ "gateway.2.ip=127.0.0.2\ngateway.2.snid=SN2\ngateway.2.user=second\ngateway.2.password=p2\n");
		LognActivity login = login();
		login.findViewById(R.id.logn_ib_network).performClick();
		ListView list = null;
		// Polls until the gateway dialog shows its list, at most 100 settles of 50 each; if it
		// never shows, list stays null and the next line fails.
		for (int t = 0; list == null && t < 100; t++) {
			Flow.settle(50);
			list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.user_lv_list);
		}
		// Row order follows the entry numbers, so position 1 is the second gateway, 127.0.0.2.
		assertEquals("127.0.0.2", list.getItemAtPosition(1));
		// Picking row 1 must connect that gateway and store its user, "second", as the next lines
		// check.
		list.performItemClick(list.getChildAt(1), 1, 1);
		opensMain(login);
		assertEquals("second", login.getSharedPreferences("FBPrefsFile", 0).getString("userName", null));
		assertEquals("127.0.0.2", new DeviceManager().getSeparator());
	}

	@Test
	public void j2_noGatewayOnTheLanIsTold() {
		// An empty configuration means no gateway is found on the LAN.
		Flow.useGateway("");
		LognActivity login = login();
		login.findViewById(R.id.logn_ib_network).performClick();
		for (int t = 0; ShadowToast.shownToastCount() == 0 && t < 100; t++)
			Flow.settle(50);
		// login_tips is the toast for "no gateway"; no screen may be started.
		assertEquals(login.getString(R.string.login_tips), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void j3_remoteLoginRemembersAndSavesTheAccount() {
		// Removing gw0001 first means the findGateway check below can only pass if this login
		// saved the account.
		SmartHomeDao.getInstance(RuntimeEnvironment.getApplication()).deleteGateway("gw0001");
		LognActivity login = login();
		remote(login, "gw0001", "pass0001");
		opensMain(login);
		assertNotNull(SmartHomeDao.getInstance(login).findGateway("gw0001", "pass0001"));
		// A second login screen must come up with the remembered user name and password already
		// filled in.
		LognActivity next = login();
		assertEquals("gw0001", text(next, R.id.et_userName));
		assertEquals("pass0001", text(next, R.id.et_passwd));
		// Unticking "remember" must clear the saved user name, so the next fresh screen shows an
		// empty field.
		next.findViewById(R.id.cb_remeberUser).performClick();
		assertEquals("", text(login(), R.id.et_userName));
	}

	@Test
	public void j3_wrongPasswordAndEmptyFieldsAreRefused() {
		LognActivity login = login();
		// An empty password is refused at once, before any network call, so no wait is needed for
		// this toast.
		remote(login, "gw0001", "");
		assertEquals(login.getString(R.string.inputcomplete), ShadowToast.getTextOfLatestToast());
		remote(login, "gw0001", "wrong");
		// The wrong-password answer arrives later; the loop waits for the second toast, up to 100
		// settles of 50.
		for (int t = 0; ShadowToast.shownToastCount() < 2 && t < 100; t++)
			Flow.settle(50);
		assertEquals(login.getString(R.string.login_faild), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		// A refused login must not be saved as an account.
		assertNull(SmartHomeDao.getInstance(login).findGateway("gw0001", "wrong"));
	}

	@Test
	public void j4_savedAccountsFillTheFieldsAndDelete() {
		SmartHomeDao dao = SmartHomeDao.getInstance(RuntimeEnvironment.getApplication());
		for (Object saved : dao.getGateways())
			dao.deleteGateway(((GatewayAccount) saved).getUsername());
		// The saved list starts with exactly these two accounts, in insertion order, so row 1 is
		// "second".
		dao.insertGateway(new GatewayAccount("first", "p1", null, null, null));
		dao.insertGateway(new GatewayAccount("second", "p2", null, null, null));
		LognActivity login = login();
		ListView list = accounts(login);
		// Choosing an account fills both fields from it and closes the dialog.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("second", text(login, R.id.et_userName));
		assertEquals("p2", text(login, R.id.et_passwd));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		list = accounts(login);
		Dialog accounts = ShadowDialog.getLatestDialog();
		// Row 0 is "first"; its delete icon asks for confirmation, and the positive button deletes
		// it.
		list.getChildAt(0).findViewById(R.id.userinfo_iv_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Flow.settle(10);
		// After a delete the accounts dialog is closed, and only "second" is left in the store.
		assertFalse(accounts.isShowing());
		assertEquals(1, dao.getGateways().size());
		assertEquals("second", ((GatewayAccount) dao.getGateways().get(0)).getUsername());
	}

	@Test
	public void j5_scannedCodeLogsInRemotely() {
		// The scanned code's user and password match this gateway entry, so the scan is expected
		// to log in as gw0042.
		Flow.useGateway("gateway.1.ip=127.0.0.1\ngateway.1.snid=SN1\ngateway.1.user=gw0042\ngateway.1.password=secret42\n");
		LognActivity login = login();
		login.findViewById(R.id.logn_ib_scan).performClick();
		// The scan button starts the capture screen for a result; its intent is reused below to
		// deliver the scanned text.
		ShadowActivity.IntentForResult scan = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(MipcaActivityCapture.class.getName(), scan.intent.getComponent().getClassName());
		// The scanner returns its text in the "result" extra.
		shadowOf(login).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "x:GT00gw0042passsecret42"));
		// Drops one queued started intent before waiting, so opensMain looks at the intent that
		// follows it.
		shadowOf(login).getNextStartedActivity();
		opensMain(login);
		assertEquals("gw0042", login.getSharedPreferences("FBPrefsFile", 0).getString("userName", null));
		// A code with nothing after "pass" is expected to store an empty password and end with the
		// login-failed toast.
		shadowOf(login).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "x:GT00gw0043pass"));
		assertEquals("", login.getSharedPreferences("FBPrefsFile", 0).getString("userPass", null)); // no password
		Flow.awaitToast(login.getString(R.string.login_faild));
	}

	@Test
	public void j6_helpOpensFromLoginAndCloses() {
		LognActivity login = login();
		// Both help buttons must lead to the same HelpActivity, and its back button must finish
		// it.
		for (int id : new int[] { R.id.ib_use_help, R.id.logn_bt_help }) {
			login.findViewById(id).performClick();
			Intent help = shadowOf(login).getNextStartedActivity();
			assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
			HelpActivity screen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
			screen.findViewById(R.id.help_bt_back).performClick();
			assertTrue(screen.isFinishing());
		}
	}

	/**
	 * Each call builds a new, fully set-up login screen, so fields show what was saved, not what
	 * an earlier screen typed.
	 */
	private static LognActivity login() {
		return Robolectric.buildActivity(LognActivity.class).setup().get();
	}

	private static void opensMain(Activity login) {
		// Waits up to 5000 for the next started intent; null means nothing was started.
		Intent next = Flow.awaitStart(login, 5000);
		// Turning a missing intent into null lets the failure show as a class-name mismatch
		// instead of a NullPointerException.
		assertEquals(MainActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
	}

	private static void remote(LognActivity login, String user, String password) {
		((EditText) login.findViewById(R.id.et_userName)).setText(user);
		((EditText) login.findViewById(R.id.et_passwd)).setText(password);
		// Only presses the login button; callers wait for the outcome themselves.
		login.findViewById(R.id.bt_logn).performClick();
	}

	private static ListView accounts(LognActivity login) {
		// The more-users button opens the saved-accounts dialog; the short settle lets its list
		// lay out before rows are read.
		login.findViewById(R.id.ib_more_user).performClick();
		Flow.settle(10);
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.userinfo_lv_list);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void dump(View view, String indent, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) return;
		// Views with no id have id -1 (View.NO_ID), which has no resource entry name, so only
		// positive ids are looked up.
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		out.append(indent).append(view.getClass().getSimpleName()).append(' ').append(id);
		// Buttons extend TextView, so their labels are printed too.
		if (view instanceof TextView) out.append(" \"").append(((TextView) view).getText()).append('"');
		out.append('\n');
		// Invisible views return early above, so a hidden group hides its whole subtree; each
		// level indents two more spaces.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
	}
}
