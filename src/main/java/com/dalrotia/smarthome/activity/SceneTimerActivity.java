/*
 * Shows the timers of a scene and lets the user select, bulk-delete or create them. onCreate
 * builds a SceneTimerListHelper, registers a SceneTimerReceiver for the getTaskTimer and updateUi
 * actions, and then finds the views. It hands labels and views to the helper and lets it load the
 * scene from the launching intent. The helper holds the selection and header state; this activity
 * forwards button clicks to it and notifies the adapter after each selection change. Each onResume
 * asks the helper to show loading, and onDestroy unregisters the receiver and clears
 * TaskListAdapter's editable flag.
 */
package com.dalrotia.smarthome.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltezo.adapter.TaskListAdapter;
import com.eltezo.libsmarthome.device.SceneTimerListHelper;
import com.dalrotia.smarthome.ScreenBroadcastReceiver;
import com.dalrotia.smarthome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景定时选择页面
 */
public class SceneTimerActivity extends Activity implements View.OnClickListener
{
	private Button backButton;// 返回按钮
	private Button verifyButton;// 新建按钮
	private Button selectButton;// 全选按钮
	private Button cancelButton;// 取消按钮
	private ImageButton deleteButton;// 删除按钮
	private TextView nameView;// 标题
	private ProgressBar loadProgress;// 加载进度
	private RelativeLayout selectLayout;// 全选布局
	private LinearLayout deleteLayout;// 删除按钮布局

	/**
	 * These fields are package-private, so the receiver and listener classes built with this
	 * activity can reach them.
	 */
	TextView tipsView;// 提示
	ListView listView;// 列表框
	
	SceneTimerListHelper timerManager;

	List sceneList;// 场景列表
	List timerList;// 定时列表
	TaskListAdapter adapter;// 列表适配器

	/**
	 * One instance is created with the activity, so onCreate registers and onDestroy unregisters
	 * the same object, as unregisterReceiver requires.
	 */
	private ScreenBroadcastReceiver receiver = new SceneTimerReceiver(this);// 广播接收器

	/**
	 * 实例化控件
	 */
	private void initViews() 
	{
		this.backButton = (Button) this.findViewById(R.id.top_bt_back);
		this.verifyButton = (Button) this.findViewById(R.id.top_bt_verfiy);
		this.selectButton = (Button) this.findViewById(R.id.top_bt_select);
		this.cancelButton = (Button) this.findViewById(R.id.top_bt_cancel);
		this.deleteButton = (ImageButton) this.findViewById(R.id.bt_delete);
		this.nameView = (TextView) this.findViewById(R.id.top_tv_name);
		this.loadProgress = (ProgressBar) this.findViewById(R.id.pb_load);
		this.tipsView = (TextView) this.findViewById(R.id.top_tv_tips);
		this.listView = (ListView) this.findViewById(R.id.lv_list);
		this.selectLayout = (RelativeLayout) this.findViewById(R.id.top_select);
		this.deleteLayout = (LinearLayout) this.findViewById(R.id.bottom_delete);

		this.backButton.setOnClickListener(this);
		this.verifyButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
		this.selectButton.setOnClickListener(this);
		this.deleteButton.setOnClickListener(this);

		// On this page the verify button is relabelled as the create button.
		this.verifyButton.setText(getString(R.string.new_construction));
		// The long-press listener needs listView, so this call must come after the findViewById
		// calls above.
		this.setListListener();
	}
	
	private void initSelectLabels()
	{
		// The helper gets the all-select and all-deselect labels for the select button, which
		// bindViews hands it next.
		this.timerManager.setSelectText(this.getString(R.string.sz_item_all_select));
		this.timerManager.setDeselectText(this.getString(R.string.sz_item_all_no_select));
	}
	
