/*
 * Shows scenes in a three-column grid with menus to refresh, add and configure them, plus
 * per-scene timer and delete actions. onCreate builds a SceneController, takes the DeviceManager
 * and Serial from it, sets menu texts and icons, and registers a SceneReceiver for three actions.
 * onCreateView inflates once, binds the views, and loadScenes reads the permission and builds a
 * new SceneAdapter with this fragment as its listener. The timer action opens SceneTimerActivity
 * with the scene's name and id; delete goes through the controller, then the grid is rebuilt.
 */
package com.dalrotia.smarthome.controller;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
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

import com.eltezo.adapter.SceneActionListener;
import com.eltezo.adapter.SceneAdapter;
import com.eltezo.adapter.UseListAdapter;
import com.eltezo.libsmarthome.control.SceneController;
import com.eltezo.libsmarthome.manager.DeviceManager;
import com.eltezo.zllctl.SenceInfo;
import com.eltezo.zllctl.Serial;
import com.dalrotia.smarthome.R;
import com.dalrotia.smarthome.activity.SceneTimerActivity;
import com.user.custom.CustomProgressDialog;

import java.util.List;

/**
 * As the adapter's SceneActionListener, this fragment receives the timer and delete actions for
 * each scene.
 */
public class SceneFragment extends Fragment implements SceneActionListener {
	private TextView titleView;
	protected View rootView;

	private GridView sceneGrid;
	private LinearLayout infoLayout;
	private LinearLayout noInfoLayout;
	private Button backButton;
	private Button configButton;
	private UseListAdapter listAdapter;

	CustomProgressDialog progressDialog;
	SceneController menuHelper;
	DeviceManager dataManager;

	AlertDialog inputDialog;
	AlertDialog editDialog;
    SceneAdapter sceneAdapter;
    private List sceneList;
    Serial serial;
    /**
     * Starts at zero.
     */
    int index = 0;
    /**
     * Stays false until loadScenes reads the stored permission.
     */
    boolean permissionGranted = false;
    
	Handler handler = new SceneSyncHandler(this);

	public BroadcastReceiver receiver = new SceneReceiver(this);

	private View.OnClickListener clickListener = new SceneClickListener(this);

	private void setMenuIcons() {
        menuHelper.setFirstId(R.drawable.icon_menu_refresh);
        menuHelper.setSecondId(R.drawable.icon_menu_add);
        menuHelper.setThirdId(R.drawable.icon_menu_setting);
	}
	
    /**
     * Needs initViews first, since it uses the grid and both layouts. Each call builds a new
     * adapter and sets this fragment as its listener again.
     */
    final void loadScenes()
    {
        permissionGranted = dataManager.loadPermission(getActivity());
        sceneList = menuHelper.buildInfoItems(permissionGranted, infoLayout, noInfoLayout);
        sceneAdapter = new SceneAdapter(getActivity(), sceneList, permissionGranted, sceneGrid);
        sceneGrid.setAdapter(sceneAdapter);
        sceneAdapter.setListener(this);
    }
	
	/**
	 * Reuses the last permission and needs sceneAdapter from loadScenes, so it must not run before
	 * loadScenes.
	 */
	final void refreshScenes()
	{
        sceneList = menuHelper.buildInfoItems(permissionGranted, infoLayout, noInfoLayout);
        sceneAdapter.notifyDataSetChanged();
	}

	/**
	 * Re-run on each onCreateView, so listeners are rebound on the kept views.
	 */
	private void initViews() {
		titleView = (TextView) rootView.findViewById(R.id.top_tv_name);
		backButton = (Button) rootView.findViewById(R.id.top_bt_back);
		configButton = (Button) rootView.findViewById(R.id.top_bt_verfiy);
		sceneGrid = (GridView) rootView.findViewById(R.id.gv_sence);
		infoLayout = (LinearLayout) rootView.findViewById(R.id.scene_ll_info);
		noInfoLayout = (LinearLayout) rootView.findViewById(R.id.scene_ll_noinfo);
		backButton.setOnClickListener(clickListener);
		configButton.setOnClickListener(clickListener);
		titleView.setText(R.string.sz_title_scene_list);
		configButton.setText(R.string.sz_title_configuration);
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// the grid uses three columns in either orientation
		if (metrics.widthPixels > metrics.heightPixels) {
		} else {
		}
		// Column count is fixed at three, whatever the screen shape.
		sceneGrid.setNumColumns(3);
		sceneGrid.setOnItemClickListener(new SceneItemClickListener(this));
	}
	
