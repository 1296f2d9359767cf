/*
 * Shows a list of cameras and opens a control screen for the tapped one. onCreate builds a
 * CameraListController, takes the DeviceManager and Serial from it, sets its two status texts and
 * registers a MonitorReceiver for three camera actions. onCreateView inflates the layout once,
 * binds the views, and loadCameras reads the permission, refills the static cameraList and sets a
 * new adapter. The receiver calls loadCameras again on each action. onDestroy releases the camera
 * library and unregisters the receiver.
 */
package com.dalrotia.smarthome.controller;

import android.app.AlertDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltezo.adapter.CameraListAdapter;
import com.eltezo.libsmarthome.control.CameraListController;
import com.eltezo.libsmarthome.datainfo.CameraDevice;
import com.eltezo.libsmarthome.manager.DeviceManager;
import com.eltezo.zllctl.Serial;
import com.dalrotia.smarthome.ScreenBroadcastReceiver;
import com.dalrotia.smarthome.R;
import com.tutk.IOTC.Camera;

import java.util.ArrayList;
import java.util.List;

public class MonitorFragment extends Fragment {
	private TextView titleView;
	private Button backButton;
	private Button verifyButton;
	private View rootView;

	private ListView listView;
	private LinearLayout noInfoLayout;

    /**
     * Static so MonitorItemClickListener can index it by clicked position; loadCameras replaces it
     * and the adapter together, which keeps positions aligned with the rows shown.
     */
    public static List cameraList = new ArrayList();
    CameraListAdapter cameraAdapter;
    CameraListController menuHelper;
    DeviceManager deviceManager;
	
	AlertDialog editDialog;
	AlertDialog inputDialog;
	private Serial serial;

	/**
	 * Set by the item listener just before it starts the control activity.
	 */
	CameraDevice selectedCamera;
	/**
	 * Stays false until loadCameras reads the stored permission.
	 */
	boolean permissionGranted = false;

	/**
	 * Typed as ScreenBroadcastReceiver; registered in onCreate.
	 */
	private ScreenBroadcastReceiver receiver = new MonitorReceiver(this);

	private View.OnClickListener clickListener = new MonitorClickListener(this);

	/**
	 * Needs initViews first: the verify button, empty-state layout and list view all go to the
	 * controller with the permission, and the returned list backs a new adapter.
	 */
	final void loadCameras() {
		permissionGranted = deviceManager.loadPermission(getActivity());
		cameraList = menuHelper.updateStatusView(permissionGranted, verifyButton,
				noInfoLayout, listView);
		cameraAdapter = new CameraListAdapter(getActivity(), cameraList,
				permissionGranted);
		listView.setAdapter(cameraAdapter);
	}

	/**
	 * Re-run on each onCreateView, rebinding listeners on the kept views.
	 */
	private void initViews() {
		noInfoLayout = (LinearLayout) rootView.findViewById(R.id.monitor_ll_noinfo);
		listView = (ListView) rootView.findViewById(R.id.lv_monitor);
		backButton = (Button) rootView.findViewById(R.id.top_bt_back);
		verifyButton = (Button) rootView.findViewById(R.id.top_bt_verfiy);
		titleView = (TextView) rootView.findViewById(R.id.top_tv_name);
		backButton.setOnClickListener(clickListener);
		verifyButton.setOnClickListener(clickListener);
		titleView.setText(R.string.sz_title_alarm);
		listView.setOnItemClickListener(new MonitorItemClickListener(this));
	}

	/**
	 * Calls serial.GetUserString first; the confirm listener keeps the EditText and reads it when
	 * clicked.
	 */
	final void showUserDialog() {
		serial.GetUserString();
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		View layout = layoutInflater.inflate(R.layout.dialog_user, null);
		EditText passwordText = (EditText) layout.findViewById(R.id.user_et_input);
		Button changeConfirm = (Button) layout.findViewById(R.id.user_bt_sure);
		Button changeCancle = (Button) layout.findViewById(R.id.user_bt_cancle);
		Button editButton = (Button) layout.findViewById(R.id.user_bt_edit);
		editButton.setOnClickListener(clickListener);
		inputDialog = new AlertDialog.Builder(getActivity()).setView(layout)
				.show();
		changeConfirm.setOnClickListener(new MonitorPasswordConfirmListener(this, passwordText));
		changeCancle.setOnClickListener(new MonitorPasswordCancelListener(this));
	}

	/**
	 * All three password fields go to the confirm listener, which reads them at click time.
	 */
	final void showUserEditDialog() {
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		View layout = layoutInflater.inflate(R.layout.dialog_user_edit, null);
		EditText oldPassword = (EditText) layout.findViewById(R.id.user_edit_et_input);
		EditText newPassword = (EditText) layout.findViewById(R.id.user_edit_et_new);
		EditText confirmPassword = (EditText) layout.findViewById(R.id.user_edit_et_new_again);
		Button changeConfirm = (Button) layout.findViewById(R.id.user_edit_bt_sure);
		Button changeCancle = (Button) layout.findViewById(R.id.user_edit_bt_cancle);
		editDialog = new AlertDialog.Builder(getActivity()).setView(layout)
				.show();
		changeConfirm.setOnClickListener(new MonitorChangePasswordListener(this, oldPassword, newPassword, confirmPassword));
		changeCancle.setOnClickListener(new MonitorChangeCancelListener(this));
	}

	/**
	 * Only two texts go to this controller: one for the connected state and one for the
	 * disconnected state.
	 */
	private void setMenuTexts() {
		menuHelper.setConnectedText(getString(R.string.sz_text_add_loc));
		menuHelper.setDisconnectedText(getString(R.string.sz_title_configuration));
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root is inflated once and reused when the view is recreated.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_monitor,
					container, false);
		}

		ViewGroup parent = (ViewGroup) rootView.getParent();
		// Detached first because a view with a parent cannot be added again.
		if (parent != null) {
			parent.removeView(rootView);
		}
		initViews();
		loadCameras();
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		menuHelper = new CameraListController();
		menuHelper.attachActivity(getActivity());
		// dataManager and serial are set together, only when deviceManager is still null.
		if (deviceManager == null) {
			deviceManager = menuHelper.getGateway();
			serial = menuHelper.getSerial();
		}
		setMenuTexts();
		// The receiver registered here is unregistered in onDestroy().
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dalrotia.smarthome.MonitorFragment.newmointor");
		filter.addAction("com.dalrotia.smarthome.MonitorFragment.updatemointor");
		filter.addAction("com.dalrotia.smarthome.MonitorFragment.updatemointorrsp");
		getActivity().registerReceiver(receiver, filter);
	}
	
	/**
	 * Does nothing beyond the superclass.
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the camera library, then the receiver registered in onCreate().
		Camera.uninit();
		getActivity().unregisterReceiver(receiver);
	}
}
