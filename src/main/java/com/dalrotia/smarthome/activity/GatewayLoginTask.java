/*
 * Runs one gateway login off the UI thread and reacts to its result on the UI thread.
 * doInBackground picks one of three connection modes from four string params: LAN by IP and box
 * id, remote by user name and password, or plain LAN discovery. On success it clears the manager's
 * cached tasks, devices, groups and scenes and queues staggered fetch messages on the activity
 * handler. onPostExecute then saves remote credentials, requests gateway info and polls for the
 * gateway user name, or else shows an error or a gateway picker. onPreExecute shows the loading
 * dialog and starts a separate timeout thread.
 */
package com.dalrotia.smarthome.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltezo.database.GatewayAccount;
import com.dalrotia.smarthome.R;

public class GatewayLoginTask extends AsyncTask<String, Void, Void> {

	String gatewayIp;
	String boxSnid;
	String userName;
	String userPass;
	/**
	 * Starts at -10, which no branch of onPostExecute matches, so an unchanged code produces no UI
	 * reaction.
	 */
	int resultCode = -10;
	/**
	 * Read as the delay by both LoginTimeoutRunnable and NetworkErrorRunnable, so one value
	 * governs both timeouts.
	 */
	long timeoutMillis = 10000;
	final LognActivity activity;

	public GatewayLoginTask(LognActivity activity) {
	    this.activity = activity;
	}

	@Override
	protected Void doInBackground(String... params) {
		gatewayIp = params[0];
		boxSnid = params[1];
		userName = params[2];
		userPass = params[3];
		// A non-null IP takes precedence over credentials; GatewaySelectListener relies on this by
		// passing only an IP and a box id.
		if (gatewayIp != null) {
			resultCode = activity.serial.connectLANZllByIp(gatewayIp, boxSnid);
			activity.manager.setSeparator(gatewayIp);
			activity.manager.setPermissionGranted(false);
		} else if (userName != null && userPass != null) {
			resultCode = activity.serial.connectRemoteZll(userName, userPass);
			activity.manager.setExtraText(userName + " " + userPass);
			// The permission flag is true only for the remote-credentials login and false for both
			// LAN modes.
			activity.manager.setPermissionGranted(true);
		} else {
			resultCode = activity.serial.connectLANZll();
			activity.manager.setPermissionGranted(false);// 表示是局域网登录
		}
		// A code of 1 means a single connection was made; clearing the cached lists first means
		// the fetches below start from empty lists.
		if (resultCode == 1) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			activity.manager.clearTasks();
			activity.manager.clearDevices();
			activity.manager.clearGroups();
			activity.manager.clearScenes();
			// Through LognHandler this fetches groups at once, scenes after 500 ms, devices after
			// 1000 ms and tasks after 2000 ms.
			activity.handler.sendEmptyMessage(102);
			activity.handler.sendEmptyMessageDelayed(103, 500);
			activity.handler.sendEmptyMessageDelayed(101, 1000);
			activity.handler.sendEmptyMessageDelayed(105, 2000);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (resultCode == 1) {
			// Both null means plain LAN discovery, so the IP it found is read back from serial and
			// set as the separator.
			if (userName == null && gatewayIp == null) {
				String gatewayip = activity.serial.getGatewayIp();
				String boxsnid = activity.serial.getBoxSnid();
				activity.manager.setSeparator(gatewayip);
			} else if (userName != null && gatewayIp == null) {
				// For a remote login the credentials go to the FBPrefsFile preferences, and they
				// are added to the account store only if no matching entry exists, so repeated
				// logins add no duplicates.
				activity.prefs = activity.getSharedPreferences("FBPrefsFile", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = activity.prefs.edit();
				edit.putString("userName", userName);
				edit.putString("userPass", userPass);
				edit.commit();
				if (activity.userStore.findGateway(userName, userPass) == null) {
					GatewayAccount u = new GatewayAccount(userName, userPass, null, null, null);
					activity.userStore.insertGateway(u);
				}
			}
			activity.serial.getGateWayInfo();
			// Message 106 makes LognHandler poll every second until gatewayUserName is set;
			// NetworkErrorRunnable removes that poll after timeoutMillis.
			activity.handler.sendEmptyMessage(106);
			new Handler().postDelayed(new NetworkErrorRunnable(this), timeoutMillis);
			
		} else if (resultCode == -2) {
			activity.hideLoading();
			Toast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.login_tips),
					Toast.LENGTH_SHORT).show();

		} else if (resultCode > 1) {
			activity.hideLoading();
			final String[] gatewayIps = activity.serial.getGatewayIps(resultCode);
			final String[] boxSnids = activity.serial.getBoxSnids(resultCode);
			View view = activity.getLayoutInflater().inflate(
					R.layout.user_simple_list, null);
			TextView titleName = (TextView) view.findViewById(R.id.user_tv_title);
			ListView listView = (ListView) view
					.findViewById(R.id.user_lv_list);
			listView.setAdapter(new ArrayAdapter<String>(activity,
					R.layout.simpletextlist_item4, gatewayIps));
			listView.setOnItemClickListener(new GatewaySelectListener(this, gatewayIps, boxSnids));
			titleName.setText(activity.getString(R.string.logn_find)
					+ resultCode + activity.getString(R.string.logn_gateway_select));
			activity.dialog = new AlertDialog.Builder(activity).setView(view)
					.show();
		} else if(resultCode == -1 ){
			activity.hideLoading();
			Toast.makeText(activity, R.string.login_faild, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showLoading();
		// The timeout thread runs independently of this task. After timeoutMillis it acts only if
		// the loading dialog is still showing.
		new Thread(new LoginTimeoutRunnable(this)).start();
	}
}
