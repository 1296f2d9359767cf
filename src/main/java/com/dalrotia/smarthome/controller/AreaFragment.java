/*
 * Shows group areas in a three-column grid with menus to refresh, add, configure and delete them.
 * onCreate builds a GroupEditController, takes the DeviceManager and Serial from it, sets its menu
 * texts and icons, and registers a receiver for three group actions. onCreateView inflates the
 * layout once, binds the views, then loadGroups reads the stored permission and builds a fresh
 * AreaAdapter. Fields without modifiers are package-visible, and the listener and receiver objects
 * built here each hold this fragment.
 */
package com.dalrotia.smarthome.controller;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltezo.adapter.AreaAdapter;
import com.eltezo.adapter.AreaSelectListener;
import com.eltezo.adapter.UseListAdapter;
import com.eltezo.libsmarthome.control.GroupEditController;
import com.eltezo.libsmarthome.manager.DeviceManager;
import com.eltezo.zllctl.GroupInfo;
import com.eltezo.zllctl.Serial;
import com.dalrotia.smarthome.R;
import com.user.custom.CustomProgressDialog;

import java.util.List;

/**
 * As the adapter's AreaSelectListener, this fragment answers a selection by asking the user to
 * confirm a delete.
 */
public class AreaFragment extends Fragment implements AreaSelectListener {
	private TextView titleView;
	private Button backButton;
	private Button configButton;
	protected View rootView;

	private GridView areaGrid;
	private LinearLayout infoLayout;
	private LinearLayout noInfoLayout;
	private UseListAdapter listAdapter;

	CustomProgressDialog progressDialog;
	AlertDialog editDialog;
	AlertDialog inputDialog;
	GroupEditController menuHelper;
	DeviceManager dataManager;
	AreaAdapter areaAdapter;

	Serial serial;

	/**
	 * Raw list returned by the controller; it is replaced on every load or refresh.
	 */
	private List areaList;
	int index;
	/**
	 * Stays false until loadGroups reads the stored permission through dataManager.
	 */
	boolean permissionGranted = false;

	Handler handler = new AreaSyncHandler(this);

	public BroadcastReceiver receiver = new AreaReceiver(this);

	/**
	 * One listener serves the back and config buttons and the edit button in the user dialog.
	 */
	private View.OnClickListener clickListener = new AreaClickListener(this);

	private void setMenuIcons() {
		menuHelper.setSecondId(R.drawable.icon_menu_add);
		menuHelper.setFirstId(R.drawable.icon_menu_refresh);
		menuHelper.setThirdId(R.drawable.icon_menu_setting);
	}

	/**
	 * Needs initViews to have run, since it reads the grid and both layouts. Each call builds a
	 * new adapter, so any earlier adapter and its select listener are dropped.
	 */
	final void loadGroups() {
		permissionGranted = dataManager.loadPermission(getActivity());
		areaList = menuHelper.buildInfoItems(permissionGranted, infoLayout, noInfoLayout);
		areaAdapter = new AreaAdapter(getActivity(), areaList, permissionGranted, areaGrid);
		areaGrid.setAdapter(areaAdapter);
		areaAdapter.setOnAreaSelectListener(this);
        areaAdapter.notifyDataSetChanged();
	}

	/**
	 * Reuses the permission from the last loadGroups and needs areaAdapter to exist, so it must
	 * not run before loadGroups.
	 */
	final void refreshGroups() {
		areaList = menuHelper.buildInfoItems(permissionGranted, infoLayout, noInfoLayout);
		areaAdapter.notifyDataSetChanged();
	}

	final void showMemberList() {
		listAdapter = new UseListAdapter(getActivity(), menuHelper.getInfoItems());
		// Inflated with a null parent because the dialog supplies the container.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.use_item_list, null);
		ListView listView = (ListView) view.findViewById(R.id.use_item_lv_list);
		listView.setAdapter(listAdapter);
		AlertDialog configDialog = new AlertDialog.Builder(getActivity()).setView(view).create();
		configDialog.show();
		// The dialog is handed to the item listener so a menu choice can act on it.
		listView.setOnItemClickListener(new AreaMenuClickListener(this,
				configDialog));
	}

