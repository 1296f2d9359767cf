/*
 * Runs the main screen of the smart-home app. onCreate builds a HomeController, attaches this
 * activity to it and takes the device manager and serial object from it, then registers a
 * broadcast receiver, loads localized strings into both objects, binds tab and smart-frame views
 * to one shared click listener, and sets up a hidden ViewPager of five fragments. The back key
 * first returns from the pager to the smart frame and only exits on a second press within two
 * seconds. That exit sets a static flag, and onDestroy then saves prefs, releases the serial
 * object and ends the process.
 */
package com.dalrotia.smarthome.activity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.eltezo.adapter.SensorListAdapter;
import com.eltezo.libsmarthome.device.HomeController;
import com.eltezo.ui.FragmentListAdapter;
import com.eltezo.zllctl.Serial;
import com.dalrotia.smarthome.R;
import com.dalrotia.smarthome.controller.AboutFragment;
import com.dalrotia.smarthome.controller.AreaFragment;
import com.dalrotia.smarthome.controller.DeviceFragment;
import com.dalrotia.smarthome.controller.MonitorFragment;
import com.dalrotia.smarthome.controller.SceneFragment;
import com.dalrotia.smarthome.service.SendErrorLogService;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity{
	static boolean isFirstRun = true;
	static boolean isReady = false;
	/**
	 * Raw list of the pager's fragments; the order they are added in initViewPager sets page
	 * indices 0 to 4 (area, scene, device, monitor, about).
	 */
	private ArrayList fragments;

	RadioButton sceneRadio;
	RadioButton areaRadio;
	RadioButton monitorRadio;
	RadioButton deviceRadio;
	RadioButton rbSystem;
	FrameLayout smartFrame;
	ViewPager viewPager;
	RadioGroup mainRadioGroup;
	private Button areaButton;
	private Button sceneButton;
	private Button deviceButton;
	private Button monitorButton;
	private TextView pm25Button;
	private TextView pm25Text;
	private TextView hrButton;
	private TextView hrText;
	
	private TextView tempText;
	private TextView nowTimeText;

	
	/**
	 * Passed to the controller as the notification id in setupNotification.
	 */
	private int notifyCode = 100;
	HomeController homeController;

	/**
	 * Starts at zero so the first back press on the smart frame always counts as more than 2000 ms
	 * since the last one and shows the toast instead of exiting.
	 */
	private long lastBackPressTime = 0;
	
	/**
	 * Static, so it is shared by every instance of this activity and read in onDestroy to decide
	 * whether to shut the process down.
	 */
	private static boolean isExiting = false;
	com.eltezo.libsmarthome.manager.DeviceManager gateway;
	private Serial serialPort;
	
	/**
	 * Built with this activity at field creation; registered in onCreate and unregistered in every
	 * onDestroy, so the two calls stay paired.
	 */
	private BroadcastReceiver stateReceiver = new MainActivityReceiver(this);
	private View.OnClickListener tabClickListener = new MainTabClickListener(this);
	/**
	 * Kept as a field so that a call to showSensorDialog with an unrecognised flag shows the list
	 * loaded by the previous call.
	 */
	List sensorList;
    /**
     * Obtained from the controller after createHandler in onCreate; it is used here only to queue
     * delayed messages.
     */
    Handler handler;
	

	/**
	 * 按flag取得传感器列表并以对话框显示
	 *
	 * @param flag 1取一类传感器列表,2或3取另一类
	 */
	void showSensorDialog(int flag) {
		// Flag 1 loads the PM2.5 sensors, and 2 or 3 the temperature and humidity sensors. Any other
		// value reuses the list from the previous call.
		if (flag == 1) {
			// Both lists come from the device manager taken from the controller in onCreate, so
			// this must not run before onCreate has set the gateway field.
			sensorList = gateway.getSpecialDevices();
		} else if (flag == 2 || flag == 3) {
			sensorList = gateway.getLightDevices();
		}

		SensorListAdapter sensorAdapter = new SensorListAdapter(this, sensorList);
		View sensor = LayoutInflater.from(this).inflate(R.layout.senser_item_list, null);
		ListView lvSensorList = (ListView) sensor.findViewById(R.id.sensor_item_lv_list);

		lvSensorList.setAdapter(sensorAdapter);
		sensorAdapter.notifyDataSetChanged();
		AlertDialog mAlertDialog = new AlertDialog.Builder(this).setView(sensor).create();
		mAlertDialog.show();
		// The listener is attached after show() and receives the dialog and the flag, so it can
		// act on the chosen sensor and close the same dialog.
		lvSensorList.setOnItemClickListener(new MainSensorItemClickListener(this, flag, mAlertDialog));

	}


	private void logLargeMemoryClass(int width,int height) {
		ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);		
        // Both sides must be at least 1080 pixels; for example 1080x1920 makes the call and
        // 720x1280 skips it.
        if((width >= 1080)&&(height >= 1080)){
        	activityManager.getLargeMemoryClass();
        }

	}

	
	/**
	 * Copies the notification manager, package name, layout, view ids, icon, delete-button
	 * broadcast action and notifyCode into the controller.
	 */
	final void setupNotification() {
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			homeController.setNotificationManager(nm);
			homeController.setTitleResId(R.string.sz_notification_caption);
			homeController.setTextResId(R.string.sz_notification_text);
			homeController.setPackageName(getPackageName());
			homeController.setLayoutId(R.layout.view_notify_alarm);
			homeController.setTimeViewId(R.id.notify_time);
			homeController.setMessageViewId(R.id.notify_text);
			homeController.setBroadcastAction("com.dalrotia.smarthome.notify.button.delete");
			homeController.setClickViewId(R.id.notify_delete);
			homeController.setIconId(R.drawable.ic_alarm);
			homeController.setNotificationId(notifyCode);
	}
	
	
    /**
    *
    * 注册广播
    *
*/

 	private void registerStateReceiver() {
 		// All six actions go to the one stateReceiver; the delete-button action matches the one
 		// given to the controller in setupNotification.
 		IntentFilter intentFilter = new IntentFilter();
 		intentFilter.addAction("com.dalrotia.smarthome.main.gatewayinfo");
 		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
 		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
 		intentFilter.addAction("com.dalrotia.smarthome.alarm_state_changed");
 		intentFilter.addAction("com.dalrotia.smarthome.notify.button.delete");
 		intentFilter.addAction("com.dalrotia.smarthome.notify.alarm.show");
 		registerReceiver(this.stateReceiver, intentFilter);
  	}
     /**
     *
     * 应用string
     *
 */
  	private void applyStrings() {
 		// Must run after gateway and homeController are set in onCreate, since each string is
 		// pushed straight into them.
 		this.gateway.setCannotGetPwdText(getString(R.string.sz_t_cannot_get_pwd));
 		this.gateway.setPwdInvalidText(getString(R.string.sz_t_pwd_is_invalidata));
 		this.gateway.setVerifyPwdErrorText(getString(R.string.sz_t_verify_pwd_error));
 		this.gateway.setVerifyPwdSuccessText(getString(R.string.sz_t_verify_pwd_success));
 		this.gateway.setPasswordErrorText(getString(R.string.passwd_error));

 		this.homeController.setPromptText(getString(R.string.prompt));
 		this.homeController.setFoundGatewayTips(getString(R.string.fonud_gateway_tips));
 		this.homeController.setCancelText(getString(R.string.cancle));
 		this.homeController.setConfirmText(getString(R.string.sure));
 		this.homeController.setGatewayUpdateText(getString(R.string.gateway_update));
 		this.homeController.setGatewayUpdateSuccessText(getString(R.string.gateway_update_suc));
 		this.homeController.setConnectingText(getString(R.string.dialog_connecting));
 		this.homeController.setLessText(getString(R.string.sz_condition_less));
 		this.homeController.setEqualText(getString(R.string.sz_condition_equal));
 		this.homeController.setGreaterText(getString(R.string.sz_condition_greater));
 		this.homeController.setTemperatureText(getString(R.string.temperture));
 		this.homeController.setHumidityText(getString(R.string.humidity));
 		this.homeController.setPmValueText(getString(R.string.sz_pm_value));
 		this.homeController.setIlluminationText(getString(R.string.illumination));
 		this.homeController.setDoorCloseText(getString(R.string.sz_door_close));
 		this.homeController.setDoorOpenText(getString(R.string.sz_door_open));
 		this.homeController.setOccupyNoText(getString(R.string.sz_text_sensor_occupy_no));
 		this.homeController.setOccupyYesText(getString(R.string.sz_text_sensor_occupy_yes));
 		this.homeController.setBurnGasNoText(getString(R.string.sz_text_sensor_hvac_burn_gas_no));
 		this.homeController.setBurnGasYesText(getString(R.string.sz_text_sensor_hvac_burn_gas_yes));
 		this.homeController.setSmogNoText(getString(R.string.sz_text_sensor_hvac_smog_no));
 		this.homeController.setSmogYesText(getString(R.string.sz_text_sensor_hvac_smog_yes));
 		this.homeController.setCoNoText(getString(R.string.sz_text_sensor_hvac_co_no));
 		this.homeController.setCoYesText(getString(R.string.sz_text_sensor_hvac_co_yes));
    }
  	/**
     * 
     * 绑定Status显示视图
     * 
 */
  	private void bindStatusViews(){
 		// The controller writes readings into these text views, so this must follow
 		// initSmartViews, which looks them up; before that the fields are null.
 		this.homeController.setPm25View(this.pm25Text);
 		this.homeController.setTemperatureView(this.tempText);
 		this.homeController.setHumidityView(this.hrText);
    }

     /**
      *
      * 初始化MainActivity中的底端的主Tab
      *
  */
    private void initMainTabs(){
 		// Five tab buttons share tabClickListener, which tells them apart by the view it receives.
 		this.sceneRadio = (RadioButton) findViewById(R.id.rb_sence);
 		this.areaRadio = (RadioButton) findViewById(R.id.rb_area);
 		this.monitorRadio = (RadioButton) findViewById(R.id.rb_monitoring);
 		this.deviceRadio = (RadioButton) findViewById(R.id.rb_device);
 		this.rbSystem = (RadioButton) findViewById(R.id.rb_system);
 		this.viewPager = ((ViewPager) this.findViewById(R.id.view_pager));
 		this.mainRadioGroup = ((RadioGroup) this.findViewById(R.id.rb_main));
 		// The smart frame is the start screen; onKeyDown switches between it and the pager plus
 		// tab bar.
 		this.smartFrame = ((FrameLayout) this.findViewById(R.id.main_fl_smart));
 		
 		this.sceneRadio.setOnClickListener(this.tabClickListener);
 		this.areaRadio.setOnClickListener(this.tabClickListener);
 		this.monitorRadio.setOnClickListener(this.tabClickListener);
 		this.deviceRadio.setOnClickListener(this.tabClickListener);
 		this.rbSystem.setOnClickListener(this.tabClickListener);        
    }
    
     /**
      *
      * 初始化Smart View中相关元素
      *
  */
    private void initSmartViews(){
 		this.areaButton = ((Button) this.findViewById(R.id.smart_rb_area));
 		this.sceneButton = ((Button) this.findViewById(R.id.smart_rb_scene));
 		this.deviceButton = ((Button) this.findViewById(R.id.smart_rb_device));
 		this.monitorButton = ((Button) this.findViewById(R.id.smart_rb_monitor));
 		// The about button is held only in a local, since nothing outside this method reads it
 		// after the listener is set.
 		Button aboutButton = ((Button) this.findViewById(R.id.smart_rb_about));
 		this.pm25Button = (TextView) this.findViewById(R.id.smart_bt_pm25);
 		
 		this.hrButton = (TextView) this.findViewById(R.id.smart_bt_hr);
 		
 		this.nowTimeText = (TextView) this.findViewById(R.id.smart_tv_now_time);
 		this.pm25Text = (TextView) this.findViewById(R.id.smart_tv_pm25);
 		this.tempText = (TextView) this.findViewById(R.id.smart_tv_temp);
 		this.hrText = (TextView) this.findViewById(R.id.smart_tv_hr);	
 		
 		this.areaButton.setOnClickListener(this.tabClickListener);
 		this.sceneButton.setOnClickListener(this.tabClickListener);
 		this.deviceButton.setOnClickListener(this.tabClickListener);
 		this.monitorButton.setOnClickListener(this.tabClickListener);
 		aboutButton.setOnClickListener(this.tabClickListener);
 		this.pm25Button.setOnClickListener(this.tabClickListener);
 		this.hrButton.setOnClickListener(this.tabClickListener);
 		// The temperature text itself, not a separate button, is made clickable next to the PM2.5
 		// and humidity buttons.
 		this.tempText.setOnClickListener(this.tabClickListener);
    }


    private void refreshDate(){
 		gateway.savePermission(this, false);
    	// The date is shown as eight digits (year, month, day) with no separators. Calling this
    	// also clears the saved permission.
    	Date d = new Date(System.currentTimeMillis());
    	SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd"); 
	    String dateStr = formatter.format(d);  
	    // Needs nowTimeText from initSmartViews, which onCreate calls earlier.
	    this.nowTimeText.setText(dateStr);
    }
    
    private void initViewPager(){
		// Five pages are added in a fixed order; the page change listener and the tab click
		// listener see only indices, so reordering these lines changes which fragment each tab
		// shows.
		this.fragments = new ArrayList();
		this.fragments.add(new AreaFragment());
		this.fragments.add(new SceneFragment());
		this.fragments.add(new DeviceFragment());
		this.fragments.add(new MonitorFragment());
		this.fragments.add(new AboutFragment());
		this.viewPager.setAdapter(new FragmentListAdapter(this.getSupportFragmentManager(), this.fragments));
		// The pager starts hidden, so the activity opens on the smart frame.
		this.viewPager.setVisibility(View.GONE);
		
		this.viewPager.setOnPageChangeListener(new MainPageChangeListener(this));
    }
    
    private void measureScreen(){
 		DisplayMetrics dm = new DisplayMetrics(); 
 		getWindowManager().getDefaultDisplay().getMetrics(dm);
 		// Passes the real pixel size of the default display, not density-independent units.
 		this.logLargeMemoryClass(dm.widthPixels,dm.heightPixels);
    }

    
    private void startBackgroundSync() {
 		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
 		State wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
 		// The sync thread starts only when Wi-Fi is CONNECTED; with any other state nothing runs
 		// and this method does not retry.
 		if (wifi == State.CONNECTED) {
 			Thread t = new Thread(new MainInitRunnable(this));
 			t.start();}
    }
    
	/**
	 * Returns true only if some running process has the same name as this package and foreground
	 * importance; a null process list gives false.
	 */
	public boolean isAppForeground()
	   {
	       ActivityManager activityManager = (ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
	       String packageName = getApplicationContext().getPackageName();
	       List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
	       if (appProcesses == null)
	           return false;
	       for (RunningAppProcessInfo appProcess : appProcesses)
	       {
	           // Process names are compared exactly to the package name, so a separate process
	           // named with a suffix does not match.
	           if (appProcess.processName.equals(packageName) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
	           {
	               return true;
	           }
	       }
	       return false;
	   }
    
 	@Override
 	public void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
 		this.setContentView(R.layout.activity_main);
 		// The error-log service starts before the controller exists, on each creation of this
 		// activity.
 		startService(new Intent(MainActivity.this, SendErrorLogService.class));
 		//创建controller并取得网关与串口对象
  		this.homeController = new HomeController();
  		this.homeController.setSendAction("com.app.widget.provider.SceneProvider.updataScene");
  		// Attach comes before getDeviceManager and getSerial, which are read from the controller
  		// straight after.
  		this.homeController.attach(this);
 		if (this.gateway == null) {
 			this.gateway = homeController.getDeviceManager();
 			serialPort = homeController.getSerial();
 		}
 		
 		//注册广播
 		this.registerStateReceiver();
 		//应用文字
  		this.applyStrings();
 		//初始化界面底部按钮的菜单UI
 		this.initMainTabs();
  		//初始化SmartView菜单内容UI
  		this.initSmartViews();
 		//处理状态栏相关信息UI
  		this.bindStatusViews();
 		//获取当前屏幕相关信息
 		this.measureScreen();
 		//日期
 		this.refreshDate();
  		//初始化内容ViewPager
 		this.initViewPager();
 		
  		//创建并获取handler
 		this.homeController.createHandler();
 		// getHandler is read only after createHandler, so the two calls must stay in this order.
 		handler = this.homeController.getHandler();
    	// The two message codes are delayed by 1500 ms and 2000 ms, so code 3 is handled before
    	// code 11.
    	handler.sendEmptyMessageDelayed(3, 1500);
    	handler.sendEmptyMessageDelayed(11, 2000);

        // Prefs are restored before the background thread can start.
        this.homeController.restorePrefs();
        //Wi-Fi已连接时启动后台线程
      	this.startBackgroundSync();
  	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver from onCreate goes on every destroy. Cleanup and System.exit run only after
		// the double back press sets isExiting. Prefs are saved first because System.exit ends the
		// process. isExiting is static, so it keeps its value for the life of the process.
		this.unregisterReceiver(this.stateReceiver);
		// Prefs are saved and serial resources released before System.exit, since nothing runs
		// after that call.
		if (isExiting) {
			this.homeController.savePrefs();
			serialPort.releaseSource();
			System.exit(0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
 		// Only the key-down action counts, so one physical press is handled once.
 		if (keyCode == KeyEvent.KEYCODE_BACK
 				&& event.getAction() == KeyEvent.ACTION_DOWN) {
 			//根据smartFrame的可见状态,判断是返回主界面还是退出
 			if(this.smartFrame.getVisibility()!=View.VISIBLE){
 				// Leaving the pager shows the frame and hides both the pager and the tab bar.
 				this.smartFrame.setVisibility(View.VISIBLE);
 				this.viewPager.setVisibility(View.GONE);
 				this.mainRadioGroup.setVisibility(View.GONE);
 				// A stored permission is cleared and then all actions are sent, so returning to
 				// the frame sends them at most once per stored permission.
 				if (this.gateway.loadPermission(this))
 				{
 					this.gateway.savePermission(this, false);
 					this.gateway.sendAllActions(this);
				}
 			}else if (System.currentTimeMillis() - lastBackPressTime > 2000) {
 				Toast.makeText(MainActivity.this, R.string.t_exit,
 						Toast.LENGTH_SHORT).show();
 				lastBackPressTime = System.currentTimeMillis();
 			} else {
 				isExiting = true;
 				// finish() leads to onDestroy, where the isExiting flag set just above triggers
 				// the shutdown path.
 				this.finish();
 			}
 		}
 		// Only back is consumed here; other keys, such as volume, go on to the default handling.
 		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
 	}

 	@Override
 	protected void onPause() {
 		super.onPause();
 		// The stats tracker is paired with its onResume call below.
 		com.stats.agent.PageTracker.onPause(this);
 	}

 	@Override
 	protected void onResume() {
 		super.onResume();
 		// The progress dialog is set up again on every resume, before the controller resumes.
 		this.homeController.initProgressDialog(R.style.CustomProgressDialog);
 		this.homeController.resume();
 		com.stats.agent.PageTracker.onResume(this);
 	}

 	@Override
 	protected void onStart() {
 		super.onStart();
 	}

 	@Override
 	protected void onStop() {
 		super.onStop();
 		//应用不在前台时置为非活动状态
 		if(!isAppForeground()){
 			homeController.setActive(false);
 		}
 	}

 }
