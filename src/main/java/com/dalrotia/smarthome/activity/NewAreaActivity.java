/*
 * Screen for creating a new device group, or editing an existing one when the "isModifyArea"
 * intent extra is true. onCreate builds a GroupEditor that supplies the device manager and serial
 * link, and registers a receiver for group-member broadcasts. It then sets up the views and the
 * ten built-in icons, asks the serial link for the members of every known group, and schedules a
 * delayed task three seconds later. Member lists gathered from broadcasts build up in areaDevices,
 * one list per group, and decide which relay devices count as already assigned. The adapter on the
 * main device list supplies the selected and unselected devices that the save button passes to
 * GroupEditor.saveGroup.
 */
package com.dalrotia.smarthome.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltezo.adapter.AreaDeviceAdapter;
import com.eltezo.adapter.DeviceListAdapter;
import com.eltezo.adapter.ModeAdapter;
import com.eltezo.libsmarthome.datainfo.BitmapUtils;
import com.eltezo.libsmarthome.device.GroupEditor;
import com.eltezo.libsmarthome.manager.DeviceManager;
import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.GroupInfo;
import com.eltezo.zllctl.Serial;
import com.dalrotia.smarthome.ScreenBroadcastReceiver;
import com.dalrotia.smarthome.R;
import com.user.custom.AreaIcon;
import com.user.custom.DeviceListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加分组
 *
 */
public class NewAreaActivity extends Activity implements View.OnClickListener{
	//添加或修改按钮
	private Button verifyButton;
	//返回键
	private Button backButton;
	//List形式的设备列表
	private DeviceListView deviceListView;
	private Handler handler = new Handler();
	/**
	 * Set on the first call of addOtherAreaViews, so that method adds its views only once per
	 * activity instance.
	 */
	private boolean groupsShown = false;
	GroupEditor controller;
	/**
	 * Ten nulls until loadAreaModes replaces it with the area_mode string array. The name-based
	 * icon match in loadEditedGroup reads it, so loadAreaModes must run first.
	 */
	private String[] modeNames = new String[10];
	/**
	 * AreaIcon entries for icon_area_1 to icon_area_10, in that order, listed by showModePicker.
	 */
	private List areaModes;
	private TextView titleView;
	EditText nameEdit;
	ImageView iconView;
	private DeviceListAdapter deviceAdapter;
	
	private DeviceManager dataManager;
	private Serial serial;
	private TextView tipsView;
	/**
	 * Flat copy of every device in areaDevices, filled by getUnassignedDevices. It is a field, so
	 * entries from earlier calls stay in it.
	 */
	private List assignedDevices = new ArrayList();
	/**
	 * Groups from the device manager, read once in loadGroups and walked by addAreaViews and
	 * addOtherAreaViews.
	 */
	List groups;
	//修改分组时为true，添加新的分组时为false
	
	boolean isModifyArea;
	
	private String groupName;
	//记录正在修改的分组
	private GroupInfo editingGroup;
	//需要在hadler的线程中更新组内成员，用一个List集合来保存
	List areaDevices = new ArrayList();
	
	/**
	 * Built with this activity at field initialization, registered in onCreate for the
	 * getgroupmember action and unregistered in onDestroy.
	 */
	private ScreenBroadcastReceiver gorupMemberReceiver =
			new NewAreaReceiver(NewAreaActivity.this);
	
	private Button editNameButton;
	private LinearLayout areaContainer;
	ProgressBar loadProgress;

	/**
	 * 初始化表单验证的错误信息
	 */
	private void initValidationMessages(){
		// Needs controller to exist, so it can only run after onCreate has created and initialized
		// the GroupEditor.
		controller.setEmptyNameMsg(getString(R.string.inputNewName));
		controller.setNameTooLongMsg(getString(R.string.nameToLongError));
		controller.setDuplicateMsg(getString(R.string.sence_name_exist));
		controller.setEmptyGroupMsg(getString(R.string.sence_least_one));
	}
	
