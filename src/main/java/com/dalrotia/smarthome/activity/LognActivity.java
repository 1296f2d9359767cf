/*
 * Login screen for a gateway. onCreate sets up a LognHandler and the views, and restores the saved
 * user name and password from preferences when the remember box is checked. It then creates a
 * DeviceManager and its Serial, opens the SmartHomeDao store, sets the serial language from the
 * default locale and registers a receiver for two actions. Logging in runs GatewayLoginTask with
 * the entered credentials, or with ones parsed from a scan result (request code 1), which are
 * saved to preferences first. Buttons, the check box, the logo and the saved-user list dialog each
 * delegate to listener classes built with this activity.
 */
package com.dalrotia.smarthome.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltezo.adapter.UserInfoAdapter;
import com.eltezo.database.SmartHomeDao;
import com.eltezo.libsmarthome.datainfo.BitmapUtils;
import com.eltezo.zllctl.Serial;
import com.dalrotia.smarthome.R;
import com.stats.agent.PageTracker;
import com.user.custom.LoadingDialog;

import java.util.List;
import java.util.Locale;

public class LognActivity extends Activity {

	EditText userNameEdit;
	EditText passwordEdit;
	private CheckBox rememberCheckBox;
	private Button loginButton;
	private ImageButton moreUserButton;
	private TextView helpView;
	private ImageButton scanButton;
	private ImageButton networkButton;
	private ImageButton helpButton;

	private String userName;
	private String password;

	SharedPreferences prefs;
	AlertDialog dialog;

	AlertDialog userDialog;
	Handler handler;

	// user info
	private UserInfoAdapter userAdapter;
	SmartHomeDao userStore;
	List userList;

	// 获得SerialPort对象
	Serial serial;
	com.eltezo.libsmarthome.manager.DeviceManager manager;
	LoadingDialog loadingDialog;
	String gatewayUserName = null;

	private BroadcastReceiver receiver = new LognActivityReceiver(this);
	private View.OnClickListener clickListener = new LognClickListener(this);

	/**
	 * The language id comes from the default locale. "en" gives 0, while "zh" and every other
	 * language, such as "fr", give 1.
	 */
	private void setLanguage() {
		String language = Locale.getDefault().getLanguage();
		int languageId = 1;
		if (language.equals("zh")) {
			languageId = 1;
		} else if (language.equals("en")) {
			languageId = 0;
		}
		// This uses serial, so setLanguage must run after onCreate has taken serial from the
		// manager.
		serial.setLanguageType(languageId);
	}

	private void initHandler() {
		handler = new LognHandler(this);
	}