	final void showMemberList() {
		listAdapter = new UseListAdapter(getActivity(), menuHelper.getInfoItems());
		// Inflated with a null parent because the dialog supplies the container.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.use_item_list, null);
		ListView lv = (ListView) view.findViewById(R.id.use_item_lv_list);
		lv.setAdapter(listAdapter);
		AlertDialog configDialog = new AlertDialog.Builder(getActivity()).setView(view).create();
		configDialog.show();
		// The dialog goes to the item listener so a menu choice can act on it.
		lv.setOnItemClickListener(new SceneMenuClickListener(this, configDialog));
	}
	
	/**
	 * Calls serial.GetUserString first; the confirm listener keeps the EditText and reads it only
	 * when clicked.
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
		changeConfirm.setOnClickListener(new ScenePasswordConfirmListener(this, inputText));
		changeCancle.setOnClickListener(new ScenePasswordCancelListener(this));
	}

	/**
	 * The confirm listener gets all three password fields and reads them at click time.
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
		changeConfirm.setOnClickListener(new SceneChangePasswordListener(this, oldPassword, newPassword, confirmPassword));
		changeCancle.setOnClickListener(new SceneChangeCancelListener(this));
	}

	/**
	 * getString needs the fragment attached, which holds when this runs from onCreate.
	 */
	private void setMenuTexts() {
		menuHelper.setProgressMessage(getString(R.string.loading));
		menuHelper.setToastMessage(getString(R.string.sz_data_fail_check));
		menuHelper.setSecondName(getString(R.string.menu_add_scene));
		menuHelper.setFirstName(getString(R.string.menu_refresh_scene));
		menuHelper.setThirdName(getString(R.string.menu_settings_scene));
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root is inflated once and reused when the view is recreated.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_scene,
					container, false);
		}

		ViewGroup parent = (ViewGroup) rootView.getParent();
		// Detached first because a view with a parent cannot be added again.
		if (parent != null) {
			parent.removeView(rootView);
		}
		initViews();
		loadScenes();
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		menuHelper = new SceneController();
		// The controller is attached before the gateway and serial are taken from it.
		menuHelper.attachActivity(getActivity());
		// dataManager and serial are set together, only when dataManager is still null.
		if (dataManager == null) {
			dataManager = menuHelper.getGateway();
			serial = menuHelper.getSerial();
		}
		setMenuTexts();
		setMenuIcons();
		// The receiver gets only these three exact action strings, so senders must use the same
		// text.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dalrotia.smarthome.AreaFragment.getSenceDatailsRsp");
		filter.addAction("com.dalrotia.smarthome.AreaFragment.newSencersp");
		filter.addAction("com.dalrotia.smarthome.AreaFragment.updateSencersp");
		getActivity().registerReceiver(receiver, filter);
	}
	
	/**
	 * Does nothing beyond the superclass.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Unregisters on the activity that registered the receiver in onCreate.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void onSceneTimerClick(final SenceInfo infoSence) 
	{
		// The scene is passed by its name and id under the keys "SCENE_NAME" and "SCENE_ID".
		Intent it = new Intent(getActivity(), SceneTimerActivity.class);
		it.putExtra("SCENE_NAME", infoSence.getSenceName());
		it.putExtra("SCENE_ID", infoSence.getSenceId());
		getActivity().startActivity(it);
	}
	
	@Override
	public void onSceneDelete(final SenceInfo infoSence) {
		// The controller gets the scene and an action string; refreshScenes then rebuilds the list
		// using the permission from the last load.
		menuHelper.deleteScene(infoSence, "com.app.widget.provider.SceneProvider.updataScene");
		refreshScenes();
	}

}