	/**
	 * 根据广播中的uId和groupId收集分组内的设备
	 * @param intent
	 */
	final void addDevicesFromIntent(Intent intent) {
		//该分组内的设备
		List devices = new ArrayList();
		//分组内设备的uId
		int[] uIds = intent.getIntArrayExtra("uId");
		//获取分组ID
		short groupId = intent.getShortExtra("groupId", (short) 0);
		//uId不为空、已配置成功得到dInfos不为空、
		List dInfos = dataManager.getDevices();
		// Nothing is collected when the broadcast has no "uId" array or the manager has no device
		// list. groupId falls back to 0 when the extra is absent.
		if (uIds != null && dInfos != null) {
			if (devices != null)
				devices.clear();
			// Keeps every known device whose uId is in the broadcast, in device-manager order. For
			// example, uIds {5, 9} against devices with uIds 3, 5 and 9 gives [5, 9]. A uId listed
			// twice adds its device twice.
			for (int i = 0; i < dInfos.size(); i++) {
				for (int j = 0; j < uIds.length; j++) {
					if (((DeviceInfo) dInfos.get(i)).getUId() == uIds[j]) {
						devices.add(((DeviceInfo) dInfos.get(i)));
					}
				}
			}
			// When editing, the edited group's own members are left out, so getUnassignedDevices
			// still offers them. In add mode every list is recorded. editingGroup must already be
			// set by loadEditedGroup.
			if (isModifyArea) {
				//如果配置成功分组ID与修改的分组ID不等，把配置好的分组添加到区域设备集合中，判断是否是当前需要添加的分组
				if (groupId != editingGroup.getGroupId()) {
					areaDevices.add(devices);
				}
			} else {
				areaDevices.add(devices);
			}
		}

	}
	
	/**
	 * 设置editors
	 */
	private void setupEditors() {
		// Must follow initViews, where both views are looked up.
		controller.setImageView(iconView);
		controller.setNameInput(nameEdit);
	}
	
