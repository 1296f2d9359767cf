/*
 * Shows the devices known to the gateway manager as tappable grid tiles, either as one combined
 * grid or as per-category grids, and turns tile actions into control screens, direct on/off
 * commands over the serial driver, deletions or icon changes. onCreate runs before onCreateView,
 * so the controller, device manager, serial driver, database and broadcast receiver all exist
 * before the views are wired. updateMenu then picks the menu items and the layout from the
 * permission loaded by the device manager. Tile actions come back through the DeviceActionListener
 * callbacks, and the helper listener classes each receive this fragment to reach its fields.
 * onTimerClick stores the tile index in selectedIndex, and onActivityResult later reads it against
 * the current devices list to save a new icon path.
 */
package com.dalrotia.smarthome.controller;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.eltezo.adapter.DeviceActionListener;
import com.eltezo.adapter.DeviceGridAdapter;
import com.eltezo.adapter.UseListAdapter;
import com.eltezo.database.SmartHomeDao;
import com.eltezo.libsmarthome.control.PermitJoinController;
import com.eltezo.libsmarthome.control.PermitJoinTask;
import com.eltezo.libsmarthome.datainfo.DeviceGridView;
import com.eltezo.libsmarthome.datainfo.ItemInfo;
import com.eltezo.libsmarthome.manager.DeviceManager;
import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.DeviceList;
import com.eltezo.zllctl.Serial;
import com.dalrotia.smarthome.ScreenBroadcastReceiver;
import com.dalrotia.smarthome.R;
import com.dalrotia.smarthome.activity.CustomContorlActivity;
import com.dalrotia.smarthome.activity.DeviceControlActivity;
import com.dalrotia.smarthome.activity.DeviceTimerActivity;
import com.dalrotia.smarthome.activity.IRControlActivity;
import com.dalrotia.smarthome.activity.RelaysControlActivity;
import com.dalrotia.smarthome.activity.SensorControlActitity;
import com.dalrotia.smarthome.activity.WindowControlActivity;
import com.user.custom.LoadingDialog;
import com.user.util.PackageChecker;
import com.user.util.UpdateDialogs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表界面
 * 
 */
public class DeviceFragment extends Fragment implements DeviceActionListener {
	/** 主界面 */
	protected View rootView;
	/** 栅格 */
	private DeviceGridView allGrid, bulbGrid, socketGrid, curtainGrid,
			sensorGrid, switchGrid, otherGrid;
	/** 全部设备 */
	private List devices;
	/** 所有灯泡 */
	private List bulbDevices;
	/** 所有插座 */
	private List socketDevices;
	/** 所有窗帘 */
	private List curtainDevices;
	/** 所有传感器 */
	private List sensorDevices;
	/** 所有开关 */
	private List switchDevices;
	/** 其他设备 */
	private List otherDevices;
	/** 返回按键 */
	private Button backButton;
	/** 应用设备列表 */
	LinearLayout infoLayout;
	/** 无设备界面 */
	private LinearLayout noInfoLayout;
	/** 灯泡界面 */
	LinearLayout bulbLayout;
	/** 插座界面 */
	LinearLayout socketLayout;
	/** 窗帘界面 */
	LinearLayout curtainLayout;
	/** 传感器界面 */
	LinearLayout sensorLayout;
	/** 开关界面 */
	LinearLayout switchLayout;
	/** 其他设备界面 */
	LinearLayout otherLayout;
	/** 确认按钮 */
	private Button verifyButton;
	/** 列表类型按键 */
	Button listButton;
	TextView listTextView;
	/**
	 * When true, updateMenu shows the single combined grid; when false, it shows the per-category
	 * grids. It is only read when no permission is loaded.
	 */
	boolean isGroupedView = true;
	/**
	 * Set by updateMenu from the device manager's stored permission. It chooses the menu set and
	 * is passed to the combined grid's adapter, so updateMenu must run before refreshDeviceList
	 * builds that adapter.
	 */
	boolean hasAccount;
	/**
	 * Position in devices of the tile last handled by onTimerClick. onActivityResult reads it to
	 * pick the device whose icon changes, so it only holds while devices is the same list the tile
	 * came from.
	 */
	private int selectedIndex = 0;
	/** 设备类型列表 */
	private List deviceTypes;

	/**
	 * One list reused for every menu dialog. updateMenu clears and refills it, and showMenuDialog
	 * wraps it in a new adapter on each call.
	 */
	private List menuItems = new ArrayList();
	private UseListAdapter typeAdapter;
	private UseListAdapter menuAdapter;
	/** 适配器 */
	private DeviceGridAdapter allAdapter, bulbAdapter, socketAdapter,
			curtainAdapter, sensorAdapter, switchAdapter, otherAdapter;
	LoadingDialog progressDialog;
	/** 数据库 */
	private SmartHomeDao deviceStore;
	/** 控制帮助类 */
	PermitJoinController serviceHelper;
	/** 设备接口类 */
	DeviceManager deviceManager;
	/** 串口驱动 */
	Serial serial;