	/**
	 * Runs on every onCreateView, so listeners are rebound each time the view is reused.
	 */
	private void initViews() {
		backButton = (Button) rootView.findViewById(R.id.top_bt_back);
		configButton = (Button) rootView.findViewById(R.id.top_bt_verfiy);
		titleView = (TextView) rootView.findViewById(R.id.top_tv_name);
		infoLayout = (LinearLayout) rootView.findViewById(R.id.area_ll_info);
		noInfoLayout = (LinearLayout) rootView.findViewById(R.id.area_ll_noinfo);
		areaGrid = (GridView) rootView.findViewById(R.id.gv_area);
		titleView.setText(R.string.sz_title_area_list);
		configButton.setText(R.string.sz_title_configuration);
		backButton.setOnClickListener(clickListener);
		configButton.setOnClickListener(clickListener);
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// the grid uses three columns in either orientation
		if (metrics.widthPixels > metrics.heightPixels) {
			
		} else {
			
		}
		areaGrid.setNumColumns(3);
		areaGrid.setOnItemClickListener(new AreaItemClickListener(this));
	}

	/**
	 * Calls serial.GetUserString before building the dialog; the confirm listener keeps the
	 * EditText and reads it only when clicked.
	 */
	final void showUserDialog() {
		serial.GetUserString();
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		View layout = layoutInflater.inflate(R.layout.dialog_user, null);
		EditText inputText = (EditText) layout.findViewById(R.id.user_et_input);
		Button changeConfirm = (Button) layout.findViewById(R.id.user_bt_sure);
		Button changeCancle = (Button) layout.findViewById(R.id.user_bt_cancle);
		Button editButton = (Button) layout.findViewById(R.id.user_bt_edit);
		editButton.setOnClickListener(clickListener);
		inputDialog = new AlertDialog.Builder(getActivity()).setView(layout)
				.show();
		changeConfirm.setOnClickListener(new AreaPasswordConfirmListener(this, inputText));
		changeCancle.setOnClickListener(new AreaPasswordCancelListener(this));
	}

	/**
	 * The confirm listener receives all three fields and reads them at click time.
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
		changeConfirm.setOnClickListener(new AreaChangePasswordListener(this, oldPassword, newPassword, confirmPassword));
		changeCancle.setOnClickListener(new AreaChangeCancelListener(this));
	}

	/**
	 * getString needs the fragment attached, which holds when this runs from onCreate.
	 */
	private void setMenuTexts() {
		menuHelper.setProgressMessage(getString(R.string.loading));
		menuHelper.setToastMessage(getString(R.string.sz_data_fail_check));
		menuHelper.setSecondName(getString(R.string.menu_add_area));
		menuHelper.setFirstName(getString(R.string.menu_refresh_area));
		menuHelper.setThirdName(getString(R.string.menu_settings_area));
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is kept across view recreation and inflated only the first time.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_area,
					container, false);
		}

		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A view can have only one parent, so the kept root is detached before the framework adds
		// it again; otherwise that add would throw.
		if (parent != null) {
			parent.removeView(rootView);
		}
		initViews();
		// Comes after initViews because loadGroups uses the views it finds.
		loadGroups();
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The controller is attached to the activity before the gateway and serial are taken from
		// it.
		menuHelper = new GroupEditController();
		menuHelper.attachActivity(getActivity());
		// dataManager and serial are set together, only when dataManager is still null.
		if (dataManager == null) {
			dataManager = menuHelper.getGateway();
			serial = menuHelper.getSerial();
		}
		setMenuTexts();
		setMenuIcons();
		// The receiver registered here is unregistered in onDestroy().
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dalrotia.smarthome.AreaFragment.newgroouprsp");
		filter.addAction("com.dalrotia.smarthome.AreaFragment.getgroupmember");
		filter.addAction("com.dalrotia.smarthome.AreaFragment.updategroup");
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}

	/**
	 * The negative button has no listener, so cancelling only closes the dialog; confirming hands
	 * the chosen group to GroupDeleteListener.
	 */
	@Override
	public void onAreaSelected(final GroupInfo groupinfo) {
		new AlertDialog.Builder(getActivity())
		.setMessage(R.string.sz_t_delete_data)
		.setNegativeButton(R.string.cancle, null)
		.setPositiveButton(R.string.sure, new GroupDeleteListener(this, groupinfo)).show();
	}

}