	/**
	 * 初始化widget
	 */
	private void initViews() {
		//定义顶部显示标题
		titleView = (TextView) findViewById(R.id.top_tv_name);
		//提示文字
		tipsView = (TextView) findViewById(R.id.tv_tips);
		//关联id 创建listview
		deviceListView = (DeviceListView) findViewById(R.id.lv_device);
		//分组名称
		nameEdit = (EditText) findViewById(R.id.et_new_name);
		//分组图标
		iconView = (ImageView) findViewById(R.id.iv_icon);
		//确定按钮
		verifyButton = (Button) findViewById(R.id.top_bt_verfiy);
		//返回按钮
		backButton = (Button) findViewById(R.id.top_bt_back);
		//编辑按钮
		editNameButton=	(Button) findViewById(R.id.bt_newname_edit);
		//进度条
		loadProgress=(ProgressBar) findViewById(R.id.pb_load);
		areaContainer=(LinearLayout) findViewById(R.id.ll_area);
		
		// Only these three views get this activity as click listener. editNameButton is hidden
		// below and gets none.
		verifyButton.setOnClickListener(this);
		iconView.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		titleView.setText(R.string.sz_title_area_edit);
		verifyButton.setText(R.string.sz_title_save);
		nameEdit.setHint(R.string.input_new_area_name);
		editNameButton.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 加载区域模式
	 */
	private void loadAreaModes() {
		// The area_mode array needs at least ten entries, because indexes 0 to 9 are read below.
		modeNames = getResources().getStringArray(R.array.area_mode);
		//带icon图标和文字的list view
		areaModes = new ArrayList();
		// Each AreaIcon pairs a drawable, its mode name and a path string. loadEditedGroup
		// compares a stored path against these same strings to restore a built-in icon.
		AreaIcon icon1 = new AreaIcon(R.drawable.icon_area_1, modeNames[0],
				"/res/drawable/icon_area_1.png");
		AreaIcon icon2 = new AreaIcon(R.drawable.icon_area_2, modeNames[1],
				"/res/drawable/icon_area_2.png");
		AreaIcon icon3 = new AreaIcon(R.drawable.icon_area_3, modeNames[2],
				"/res/drawable/icon_area_3.png");
		AreaIcon icon4 = new AreaIcon(R.drawable.icon_area_4, modeNames[3],
				"/res/drawable/icon_area_4.png");
		AreaIcon icon5 = new AreaIcon(R.drawable.icon_area_5, modeNames[4],
				"/res/drawable/icon_area_5.png");
		AreaIcon icon6 = new AreaIcon(R.drawable.icon_area_6, modeNames[5],
				"/res/drawable/icon_area_6.png");
		AreaIcon icon7 = new AreaIcon(R.drawable.icon_area_7, modeNames[6],
				"/res/drawable/icon_area_7.png");
		AreaIcon icon8 = new AreaIcon(R.drawable.icon_area_8, modeNames[7],
				"/res/drawable/icon_area_8.png");
		AreaIcon icon9 = new AreaIcon(R.drawable.icon_area_9, modeNames[8],
				"/res/drawable/icon_area_9.png");
		AreaIcon icon10 = new AreaIcon(R.drawable.icon_area_10, modeNames[9],
				"/res/drawable/icon_area_10.png");
		areaModes.add(icon1);
		areaModes.add(icon2);
		areaModes.add(icon3);
		areaModes.add(icon4);
		areaModes.add(icon5);
		areaModes.add(icon6);
		areaModes.add(icon7);
		areaModes.add(icon8);
		areaModes.add(icon9);
		areaModes.add(icon10);
	}

	/**
	 * 加载分组
	 */
	private void loadGroups() {
		//获取组列表
		groups = dataManager.getGroups();
		if (!groups.isEmpty()) {
			// The progress bar is hidden only when at least one group exists. With no groups it
			// stays visible.
			loadProgress.setVisibility(View.GONE);
			//选取所有groupid对应的组成员
			for (int i = 0; i < groups.size(); i++) {
				// Sends one request per group id. The replies are not read here.
				serial.getGroupMember(((GroupInfo) groups.get(i)).getGroupId(),
						null);
			}
		}
	}
	
	/**
	 * 加载修改时的当前的分组
	 */
	private void loadEditedGroup() {
		//获取点击ListView时的Intent
		Intent intent = getIntent();
		//判断是否是修改分组
		isModifyArea = intent.getBooleanExtra("isModifyArea", false);
		
		// In add mode nothing below runs, so editingGroup stays null and groupName stays unset.
		if (isModifyArea) {
			// Together with setInputType(TYPE_NULL) below, this keeps the group name read-only while
			// editing.
			nameEdit.setEnabled(false);
			//从intent取出在分组列表点击时，传递过来的Gorupinfo
			editingGroup = (GroupInfo) intent
					.getSerializableExtra("gorupInfo");
			// Reads the GroupInfo under the key spelled exactly "gorupInfo". A missing extra
			// leaves editingGroup null.
			groupName = editingGroup.getGroupName();
			//设置编辑宽的文本内容为我们从intent取到的组名
			nameEdit.setText(groupName);
			//输入类型，使之不能编辑
			nameEdit.setInputType(InputType.TYPE_NULL);
			//修改时显示的图标
			//获取该分组图标路径
			String groupIconPath = editingGroup.getGroupIconPath();
			// A path containing "/res/drawable/" is matched against the ten built-in paths and
			// mapped back to its drawable. A path there that matches none of them leaves the icon
			// unchanged. Any other path is decoded by BitmapUtils into a rounded thumbnail.
			if (groupIconPath != null) {
				//判断是否是系统图标
				if (groupIconPath.contains("/res/drawable/")) {
					if (groupIconPath.equals("/res/drawable/icon_area_1.png")) {
						iconView.setImageResource(R.drawable.icon_area_1);
					} else if (groupIconPath
							.equals("/res/drawable/icon_area_2.png")) {
						iconView.setImageResource(R.drawable.icon_area_2);
					}
					if (groupIconPath.equals("/res/drawable/icon_area_3.png")) {
						iconView.setImageResource(R.drawable.icon_area_3);
					} else if (groupIconPath
							.equals("/res/drawable/icon_area_4.png")) {
						iconView.setImageResource(R.drawable.icon_area_4);
					}
					if (groupIconPath.equals("/res/drawable/icon_area_5.png")) {
						iconView.setImageResource(R.drawable.icon_area_5);
					} else if (groupIconPath
							.equals("/res/drawable/icon_area_6.png")) {
						iconView.setImageResource(R.drawable.icon_area_6);
					}
					if (groupIconPath.equals("/res/drawable/icon_area_7.png")) {
						iconView.setImageResource(R.drawable.icon_area_7);
					} else if (groupIconPath
							.equals("/res/drawable/icon_area_8.png")) {
						iconView.setImageResource(R.drawable.icon_area_8);
					}
					if (groupIconPath.equals("/res/drawable/icon_area_9.png")) {
						iconView.setImageResource(R.drawable.icon_area_9);
					} else if (groupIconPath
							.equals("/res/drawable/icon_area_10.png")) {
						iconView.setImageResource(R.drawable.icon_area_10);
					}
				} else {//自定义图标
					iconView.setImageBitmap(new BitmapUtils()
							.decodeRoundedThumbnail(groupIconPath));
				}
			} else {//使用默认的图标
				// With no stored path, the icon is picked from the group name. A name equal to one
				// of the ten mode names gets that mode's drawable, and any other name keeps the
				// layout's image.
				String editingName = editingGroup.getGroupName();
				
				if (editingName.equals(modeNames[0])) {
					iconView.setImageResource(R.drawable.icon_area_1);
				} else if (editingName.equals(modeNames[1])) {
					iconView.setImageResource(R.drawable.icon_area_2);
				}
				if (editingName.equals(modeNames[2])) {
					iconView.setImageResource(R.drawable.icon_area_3);
				} else if (editingName.equals(modeNames[3])) {
					iconView.setImageResource(R.drawable.icon_area_4);
				}
				if (editingName.equals(modeNames[4])) {
					iconView.setImageResource(R.drawable.icon_area_5);
				} else if (editingName.equals(modeNames[5])) {
					iconView.setImageResource(R.drawable.icon_area_6);
				}
				if (editingName.equals(modeNames[6])) {
					iconView.setImageResource(R.drawable.icon_area_7);
				} else if (editingName.equals(modeNames[7])) {
					iconView.setImageResource(R.drawable.icon_area_8);
				}else if (editingName.equals(modeNames[8])) {
					iconView.setImageResource(R.drawable.icon_area_9);
				}
				if (editingName.equals(modeNames[9])) {
					iconView.setImageResource(R.drawable.icon_area_10);
				} 
			}
		}
	}
	
	/**
	 * 获取没有分组的设备
	 * @return
	 */
	private List getUnassignedDevices() {
		// Starts from the relay devices only and drops any that appear in a collected member list.
		// contains relies on DeviceInfo equality. For example, relay devices A, B and C with
		// areaDevices [[A], [C]] give [B].
		List devices = dataManager.getRelayDevices();
		List result = new ArrayList();
		
		//收集所有已分组的设备，返回前用来过滤
		for (int i = 0; i < areaDevices.size(); i++) {
			for (int j = 0; j < ((List) areaDevices.get(i)).size(); j++) {
				assignedDevices.add((DeviceInfo) ((List) areaDevices.get(i)).get(j));
			}
		}
		//把没分组的设备加入到result中  
		for (DeviceInfo dInfo : (List<DeviceInfo>) devices) {
			if (!assignedDevices.contains(dInfo)) {
				result.add(dInfo);
			}
		}
		return result;
	}
	
	/**
	 * 显示组内没有分组的设备
	 */
	private void showUnassignedDevices() {
		List unassignedDevices = getUnassignedDevices();
		// With nothing left to assign, the list and the save button are hidden, and deviceAdapter
		// keeps whatever value it had before.
		if (unassignedDevices.isEmpty())
		{
			tipsView.setText(getString(R.string.sz_area_device_no_edit));
			deviceListView.setVisibility(View.GONE);
			verifyButton.setVisibility(View.INVISIBLE);
			
		} else {
			deviceAdapter = new DeviceListAdapter(this, unassignedDevices);
			deviceListView.setAdapter(deviceAdapter);
		}
	}
	
	/**
	 * 创建Adapter
	 */
	private void setupDeviceAdapter() {
		//修改区域时传递过来的该分组的设备列表
		ArrayList dInfos = (ArrayList)getIntent().getSerializableExtra("group_dInfos");
		// Unlike showUnassignedDevices, this also passes the "group_dInfos" extra, which holds the
		// edited group's devices, as a third adapter argument. It is null when the extra is
		// absent.
		deviceAdapter = new DeviceListAdapter(this, getUnassignedDevices(),dInfos);
		deviceListView.setAdapter(deviceAdapter);
	}
	
	/**
	 * 如果是创建新的分组，才设置该适配器
	 */
	final void setupNewAreaAdapter() {
		// In edit mode setupDeviceAdapter sets the adapter instead.
		if (!isModifyArea) {
			deviceAdapter = new DeviceListAdapter(this,
					dataManager.getRelayDevices());
			deviceListView.setAdapter(deviceAdapter);
		}
	}

	/**
	 * 区域内的配置添加成功后在所属创建的分组下，显示添加成功的设备
	 */
	final void addAreaViews() {
		showUnassignedDevices();

		// Pairs groups with areaDevices by index. Group i always gets a title, and gets a device
		// list only if areaDevices has an i-th entry. For example, three groups and two member
		// lists give the third group a title alone.
		for (int i = 0; i < groups.size(); i++) {
			TextView tv = new TextView(this);
			LinearLayout.LayoutParams tvp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tvp.topMargin =16;
			tv.setText(((GroupInfo) groups.get(i)).getGroupName());
			tv.setTextColor(getResources().getColor(R.color.white));
			tv.setTextSize(18);
			tv.setPadding(0, 25, 0, 25);
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			areaContainer.addView(tv, tvp);

			DeviceListView listView1 =new DeviceListView(this);
			
			LinearLayout.LayoutParams lvp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (areaDevices.size() > i) {
				listView1.setAdapter(new AreaDeviceAdapter(this,
						(List) areaDevices.get(i)));
				areaContainer.addView(listView1, lvp);
			}
		}

	}
	
	/**
	 * 添加配置成功后其它的区域
	 */
	final void addOtherAreaViews() {
		// Reads editingGroup, so it relies on the edit path having set it.
		if (!groupsShown) {
			groupsShown = true;
			
			setupDeviceAdapter();
			List otherGroups = new ArrayList();
			//组内其它设备不包括修改的组的设备
			for (int i = 0; i < groups.size(); i++) {
				// Groups are compared by id. The edited group is skipped here just as its members
				// were skipped in addDevicesFromIntent, so otherGroups and areaDevices are paired
				// index by index below.
				if (((GroupInfo) groups.get(i)).getGroupId() != editingGroup
						.getGroupId()) {
					otherGroups.add((GroupInfo) groups.get(i));
				}
			}
			//在分组下创建TextView显示组名
			for (int i = 0; i < otherGroups.size(); i++) {
				TextView tv = new TextView(this);
				
				LinearLayout.LayoutParams tvp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				tvp.topMargin =16;
				tv.setText(((GroupInfo) otherGroups.get(i)).getGroupName());
				tv.setTextColor(getResources().getColor(R.color.white));
				tv.setTextSize(18);
				tv.setPadding(0, 25, 0, 25);
				tv.setGravity(Gravity.CENTER_HORIZONTAL);
				areaContainer.addView(tv, tvp);
				//在分组下创建设备listview
				DeviceListView listView1 =new DeviceListView(this);
				
				LinearLayout.LayoutParams lvp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				if (areaDevices.size() > i) {
					listView1.setAdapter(new AreaDeviceAdapter(this,
							(List) areaDevices.get(i)));
					areaContainer.addView(listView1, lvp);
				}
			}
		}

	}

	/**
	 * 3秒后在主线程执行NewAreaHideRunnable
	 */
	private void scheduleGroupRefresh() {
		// The runnable receives this activity and runs on the main thread after 3000 ms. onDestroy
		// removes it if the activity goes away first.
		NewAreaHideRunnable localHideRunnable = new NewAreaHideRunnable(
				NewAreaActivity.this);
		this.handler.postDelayed(localHideRunnable, 3000);
	}
	
	/** 显示图标来源选择对话框*/
	private void showIconPicker() {
		// Choices come from the icon_res array, and NewAreaMenuItemClickListener handles the pick.
		// The dialog shows only the ListView from this layout.
		View view1 = LayoutInflater.from(this).inflate(
				R.layout.pic_select, null);
		ListView listView = (ListView) view1.findViewById(R.id.lv_picselect);
		ArrayAdapter arrayAdapter = new ArrayAdapter(this,
				android.R.layout.simple_list_item_1, getResources()
				.getStringArray(R.array.icon_res));
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(new NewAreaMenuItemClickListener(NewAreaActivity.this));
		new AlertDialog.Builder(this).setView(listView).create().show();
	}
	
	/**
	 * 显示图片选择对话框
	 */
	final void showPicPicker() {
		
		View view = LayoutInflater.from(this).inflate(R.layout.pic_select,
				null);
		ListView listView = (ListView) view.findViewById(R.id.lv_picselect);
		listView.setAdapter(new ArrayAdapter(this,
				android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.pic_res)));

		// Zero spacing removes the dialog's padding around the list. The item listener is given
		// this dialog and is attached after show().
		AlertDialog dialog = new AlertDialog.Builder(this).create();// 创建一个Diaog对象
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
		
		listView.setOnItemClickListener(new NewAreaPickDialogListener(NewAreaActivity.this, dialog));

	}
	