	/** 用户输入对话框 */
	AlertDialog userDialog;
	/** 用户修改 */
	AlertDialog userEditDialog;
	/** 加入开关 */
	PermitJoinTask permitJoinTask;
	/**
	 * Static, so the value from the last launchRemoteControl call is shared by every instance of
	 * this fragment.
	 */
	private static String localOrRemote;
	/**
	 * Built with this fragment. onToggleClick sends it message 4 when the external remote-control
	 * package is missing.
	 */
	Handler handler = new DeviceSyncHandler(this);

	/**
	 * Needs listButton, so it can only run after initViews. It rebuilds menuItems on every call.
	 * With a permission it sets two items (refresh, register), hides the list button and always
	 * shows the combined grid. Without one it sets three items (refresh, switch display, settings)
	 * and shows the list button. Clearing first keeps items from doubling when onCreateView calls
	 * this again.
	 */
	final void updateMenu() {
		hasAccount = deviceManager.loadPermission(getActivity());
		if (hasAccount) {
			ItemInfo itemRefresh = new ItemInfo(
					R.drawable.icon_menu_refresh, getString(R.string.menu_refresh));
			ItemInfo itemAdd = new ItemInfo(R.drawable.icon_menu_add,
					getString(R.string.menu_device_register));
			if (!menuItems.isEmpty()) {
				menuItems.clear();
			}
			menuItems.add(itemRefresh);
			menuItems.add(itemAdd);

			listButton.setVisibility(View.GONE);
			showAllView();
		} else {
			ItemInfo itemRefresh = new ItemInfo(R.drawable.icon_menu_refresh,
					getString(R.string.menu_refresh));
			ItemInfo itemSwitchDisplay = new ItemInfo(
					R.drawable.icon_menu_sort,
					getString(R.string.menu_switch_display_type));
			ItemInfo itemSettings = new ItemInfo(R.drawable.icon_menu_setting,
					getString(R.string.menu_settings));
			if (!menuItems.isEmpty()) {
				menuItems.clear();
			}
			menuItems.add(itemRefresh);
			menuItems.add(itemSwitchDisplay);
			menuItems.add(itemSettings);

			listButton.setVisibility(View.VISIBLE);
			if (isGroupedView) {
				showAllView();
			} else {
				showGroupedView();
			}
		}
	}

	/**
	 * 刷新视图
	 */
	final void refreshDeviceList() {
		// Reloads devices from the manager on every call, so selectedIndex and the adapter always
		// refer to this latest list. An empty list swaps the info layout for the no-device layout.
		devices = deviceManager.getDevices();
		if (devices.isEmpty()) {
			infoLayout.setVisibility(View.GONE);
			noInfoLayout.setVisibility(View.VISIBLE);
		} else {
			infoLayout.setVisibility(View.VISIBLE);
			noInfoLayout.setVisibility(View.GONE);
		}

		// A new adapter is built each time instead of reused, and it carries the current
		// hasAccount flag to the tiles.
		allAdapter = new DeviceGridAdapter(getActivity(), devices, hasAccount);
		allGrid.setAdapter(allAdapter);
		allAdapter.setListener(this);
		allAdapter.notifyDataSetChanged();
	}

	/**
	 * The combined view hides all six category sections and only fills the single grid.
	 */
	final void showAllView() {
		infoLayout.setVisibility(View.VISIBLE);
		// 此处禁用分布显示
		bulbLayout.setVisibility(View.GONE);
		socketLayout.setVisibility(View.GONE);
		curtainLayout.setVisibility(View.GONE);
		sensorLayout.setVisibility(View.GONE);
		switchLayout.setVisibility(View.GONE);
		otherLayout.setVisibility(View.GONE);

		refreshDeviceList();
	}

	/**
	 * Hides the combined section. Each category refresh then shows its own section only when its
	 * list is non-empty. For example, with no curtains the curtain section stays hidden.
	 */
	final void showGroupedView() {
		infoLayout.setVisibility(View.GONE);

		refreshBulbs();
		refreshSockets();
		refreshCurtains();
		refreshSensors();
		refreshSwitches();
		refreshOthers();
	}

