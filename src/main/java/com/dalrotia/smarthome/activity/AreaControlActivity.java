/*
 * Shows the devices of one group and switches the whole group on or off. onCreate makes a
 * DeviceManager and takes its Serial, registers the receiver for three actions, finds the views,
 * then loadGroup reads the "ginfo" GroupInfo extra, shows its name and asks the serial for the
 * group's members. readIntent takes a "uId" int array from an intent, and refreshDevices keeps
 * only the manager's devices whose uId is in it, building an AreaDeviceSwitchAdapter over them.
 * The on and off buttons send the group state through the serial and set the adapter mode to
 * match.
 */
package com.dalrotia.smarthome.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltezo.adapter.AreaDeviceSwitchAdapter;
import com.eltezo.libsmarthome.manager.DeviceManager;
import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.GroupInfo;
import com.eltezo.zllctl.Serial;
import com.dalrotia.smarthome.ScreenBroadcastReceiver;
import com.dalrotia.smarthome.R;

import java.util.ArrayList;
import java.util.List;

public class AreaControlActivity extends Activity implements View.OnClickListener {
    /**
     * Modes handed to the adapter's setMode by the lamp buttons; they are public static fields
     * that are not final.
     */
    public static int STATE_ON = 1;
    public static int STATE_OFF = 0;
    /**
     * Reused across refreshes: refreshDevices clears it before refilling, and each new adapter
     * gets this same list.
     */
    List devices = new ArrayList<>();
    ProgressBar progressBar;
    private DeviceManager sdkManager;
    private Serial serial;
    private TextView nameText;
    private Button backButton;
    private Button verifyButton;
    private Button lampOnButton, lampOffButton;
    private ListView deviceList;
    private GroupInfo groupInfo;
    private AreaDeviceSwitchAdapter deviceAdapter;
    private Handler handler = new Handler();
    /**
     * Member ids from the last intent given to readIntent; while null, refreshDevices changes
     * nothing.
     */
    private int[] uIds;
    private ScreenBroadcastReceiver receiver = new AreaControlReceiver(this);

    private void findViews() {
        backButton = (Button) findViewById(R.id.top_bt_back);
        verifyButton = (Button) findViewById(R.id.top_bt_verfiy);
        lampOnButton = (Button) findViewById(R.id.bt_lamp_on);
        lampOffButton = (Button) findViewById(R.id.bt_lamp_off);
        nameText = (TextView) findViewById(R.id.top_tv_name);
        deviceList = (ListView) findViewById(R.id.lv_device);
        progressBar = (ProgressBar) findViewById(R.id.pb_load);

        backButton.setOnClickListener(this);
        lampOnButton.setOnClickListener(this);
        lampOffButton.setOnClickListener(this);
        verifyButton.setVisibility(View.GONE);
        // setListeners needs deviceList, so it must run after the lookups above.
        setListeners();
    }

    /**
     * Package-visible entry point; a missing "uId" extra leaves uIds null, and the rebuild below
     * then does nothing.
     */
    final void readIntent(Intent intent) {
        uIds = intent.getIntArrayExtra("uId");
        refreshDevices();
    }

    private void loadGroup() {
        groupInfo = (GroupInfo) getIntent().getSerializableExtra("ginfo");
        if (groupInfo != null) {
            nameText.setText(groupInfo.getGroupName());
            // Asks for the group's members with a null second argument.
            serial.getGroupMember(groupInfo.getGroupId(), null);
        }
        // The progress bar's hide is scheduled whether or not a group was passed.
        scheduleHideProgress();
    }

    private void setListeners() {
        deviceList.setOnItemClickListener(new AreaDeviceItemClickListener(this));
    }

    private void refreshDevices() {
        List list = sdkManager.getDevices();
        // Both the id array and the manager's list must be present. Example: devices with uIds 3,
        // 5 and 9 and uIds {9, 5} give a list of 5 then 9, in manager order. An id listed twice
        // adds its device twice.
        if (uIds != null && list != null) {
            if (devices != null) {
                devices.clear();
            }
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < uIds.length; j++) {
                    if (((DeviceInfo) list.get(i)).getUId() == uIds[j]) {
                        devices.add((DeviceInfo) list.get(i));
                    }
                }
            }
            // A new adapter is built each time, so the mode set by the lamp buttons is not carried
            // over.
            deviceAdapter = new AreaDeviceSwitchAdapter(AreaControlActivity.this, devices,
                    serial);
            deviceList.setAdapter(deviceAdapter);
        }
    }

    /**
     * The group command and the adapter mode are updated together so rows show the state just
     * sent. Nothing happens without a group, and before the members have come there are no rows.
     */
    private void turnOnLamps() {
        if (groupInfo != null) {
            // The state byte is 1 for on and 0 for off, matching STATE_ON and STATE_OFF.
            serial.setGroupState(groupInfo.getGroupId(), (byte) 1);
            if (deviceAdapter != null) {
                deviceAdapter.setMode(STATE_ON);
                deviceAdapter.notifyDataSetChanged();
            }
        }
    }

    private void turnOffLamps() {
        if (groupInfo != null) {
            serial.setGroupState(groupInfo.getGroupId(), (byte) 0);
            if (deviceAdapter != null) {
                deviceAdapter.setMode(STATE_OFF);
                deviceAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Goes back as the back key does.
     */
    private void goBack() {
        onBackPressed();
    }

    private void scheduleHideProgress() {
        Runnable runnable = new AreaHideRunnable(this);
        // The hide runnable fires 3000 ms after loadGroup.
        handler.postDelayed(runnable, 3000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_lamp_on:
                turnOnLamps();
                break;
            case R.id.bt_lamp_off:
                turnOffLamps();
                break;
            case R.id.top_bt_back:
                goBack();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android needs window features requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_areacontrol);
        // The manager and serial are created once per instance; refreshDevices and the lamp
        // buttons rely on them.
        if (sdkManager == null) {
            sdkManager = new DeviceManager();
            serial = sdkManager.getSerial();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dalrotia.smarthome.AreaControlActivity.getgroupmember");
        filter.addAction("com.dalrotia.smarthome.AreaControlActivity.setStateOn");
        filter.addAction("com.dalrotia.smarthome.AreaControlActivity.setStateOff");
        // Registered here and unregistered in onDestroy, so its three actions reach this activity
        // for its whole life.
        registerReceiver(receiver, filter);
        findViews();
        loadGroup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only after an adapter exists, so a resume before any member list arrives leaves the list
        // empty.
        if (deviceAdapter != null) {
            refreshDevices();
            deviceAdapter.notifyDataSetChanged();
        }
    }
}