	private void bindViews()
	{
		this.timerManager.setNameView(this.nameView);
		this.timerManager.setProgressBar(this.loadProgress);
		// deleteLayout is passed as the helper's list layout and selectLayout as its header
		// layout.
		this.timerManager.setListLayout(this.deleteLayout);
		this.timerManager.setHeaderLayout(this.selectLayout);
		this.timerManager.setSelectButton(this.selectButton);
	}

	/**
	 * 初始化数据
	 */
	private void initData()
	{
		// timerList starts empty on each create. loadSceneInfo reads the scene from the intent
		// that started this page.
		this.timerList = new ArrayList();// 定时列表
		this.timerManager.loadSceneInfo(this.getIntent());
		this.timerManager.updateName();
		this.timerManager.loadAnimations(R.anim.push_up_in, R.anim.push_up_out);
	}

	/**
	 * 设置列表监听器
	 */
	private void setListListener()
	{
		this.listView
				.setOnItemLongClickListener(new SceneTimerItemLongClickListener(
						this));
	}

	/**
	 * 显示删除提示框
	 */
	private void showDeleteDialog() 
	{
		// The negative button has a null listener, so it only closes the dialog. Only the positive
		// button acts, through SceneTimerDeleteListener.
		new AlertDialog.Builder(this)
			.setMessage(R.string.sz_t_delete_data)
			.setNegativeButton(R.string.cancle, null)
			.setPositiveButton(R.string.sure, new SceneTimerDeleteListener(this))
			.show();
	}

	/**
	 * 全选
	 */
	private void selectAll()
	{
		// The helper flips the selection state, and the adapter is then notified so the list
		// redraws.
		this.timerManager.toggleSelectAll();
		refreshList();
	}

	/**
	 * 清空选择
	 */
	private void clearSelection()
	{
		this.timerManager.removeSelection();
		refreshList();
	}

	/**
	 * 刷新列表
	 */
	private void refreshList()
	{
		this.adapter.notifyDataSetChanged();
	}

	/**
	 * 返回
	 */
	private void goBack()
	{
		// Goes back as the back key does.
		onBackPressed();
	}

	/**
	 * 按钮点击监听器
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.bt_delete:// 删除所有选择的定时
				this.showDeleteDialog();
				break;
	
			case R.id.top_bt_back:// 返回按钮事件处理
				this.goBack();
				break;
	
			case R.id.top_bt_verfiy:// 新建定时/编辑定时
				this.timerManager.openEditor(NewSceneTimerActivity.class);
				break;
	
			case R.id.top_bt_cancel:// 退出选择状态
				// Cancel toggles the selection header through the helper and then clears every
				// selection.
				this.timerManager.toggleHeader();
				this.clearSelection();
				break;
	
			case R.id.top_bt_select:// 点击全选按钮
				this.selectAll();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		this.setContentView(R.layout.activity_timer);
		this.timerManager = new SceneTimerListHelper();
		// init(this) runs before initSelectLabels, bindViews and initData, which all call the
		// helper.
		this.timerManager.init(this);

		IntentFilter filter = new IntentFilter();// 意图过滤器
		filter.addAction("com.dalrotia.smarthome.SceneTimerActivity.getTaskTimer");// 获取任务时间广播意图
		filter.addAction("com.dalrotia.smarthome.SceneTimerActivity.updateUi");// 更新UI广播意图
		// The receiver runs on the main thread, so a broadcast that arrives during setup is
		// handled only after onCreate returns.
		this.registerReceiver(receiver, filter);// 注册广播接收器

		this.initViews();// 初始化控件
		this.initSelectLabels();
		this.bindViews();
		this.initData();// 初始化数据
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// This matches the single registration in onCreate. Unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		this.unregisterReceiver(this.receiver);// 注销广播接收器
		// The editable flag is static on TaskListAdapter, so it is reset here rather than left set
		// after this page closes.
		TaskListAdapter.setEditable(false);
	}

	/**
	 * 恢复,更新UI
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		// Loading is shown on every resume, including the return from the timer editor.
		this.timerManager.showLoading();// 显示加载提示框
	}
}