	/**
	 * Sections are grouped by the manager's query, not by the labels here: the bulb section holds
	 * whatever getDimmerSwitches returns.
	 */
	final void refreshBulbs() {
		bulbDevices = deviceManager.getDimmerSwitches();

		if (bulbDevices.isEmpty()) {
			bulbLayout.setVisibility(View.GONE);
		} else {
			bulbLayout.setVisibility(View.VISIBLE);
			// The adapter is built and wired only the first time this category has devices. Later
			// refreshes reuse it and only notify it. Unlike the combined grid, it is built without
			// the hasAccount flag.
			if (bulbAdapter == null) {
				bulbAdapter = new DeviceGridAdapter(getActivity(),
						bulbDevices);
				bulbGrid.setAdapter(bulbAdapter);
				bulbAdapter.setListener(this);
			}
			bulbAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same pattern as refreshBulbs, fed by getSocketDevices.
	 */
	final void refreshSockets() {
		socketDevices = deviceManager.getSocketDevices();

		if (socketDevices.isEmpty()) {
			socketLayout.setVisibility(View.GONE);
		} else {
			socketLayout.setVisibility(View.VISIBLE);
			if (socketAdapter == null) {
				socketAdapter = new DeviceGridAdapter(getActivity(),
						socketDevices);
				socketGrid.setAdapter(socketAdapter);
				socketAdapter.setListener(this);
			}
			socketAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same pattern, fed by getCurtainDevices.
	 */
	final void refreshCurtains() {
		curtainDevices = deviceManager.getCurtainDevices();

		if (curtainDevices.isEmpty()) {
			curtainLayout.setVisibility(View.GONE);
		} else {
			curtainLayout.setVisibility(View.VISIBLE);
			if (curtainAdapter == null) {
				curtainAdapter = new DeviceGridAdapter(getActivity(),
						curtainDevices);
				curtainGrid.setAdapter(curtainAdapter);
				curtainAdapter.setListener(this);
			}
			curtainAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same pattern, fed by getDevicesWithSensor.
	 */
	final void refreshSensors() {
		sensorDevices = deviceManager.getDevicesWithSensor();

		if (sensorDevices.isEmpty()) {
			sensorLayout.setVisibility(View.GONE);
		} else {
			sensorLayout.setVisibility(View.VISIBLE);
			if (sensorAdapter == null) {
				sensorAdapter = new DeviceGridAdapter(getActivity(),
						sensorDevices);
				sensorGrid.setAdapter(sensorAdapter);
				sensorAdapter.setListener(this);
			}
			sensorAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same pattern, fed by getSwitchDevices.
	 */
	final void refreshSwitches() {
		switchDevices = deviceManager.getSwitchDevices();

		if (switchDevices.isEmpty()) {
			switchLayout.setVisibility(View.GONE);
		} else {
			switchLayout.setVisibility(View.VISIBLE);
			if (switchAdapter == null) {
				switchAdapter = new DeviceGridAdapter(getActivity(),
						switchDevices);
				switchGrid.setAdapter(switchAdapter);
				switchAdapter.setListener(this);
			}
			switchAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same pattern, fed by getOtherDevices, which holds the remaining devices.
	 */
	final void refreshOthers() {
		otherDevices = deviceManager.getOtherDevices();

		if (otherDevices.isEmpty()) {
			otherLayout.setVisibility(View.GONE);
		} else {
			otherLayout.setVisibility(View.VISIBLE);
			if (otherAdapter == null) {
				otherAdapter = new DeviceGridAdapter(getActivity(),
						otherDevices);
				otherGrid.setAdapter(otherAdapter);
				otherAdapter.setListener(this);
			}
			otherAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Looks up every view again from rootView. This is needed because onCreateView calls it each
	 * time, even when rootView is reused.
	 */
	private void initViews() {
		allGrid = (DeviceGridView) rootView.findViewById(R.id.device_gv);
		bulbGrid = (DeviceGridView) rootView.findViewById(R.id.device_gv_bulb);
		socketGrid = (DeviceGridView) rootView
				.findViewById(R.id.device_gv_socket);
		curtainGrid = (DeviceGridView) rootView
				.findViewById(R.id.device_gv_curtain);
		sensorGrid = (DeviceGridView) rootView
				.findViewById(R.id.device_gv_sensor);
		switchGrid = (DeviceGridView) rootView
				.findViewById(R.id.device_gv_switch);
		otherGrid = (DeviceGridView) rootView
				.findViewById(R.id.device_gv_other);
		backButton = (Button) rootView.findViewById(R.id.device_bt_back);
		verifyButton = (Button) rootView.findViewById(R.id.device_bt_verfiy);
		listButton = (Button) rootView.findViewById(R.id.device_bt_list);
		listTextView = (TextView) rootView.findViewById(R.id.device_tv_list);

		infoLayout = (LinearLayout) rootView.findViewById(R.id.device_ll_info);
		noInfoLayout = (LinearLayout) rootView
				.findViewById(R.id.device_ll_noinfo);

		bulbLayout = (LinearLayout) rootView.findViewById(R.id.device_ll_bulb);
		socketLayout = (LinearLayout) rootView
				.findViewById(R.id.device_ll_socket);
		curtainLayout = (LinearLayout) rootView
				.findViewById(R.id.device_ll_curtain);
		sensorLayout = (LinearLayout) rootView
				.findViewById(R.id.device_ll_sensor);
		switchLayout = (LinearLayout) rootView
				.findViewById(R.id.device_ll_switch);
		otherLayout = (LinearLayout) rootView
				.findViewById(R.id.device_ll_other);

		// All three buttons share one listener, which was built with this fragment and tells them
		// apart itself.
		backButton.setOnClickListener(clickListener);
		verifyButton.setOnClickListener(clickListener);
		listButton.setOnClickListener(clickListener);

		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		if (metrics.widthPixels > metrics.heightPixels) {
			// 横
		}
		// Every grid gets a fixed width of three columns.
		allGrid.setNumColumns(3);
		bulbGrid.setNumColumns(3);
		socketGrid.setNumColumns(3);
		curtainGrid.setNumColumns(3);
		sensorGrid.setNumColumns(3);
		switchGrid.setNumColumns(3);
		otherGrid.setNumColumns(3);
	}

	/**
	 * The type adapter is built once over deviceTypes, so initDeviceTypes in onCreate must run
	 * first. The view and dialog are new on every call.
	 */
	final void showTypeDialog() {
		if (typeAdapter == null) {
			typeAdapter = new UseListAdapter(getActivity(), deviceTypes);
		}
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.use_item_list, null);
		ListView typeListView = (ListView) view
				.findViewById(R.id.use_item_lv_list);
		typeListView.setAdapter(typeAdapter);
		final AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setView(view).create();
		// A freshly created dialog is not showing yet, so this branch runs. The item listener
		// receives both this fragment and the dialog.
		if (!dialog.isShowing()) {
			dialog.show();
			typeListView.setOnItemClickListener(new DeviceTypeItemListener(
					this, dialog));
		}
	}

	/**
	 * Builds a new adapter on every call, so the dialog lists whatever updateMenu last put in
	 * menuItems.
	 */
	final void showMenuDialog() {
		menuAdapter = new UseListAdapter(getActivity(), menuItems);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.use_item_list, null);
		ListView menuListView = (ListView) view
				.findViewById(R.id.use_item_lv_list);
		menuListView.setAdapter(menuAdapter);
		final AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setView(view).create();
		dialog.show();
		menuListView.setOnItemClickListener(new DeviceSelectItemListener(this,
				dialog));
	}

	/**
	 * Asks the serial driver for the user string before inflating the password dialog.
	 */
	final void showUserDialog() {
		serial.GetUserString();
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_user, null);
		EditText editText = (EditText) view.findViewById(R.id.user_et_input);
		Button sure = (Button) view.findViewById(R.id.user_bt_sure);
		Button cancle = (Button) view.findViewById(R.id.user_bt_cancle);
		Button userEdit = (Button) view.findViewById(R.id.user_bt_edit);

		userEdit.setOnClickListener(clickListener);

		// The dialog is kept in userDialog so that the listeners, which hold only this fragment,
		// can reach it. The edit button goes through the shared clickListener.
		userDialog = new AlertDialog.Builder(getActivity()).setView(view)
				.show();
		sure.setOnClickListener(new DevicePasswordConfirmListener(this, editText));
		cancle.setOnClickListener(new DevicePasswordCancelListener(this));
	}

	/**
	 * Builds the change-password dialog: the old value plus the new value entered twice. All three
	 * fields go to one listener, and the dialog is kept in userEditDialog.
	 */
	final void showUserEditDialog() {
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_user_edit, null);
		EditText oldEditText = (EditText) view
				.findViewById(R.id.user_edit_et_input);
		EditText newEditText1 = (EditText) view
				.findViewById(R.id.user_edit_et_new);
		EditText newEditText2 = (EditText) view
				.findViewById(R.id.user_edit_et_new_again);
		Button sure = (Button) view.findViewById(R.id.user_edit_bt_sure);
		Button cancle = (Button) view.findViewById(R.id.user_edit_bt_cancle);

		userEditDialog = new AlertDialog.Builder(getActivity()).setView(view)
				.show();
		sure.setOnClickListener(new DeviceChangePasswordListener(this, oldEditText,
				newEditText1, newEditText2));
		cancle.setOnClickListener(new DeviceChangeCancelListener(this));
	}

	/**
	 * Only notifies adapters that already exist. The curtain, sensor and other grids are not
	 * touched here and refresh only through their own refresh methods.
	 */
	final void refreshAdapters() {
		if (allAdapter != null) {
			allAdapter.notifyDataSetChanged();
		}
		if (bulbAdapter != null) {
			bulbAdapter.notifyDataSetChanged();
		}
		if (switchAdapter != null) {
			switchAdapter.notifyDataSetChanged();
		}
		if (socketAdapter != null) {
			socketAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * One LoadingDialog is created lazily and reused. It is shown on the calling thread before the
	 * background thread starts, and the runnable gets this fragment and the delay.
	 */
	void runTaskWithProgress(final long delay) {
		if (progressDialog == null) {
			progressDialog = LoadingDialog.createDialog(getActivity());
		}
		progressDialog.show();

		new Thread(new DelayedUiRunnable(this, delay)).start();
	}

	/**
	 * Order: all, bulb, outlet, curtain, sensor, switch, other. showTypeDialog lists them in this
	 * order, so positions in its list follow it.
	 */
	private void initDeviceTypes() {
		ItemInfo itemAll = new ItemInfo(R.drawable.icon_type_node_all,
				getString(R.string.sz_text_all_device));
		ItemInfo itemBulb = new ItemInfo(R.drawable.icon_device_bulb_normal,
				getString(R.string.device_type_bulb));
		ItemInfo itemOutlet = new ItemInfo(R.drawable.icon_device_outlet_normal,
				getString(R.string.device_type_outlet));
		ItemInfo itemCurtain = new ItemInfo(
				R.drawable.icon_device_closure_normal,
				getString(R.string.device_type_curtain));
		ItemInfo itemSensor = new ItemInfo(
				R.drawable.icon_device_sensor_temperature,
				getString(R.string.device_type_sensor));
		ItemInfo itemSwitch = new ItemInfo(
				R.drawable.icon_device_switch_normal,
				getString(R.string.device_type_switch));
		ItemInfo itemOther = new ItemInfo(
				R.drawable.icon_device_sensor_ir_pressed,
				getString(R.string.device_type_other));

		deviceTypes = new ArrayList();
		deviceTypes.add(itemAll);
		deviceTypes.add(itemBulb);
		deviceTypes.add(itemOutlet);
		deviceTypes.add(itemCurtain);
		deviceTypes.add(itemSensor);
		deviceTypes.add(itemSwitch);
		deviceTypes.add(itemOther);
	}

	/**
	 * A field initializer, so it exists from construction and is ready when initViews and
	 * showUserDialog attach it.
	 */
	private View.OnClickListener clickListener = new DeviceButtonListener(this);

	/** 广播器 */
	private ScreenBroadcastReceiver updateReceiver = new DeviceReceiver(this);

	/**
	 * rootView is inflated only once and kept across view recreation.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_device, container,
					false);
		}
		// A view can have only one parent. Detaching the kept rootView from its old container
		// stops the framework from throwing when it adds the view again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		initViews();
		updateMenu();
		return rootView;
	}

	/**
	 * Both request codes end by saving an icon path for devices.get(selectedIndex) through the
	 * store. A null data Intent, such as a cancelled pick, changes nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Code 1 is a picked image. Its file path comes from the content provider's "_data"
			// column.
			if (requestCode == 1) {
				// 修改图标
				Uri iconUri = data.getData();
				Cursor cursor = getActivity().getContentResolver().query(
						iconUri, null, null, null, null);
				// Moves to the first row before any column is read, because the path is taken from
				// that row.
				cursor.moveToFirst();
				// A provider with no "_data" column gives no file path, and the icon stays.
				if (cursor.getColumnIndex("_data") == -1) {
					cursor.close();
					return;
				}
				String fileSrc = cursor.getString(cursor
						.getColumnIndex("_data"));
				cursor.close();

				DeviceInfo newInfo = (DeviceInfo) devices.get(selectedIndex);
				newInfo.setIconPath(fileSrc);
				// A stored icon path for this UId means a row already exists, so it is updated. A
				// null result means there is none, so a row is inserted.
				if (deviceStore.getDeviceIconPath(newInfo.getUId()) != null) {
					// 更新
					deviceStore.updateDevice(newInfo);
				} else {
					// 插入
					deviceStore.insertDevice(newInfo);
				}

				if (allAdapter != null) {
					allAdapter.notifyDataSetChanged();
				}
			}
			// Code 2 is a captured image delivered as a Bitmap in the "data" extra. It is written
			// to external storage as a JPEG.
			if (requestCode == 2) {
				// 自定义图标
				Bitmap bitmap = null;
				FileOutputStream fos = null;
				try {
					// With no extras, getExtras() returns null and the call throws. The catch logs
					// the error and leaves the icon unchanged.
					bitmap = (Bitmap) data.getExtras().get("data");
				} catch (NullPointerException e) {
					Log.e(DeviceFragment.class.getSimpleName(), e.toString());
					return;
				}
				if (bitmap == null)
					return;

				// 检查SD卡
				if (!(Environment.getExternalStorageState()
						.equals(Environment.MEDIA_MOUNTED))) {
					Log.e(DeviceFragment.class.getSimpleName(),
							"SD card is not avaiable/writeable right now.");
				} else {
					// 设置文件目录
					String savePath = Environment.getExternalStorageDirectory()
							.getPath() + "/smarthome/";
					// mkdirs creates the smarthome folder under external storage root. Its result
					// is not checked, and a folder that already exists is fine.
					File fpath = new File(savePath);
					fpath.mkdirs();

					// The file name is the current time in RFC 2445 basic form plus ".jpg". That
					// form has second resolution, so two captures in the same second would share
					// one name.
					Time time = new Time();
					time.setToNow();
					String imgPath = Environment.getExternalStorageDirectory()
							.getPath()
							+ "/smarthome/"
							+ time.format2445()
							+ ".jpg";
					try {
						// 文件名
						fos = new FileOutputStream(imgPath);
						// Quality 100 is the highest JPEG setting, so compression loses as little
						// as possible.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);// 写入SD卡
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						// Flushing and closing run in finally, so the stream is released even when
						// compress does not finish. The device record is updated only after this.
						try {
							if (fos != null) {
								fos.flush();
								fos.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}

						// A file that could not be opened was never written, so the icon stays.
						if (fos != null) {
							DeviceInfo newInfo = (DeviceInfo) devices
									.get(selectedIndex);

							newInfo.setIconPath(imgPath);

							if (deviceStore.getDeviceIconPath(newInfo.getUId()) != null) {
								// 更新
								deviceStore.updateDevice(newInfo);
							} else {
								// 插入
								deviceStore.insertDevice(newInfo);
							}
						}
					}

					// Only the combined grid's adapter is notified after an icon change.
					if (allAdapter != null) {
						allAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * Asks for confirmation first. Only the positive button runs the delete listener for this
	 * device; the null negative listener just closes the dialog.
	 */
	@Override
	public void onDeleteClick(DeviceInfo dev) {
		AlertDialog clearDialog = new AlertDialog.Builder(getActivity())
				.setMessage(R.string.sz_t_delete_data)
				.setNegativeButton(R.string.cancle, null)
				.setPositiveButton(R.string.sure,
						new DeviceDeleteListener(this, dev)).show();
	}

	@Override
	public void onTimerClick(DeviceInfo dev, int index) {
		// Stored before branching, so onActivityResult can find this device after the picture
		// source dialog returns.
		selectedIndex = index;

		// Custom devices get a picture-source chooser built from the pic_res array, with the
		// dialog set at zero padding. Every other type opens the timer screen with the device as
		// "dinfo".
		if (dev.getDeviceId() == DeviceList.DEVICE_ID_CUSTOM) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.pic_select, null);
			final AlertDialog dialog = new AlertDialog.Builder(getActivity())
					.create();
			dialog.setView(view, 0, 0, 0, 0);
			dialog.show();
			ListView menuListView = (ListView) view
					.findViewById(R.id.lv_picselect);
			menuListView.setAdapter(new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_list_item_1, getResources()
							.getStringArray(R.array.pic_res)));
			menuListView
					.setOnItemClickListener(new DevicePhotoPickerListener(this,
							dialog));
		} else {
			Intent setIntent = new Intent(getActivity(),
					DeviceTimerActivity.class);
			setIntent.putExtra("dinfo", dev);
			getActivity().startActivity(setIntent);
		}
	}

	/**
	 * The hasAccount parameter comes from the adapter and shadows the field. Relay and light types
	 * open a control screen when it is true. When it is false, they send a state over serial that
	 * matches the button's checked state after the tap.
	 */
	@Override
	public void onToggleClick(DeviceInfo info, boolean hasAccount,
			ToggleButton button, ImageView imageView) {
		switch (info.getDeviceId()) {
		case DeviceList.DEVICE_ID_NOTEPAPER:
		case DeviceList.DEVICE_ID_SWITCH:
		case DeviceList.DEVICE_ID_SOCKET:
		case DeviceList.DEVICE_ID_SWITCH_LIGHT:
		case DeviceList.DEVICE_ID_SAL:
			if (hasAccount) {
				Intent intent = new Intent(getActivity(),
						RelaysControlActivity.class);
				intent.putExtra("permission", hasAccount);
				intent.putExtra("dinfo", info);
				getActivity().startActivity(intent);
			} else {
				// Unchecked sends 0 and checked sends 1, and the background is picked by type. For
				// example, a socket with the button now checked gets setDeviceState(info, 1) and
				// the outlet_open image.
				if (!button.isChecked()) {
					serial.setDeviceState(info, 0);
					if (info.getDeviceId() == DeviceList.DEVICE_ID_SWITCH
							|| info.getDeviceId() == DeviceList.DEVICE_ID_SWITCH_LIGHT
							|| info.getDeviceId() == DeviceList.DEVICE_ID_NOTEPAPER) {
						button.setBackgroundResource(R.drawable.icon_device_switch_pressed);
					} else if (info.getDeviceId() == DeviceList.DEVICE_ID_SOCKET) {
						button.setBackgroundResource(R.drawable.icon_device_outlet_normal);
					} else {
						button.setBackgroundResource(R.drawable.icon_device_sensor_pressed);
					}
				} else {
					serial.setDeviceState(info, 1);
					if (info.getDeviceId() == DeviceList.DEVICE_ID_SWITCH
							|| info.getDeviceId() == DeviceList.DEVICE_ID_SWITCH_LIGHT
							|| info.getDeviceId() == DeviceList.DEVICE_ID_NOTEPAPER) {
						button.setBackgroundResource(R.drawable.icon_device_switch_normal);
					} else if (info.getDeviceId() == DeviceList.DEVICE_ID_SOCKET) {
						button.setBackgroundResource(R.drawable.icon_device_outlet_open);
					} else {
						button.setBackgroundResource(R.drawable.icon_device_sensor_normal);
					}
				}
				// A device status of 0 shows the warning icon. Any other status hides the image
				// view.
				if (info.getDeviceStatus() == 0) {
					imageView
							.setImageResource(R.drawable.icon_device_warning);
				} else {
					imageView.setVisibility(View.GONE);
				}
			}
			break;
		// Scene switches and curtains always open the window control screen. The permission flag
		// is passed along either way.
		case DeviceList.DEVICE_ID_SWITCH_SCENE:
		case DeviceList.DEVICE_ID_CURTAIN:
			Intent intent2 = new Intent(getActivity(),
					WindowControlActivity.class);
			intent2.putExtra("permission", hasAccount);
			intent2.putExtra("dinfo", info);
			getActivity().startActivity(intent2);
			break;
		// Every sensor type opens the sensor screen whatever the permission.
		case DeviceList.DEVICE_ID_DOOR:
		case DeviceList.DEVICE_ID_LIGHT:
		case DeviceList.DEVICE_ID_HUMAN:
		case DeviceList.DEVICE_ID_THTB1:
		case DeviceList.DEVICE_ID_THTB2:
		case DeviceList.DEVICE_ID_GAS:
		case DeviceList.DEVICE_ID_PM250:
		case DeviceList.DEVICE_ID_SMOKE:
		case DeviceList.DEVICE_ID_CO:
			Intent sensorIntent = new Intent(getActivity(),
					SensorControlActitity.class);
			sensorIntent.putExtra("permission", hasAccount);
			sensorIntent.putExtra("dinfo", info);
			getActivity().startActivity(sensorIntent);
			break;
		// Same split as the relay group: with permission open the light control screen, without it
		// send 0 or 1 directly.
		case DeviceList.DEVICE_ID_DIMMABLE:
		case DeviceList.DEVICE_ID_COLOR_ATABLE:
		case DeviceList.DEVICE_ID_COLOR_TEMP1:
		case DeviceList.DEVICE_ID_DIMMABLE2:
		case DeviceList.DEVICE_ID_COLOR_PHILIPS:
		case DeviceList.DEVICE_ID_COLOR_TEMP2:
			if (hasAccount) {
				Intent intent = new Intent(getActivity(),
						DeviceControlActivity.class);
				intent.putExtra("permission", hasAccount);
				intent.putExtra("dinfo", info);
				getActivity().startActivity(intent);
			} else {
				if (!button.isChecked()) {
					serial.setDeviceState(info, 0);
					// When turned off, colour-temperature types, the Philips type and all other
					// lights each get their own pressed image.
					if (info.getDeviceId() == DeviceList.DEVICE_ID_COLOR_TEMP1
							|| info.getDeviceId() == DeviceList.DEVICE_ID_COLOR_TEMP2) {
						button.setBackgroundResource(R.drawable.icon_device_bulb_light_pressed);
					} else if (info.getDeviceId() == DeviceList.DEVICE_ID_COLOR_PHILIPS) {
						button.setBackgroundResource(R.drawable.icon_device_philips_pressed);
					} else {
						button.setBackgroundResource(R.drawable.icon_device_bulb_pressed);
					}
				} else {
					serial.setDeviceState(info, 1);
					if (info.getDeviceId() == DeviceList.DEVICE_ID_DIMMABLE
							|| info.getDeviceId() == DeviceList.DEVICE_ID_DIMMABLE2) {
						button.setBackgroundResource(R.drawable.icon_device_bulb_normal);
					} else if (info.getDeviceId() == DeviceList.DEVICE_ID_COLOR_TEMP1
							|| info.getDeviceId() == DeviceList.DEVICE_ID_COLOR_TEMP2) {
						button.setBackgroundResource(R.drawable.icon_device_bulb_light);
					} else if (info.getDeviceId() == DeviceList.DEVICE_ID_COLOR_PHILIPS) {
						button.setBackgroundResource(R.drawable.icon_device_philips);
					} else {
						button.setBackgroundResource(R.drawable.icon_device_bulb_color);
					}
				}

				if (info.getDeviceStatus() == 0) {
					imageView
							.setImageResource(R.drawable.icon_device_warning);
				} else {
					imageView.setVisibility(View.GONE);
				}
			}
			break;
		// With permission the built-in IR screen opens. Without it, the tap hands off to the
		// external remote-control package.
		case DeviceList.DEVICE_ID_IR_CONTROL:
			// 跳转到红外控制界面
			if (hasAccount) {
				Intent idIntent = new Intent(getActivity(),
						IRControlActivity.class);
				idIntent.putExtra("permission", hasAccount);
				idIntent.putExtra("dinfo", info);
				getActivity().startActivity(idIntent);
			} else {
				// 检查红外软件包
				if (PackageChecker.isInstalled(getActivity(),
						"et.song.remoteCon")) {
					launchRemoteControl(info);
				} else {// 检测到未安装软件包
					UpdateDialogs.prepareIrAppDownload(getActivity());
					handler.sendEmptyMessage(4);
				}
			}
			break;
		// Custom devices always open the custom control screen. This is the last case, so any
		// device id not listed above does nothing.
		case DeviceList.DEVICE_ID_CUSTOM:
			// 显示自定义控制界面
			Intent esIntent = new Intent();
			esIntent.setClass(getActivity(), CustomContorlActivity.class);
			esIntent.putExtra("dinfo", info);
			esIntent.putExtra("permission", hasAccount);
			getActivity().startActivity(esIntent);
		}
	}

	/**
	 * Only the light types react. They open the control screen with permission forced to false
	 * whatever the current account state. All other types are ignored.
	 */
	@Override
	public void onStateClick(DeviceInfo dev) {
		switch (dev.getDeviceId()) {
		case DeviceList.DEVICE_ID_DIMMABLE:
		case DeviceList.DEVICE_ID_COLOR_ATABLE:
		case DeviceList.DEVICE_ID_COLOR_TEMP1:
		case DeviceList.DEVICE_ID_DIMMABLE2:
		case DeviceList.DEVICE_ID_COLOR_PHILIPS:
		case DeviceList.DEVICE_ID_COLOR_TEMP2:
			Intent intent = new Intent(getActivity(),
					DeviceControlActivity.class);
			intent.putExtra("permission", false);
			intent.putExtra("dinfo", dev);
			getActivity().startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The string passed to the external app comes from getExtraText when the manager reports a
	 * granted permission, and from getSeparator otherwise.
	 */
	private void launchRemoteControl(DeviceInfo info) {
		if (deviceManager.isPermissionGranted()) {
			localOrRemote = deviceManager.getExtraText();
		} else {
			localOrRemote = deviceManager.getSeparator();
		}

		// An empty or null string, or a null device, shows a failure toast and launches nothing.
		if (TextUtils.isEmpty(localOrRemote) || (info == null)) {
			Toast.makeText(getActivity(),
					getActivity().getString(R.string.sz_data_fail_check), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		
		// An explicit component names the external app's main activity. The bundle carries the
		// string under "LocalOrRemote" and the device UId under "UID".
		ComponentName cn = new ComponentName("et.song.remoteCon", "et.song.remoteCon.ActivityMain");
	    Intent intent = new Intent();
	    Bundle bundle = new Bundle();
	    bundle.putString("LocalOrRemote", localOrRemote);
	    bundle.putInt("UID", info.getUId());
	    intent.putExtras(bundle);
	    intent.setComponent(cn);
	    getActivity().startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, so the manager and serial driver are ready when updateMenu and
		// the toggle callbacks use them.
		serviceHelper = new PermitJoinController();
		serviceHelper.attachActivity(getActivity());

		// The manager and serial driver are fetched together, and only when no manager exists yet.
		if (deviceManager == null) {
			deviceManager = serviceHelper.getGateway();
			serial = serviceHelper.getSerial();
		}
		deviceStore = SmartHomeDao.getInstance(getActivity());

		// The receiver is registered on the host activity for the two update actions. onDestroy
		// must unregister it from that same activity.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dalrotia.smarthome.DeviceFragment.updatedevice");
		filter.addAction("com.dalrotia.smarthome.DeviceFragment.updevicestate");
		getActivity().registerReceiver(updateReceiver, filter);
		initDeviceTypes();
	}

	/**
	 * Re-notifies the existing adapters each time the fragment returns to the foreground, for
	 * example after a control screen it opened has finished.
	 */
	@Override
	public void onResume() {
		super.onResume();

		refreshAdapters();
	}

	/**
	 * Pairs with the registration in onCreate. Without it the activity would keep a receiver that
	 * points to a destroyed fragment.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(updateReceiver);
	}

}