	private void initViews() {
		ImageView logoImage = (ImageView) findViewById(R.id.iv_logn_logo);
		logoImage.setImageBitmap(BitmapUtils.decodeResourceLowMemory(
				getResources(), R.drawable.icon_logo_login, 1));
		userNameEdit = (EditText) findViewById(R.id.et_userName);
		passwordEdit = (EditText) findViewById(R.id.et_passwd);
		loginButton = (Button) findViewById(R.id.bt_logn);
		helpView = (TextView) findViewById(R.id.logn_bt_help);
		rememberCheckBox = (CheckBox) findViewById(R.id.cb_remeberUser);
		moreUserButton = (ImageButton) findViewById(R.id.ib_more_user);
		helpButton = (ImageButton) findViewById(R.id.ib_use_help);
		scanButton = (ImageButton) findViewById(R.id.logn_ib_scan);
		networkButton = (ImageButton) findViewById(R.id.logn_ib_network);
		ImageButton logoButton = (ImageButton) findViewById(R.id.logn_ib_logn);

		moreUserButton.setOnClickListener(clickListener);
		helpButton.setOnClickListener(clickListener);
		scanButton.setOnClickListener(clickListener);
		networkButton.setOnClickListener(clickListener);
		helpView.setOnClickListener(clickListener);

		// 从数据存储文件中读取
		prefs = getSharedPreferences("FBPrefsFile", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Missing keys fall back to empty strings and true, so on a first launch the box is
		// checked and both fields are filled with empty text.
		String userName = prefs.getString("userName", "");
		String userPasswd = prefs.getString("userPass", "");
		Boolean usercheck = prefs.getBoolean("usercheck", true);
		editor.commit();

		// Setting the content of the input box
		rememberCheckBox.setChecked(usercheck);
		if (rememberCheckBox.isChecked()) {
			userNameEdit.setText(userName);
			passwordEdit.setText(userPasswd);
			// Places the cursor at the end of the restored text.
			userNameEdit.setSelection(userName.length());
			passwordEdit.setSelection(userPasswd.length());
		}

		rememberCheckBox
				.setOnCheckedChangeListener(new UserCheckListener(this));

		loginButton.setOnClickListener(new LognButtonClickListener(this));
		logoButton.setOnClickListener(new LognLogoClickListener(this));
	}

	/**
	 * Both fields are trimmed first, so "  bob " is sent as "bob". If either field ends up empty,
	 * only a toast appears. Otherwise GatewayLoginTask receives four strings: two nulls, then the
	 * user name and the password.
	 */
	final void login() {

		userName = userNameEdit.getText().toString().trim();
		password = passwordEdit.getText().toString().trim();
		if (userName.equals("") || password.equals("")) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.inputcomplete),
					Toast.LENGTH_LONG).show();
		} else {
			new GatewayLoginTask(this).execute(new String[] { null, null,
					userName, password });
		}
	}

	/**
	 * The dialog is created once and reused on later calls.
	 */
	final void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.createDialog(this);
			loadingDialog.setLoadingText(getString(R.string.loading));
		}
		loadingDialog.show();
	}

	/**
	 * Dismisses and cancels only while the dialog is showing. It relies on showLoading having
	 * already created loadingDialog.
	 */
	final void hideLoading() {
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog.cancel();
		}
	}

	/**
	 * Reads the gateway list again from the store on every call and builds a new adapter. The
	 * dialog is kept in userDialog, a field that classes in this package, such as the listeners
	 * given this activity, can reach.
	 */
	protected void showUserListDialog() {
		userList = userStore.getGateways();
		LayoutInflater factory = getLayoutInflater();

		View view = factory.inflate(R.layout.dialog_userinfo, null);

		Button btCancel = (Button) view.findViewById(R.id.userinfo_bt_cancel);
		ListView userListView = (ListView) view.findViewById(R.id.userinfo_lv_list);

		this.userAdapter = new UserInfoAdapter(userList, this);
		userListView.setAdapter(this.userAdapter);

		this.userDialog = new AlertDialog.Builder(this).setView(view).show();
		
		btCancel.setOnClickListener(new LognDialogDismissListener(this));
		userListView
				.setOnItemClickListener(new LognUserItemClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only request code 1 is handled, and only with RESULT_OK; other results are ignored.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				Bundle bundle = intent.getExtras();
				String scanResult = bundle.getString("result");
				// Example: the scan text "xGT0012pass34" gives "0012pass34" after the first "GT".
				// That splits into the user "0012", cut to "12", and the password "34". Text that
				// lacks "GT", or has no "pass" after it, starts no login.
				if (scanResult.contains("GT")) {
					// The limit -1 keeps empty parts, so an empty password reads as empty.
					if (scanResult.split("GT", -1)[1].contains("pass")) {
						String userName = scanResult.split("GT", -1)[1]
								.split("pass", -1)[0];
						// Every leading zero is removed, so a name of "000" becomes empty.
						while (userName.startsWith("0")) {
							userName = userName.substring(1);
						}
						String userPasswd = scanResult.split("GT", -1)[1]
								.split("pass", -1)[1];

						// Save the user name and password in the preferences
						// file
						prefs = getSharedPreferences("FBPrefsFile", MODE_PRIVATE);
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("userName", userName);
						editor.putString("userPass", userPasswd);
						// The scanned credentials are saved before the login starts, so a later
						// launch with the box checked restores them.
						editor.commit();
						
						new GatewayLoginTask(this)
								.execute(new String[] { null, null, userName,
										userPasswd });
					}
				}
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_logn);

		initHandler();
		initViews();

		manager = new com.eltezo.libsmarthome.manager.DeviceManager();
		serial = manager.getSerial();
		userStore = SmartHomeDao.getInstance(getApplicationContext());

		// Must follow the line that sets serial, because setLanguage calls it.
		setLanguage();

		// Register receiver
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dalrotia.smarthome.LognActivity_updataUserinfo");
		filter.addAction("com.dalrotia.smarthome.LognActivity.gatewayinfo");
		// Registered here and unregistered in onDestroy, which also closes the store opened above.
		registerReceiver(receiver, filter);

		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		userStore.close();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The pause call matches the PageTracker.onResume call in onResume.
		PageTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onResume(this);
	}
}