	/**
	 * 选一个自带图标
	 */
	final void showModePicker() {
		// Lists the ten AreaIcons built in loadAreaModes. The listener receives both the adapter
		// and the dialog.
		ModeAdapter adapter = new ModeAdapter(this, areaModes);
		View view = LayoutInflater.from(this)
				.inflate(R.layout.list_mode_item, null);

		ListView listView = (ListView) view.findViewById(R.id.lv_mode);
		listView.setAdapter(adapter);

		AlertDialog dialog = new AlertDialog.Builder(this).create();// 创建一个Diaog对象
		// 设置布局文件给Diaog  去除内边距
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
		//listView的OnItemClickListener
		listView.setOnItemClickListener(new NewAreaIconItemClickListener(NewAreaActivity.this, adapter, dialog));
	}
	

	/**
	 * 当ActivityB完成工作完毕后要返回结果给A时，需要调用该方法
	 * requestCode: 若采用startActivityForResult(Intent intent, int requestCode)
	 * 启动活动则该requestCode与之对应对应
	 * resultCode: ActivityB返回给A数据时，使用ActivityB.setResult(int resultCode,
	 * Intent data);设置的resultCode
	 * data: ActivityB返回给A的Itent对象，值传递载体，它里面可包含各种
	 * 数据，可使用data.getExtras()获取其中数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 hands the result to setImageFromGallery and code 2 to setImageFromCamera.
		// resultCode is not checked, and a null data is ignored.
		if (data != null) {
			switch (requestCode) {
			case 1:
				controller.setImageFromGallery(data);
				break;
			case 2:
				controller.setImageFromCamera(data);
				break;
			}
		}

	}
	
	/**
	 * 实现View.OnClickListener接口的onClick方法
	 */
	@Override
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.top_bt_verfiy:
			// deviceAdapter stays null until an adapter setup method runs, and until then the tap
			// does nothing.
			if (deviceAdapter != null) {
				controller.saveGroup(deviceAdapter.getSelectedDevices(),
						deviceAdapter.getUnselectedDevices(), isModifyArea,
						editingGroup);
			}
			break;
		case R.id.iv_icon:
			// The icon can only be changed when creating a group, not when editing one.
			if (!isModifyArea) {
				showIconPicker();
			}
			break;
		case R.id.top_bt_back:
			// Back handling is left entirely to GroupEditor.
			controller.pressBack();
			break;
		default:
			break;
		}
	}

	/**
	 * 程序第一次创建时调用(系统第一次创建时调用,按home回到桌面后再回到程序不会再调用)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity_newarea);
		
		// The controller must exist first, because dataManager, serial and every later setup step
		// use it.
		controller = new GroupEditor();//初始化GroupEditor的对象
		controller.init(NewAreaActivity.this);
		//判断dataManager是否已创建
		if (this.dataManager == null) {
			dataManager = controller.getManager();
			serial = controller.getSerial();
		}
		//注册广播,收到分组成员时回调
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("com.dalrotia.smarthome.activity.NewAreaActivity.getgroupmember");
		
		// The receiver is registered before loadGroups sends its member requests.
		registerReceiver(gorupMemberReceiver, filter1);
		initViews();//初始化控件
		initValidationMessages();//初始化数据验证的提示信息
		setupEditors();//设置图标和名称输入框
		loadAreaModes();//加载区域模式
		loadGroups();//加载分组
		// Must follow loadAreaModes, because the name-based icon match reads modeNames.
		// isModifyArea is only set here, after loadGroups has already sent its requests.
		loadEditedGroup();//加载修改时的当前的分组
		scheduleGroupRefresh();
				
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//注销 广播
		unregisterReceiver(gorupMemberReceiver);
		// Drops the pending delayed task so it does not run on a destroyed activity.
		handler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * onPause and onResume report page visibility to PageTracker as a pair.
	 */
	@Override
    protected void onPause()  
    {  
        super.onPause();  
        //页面统计
        com.stats.agent.PageTracker.onPause(this);
    }  
  
    @Override  
    protected void onResume()  
    {  
        super.onResume();  
		com.stats.agent.PageTracker.onResume(this);// 页面统计
		// 清空区域设备数据
		if (areaDevices != null) {
			// Clears the collected member lists on every resume, including the first one after
			// onCreate. areaDevices is set at declaration and never reassigned.
			areaDevices.clear();
		}
    }
}
