/*
 * Shows one relay-type device for editing: its icons, its name, an on/off toggle and a delete
 * button that starts hidden. onCreate registers for the
 * "activity.RelaysControlActivity.update.state" broadcast. It then hands views, messages and icon
 * ids to a DeviceEditor before loadDevice reads the intent and bindSwitchListener wires the
 * toggle. onDestroy unregisters the receiver and has the editor recycle its bitmaps.
 */
package com.dalrotia.smarthome.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.eltezo.libsmarthome.device.DeviceEditor;
import com.dalrotia.smarthome.ScreenBroadcastReceiver;
import com.dalrotia.smarthome.R;

public class RelaysControlActivity extends Activity {

    private Button backButton;
    private Button editButton;
    private Button deleteButton;
    private ToggleButton switchToggle;
    private ImageView iconView;
    private ImageView picView;
    private EditText nameEdit;
    private TextView titleView;
    /**
     * Created by field initializers, so both already exist when onCreate registers the receiver
     * and initViews attaches the listener.
     */
    private ScreenBroadcastReceiver updateReceiver = new RelaysControlReceiver(this);
    private View.OnClickListener clickListener = new RelaysClickListener(this);
    DeviceEditor relayEditor;

    private void registerUpdateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("activity.RelaysControlActivity.update.state");
        registerReceiver(updateReceiver, filter);
    }

    private void setTips() {
        relayEditor.setEmptyNameMessage(getString(R.string.inputcomplete));
        relayEditor.setTooLongMessage(getString(R.string.nameToLongError));
        relayEditor.setSuccessMessage(getString(R.string.sz_change_suc));
        relayEditor.setFailureMessage(getString(R.string.sz_change_fail));
    }

    /**
     * Each of the three device types gets a normal icon and a big one: switch drawables for the
     * first type, outlet for the second, sensor for the third.
     */
    private void setIcons() {
        relayEditor.setThirdTypeIconId(R.drawable.icon_device_sensor_normal);
        relayEditor.setThirdTypeBadgeId(R.drawable.icon_device_sensor_big);
        relayEditor.setSecondTypeIconId(R.drawable.icon_device_outlet_normal);
        relayEditor.setSecondTypeBadgeId(R.drawable.icon_device_outlet_big);
        relayEditor.setFirstTypeIconId(R.drawable.icon_device_switch_normal);
        relayEditor.setFirstTypeBadgeId(R.drawable.icon_device_switch_big);
    }

    private void bindListeners() {
        relayEditor.setEditButton(editButton);
        relayEditor.setDeleteButton(deleteButton);
        relayEditor.setNameInput(nameEdit);
        relayEditor.setPrimaryIcon(iconView);
        relayEditor.setSecondaryIcon(picView);
        relayEditor.setSwitchButton(switchToggle);
    }

    /**
     * Back, edit and delete share one click listener. The toggle gets none here; it is handed to
     * the editor instead.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.top_tv_name);
        backButton = (Button) findViewById(R.id.top_bt_back);
        deleteButton = (Button) findViewById(R.id.top_bt_verfiy);
        switchToggle = (ToggleButton) findViewById(R.id.switch_tb_onoff);
        editButton = (Button) findViewById(R.id.sensor_bt_edit);
        nameEdit = (EditText) findViewById(R.id.sensor_et_edit);
        iconView = (ImageView) findViewById(R.id.sensor_iv_icon);
        picView = (ImageView) findViewById(R.id.sensor_iv_pic);
        backButton.setOnClickListener(clickListener);
        editButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        titleView.setText(R.string.sz_title_device_edit);
        deleteButton.setVisibility(View.GONE);
        deleteButton.setText(R.string.sz_camera_delete);
    }

    private void loadState() {
        relayEditor.bindSwitchListener();
    }

    /**
     * Asks before deleting; cancel only closes the dialog, and RelaysConfirmListener runs only on
     * the positive button.
     */
    final void confirmDelete() {
        new AlertDialog.Builder(this).setMessage(R.string.sz_t_delete_data)
                .setNegativeButton(R.string.cancle, null)
                .setPositiveButton(R.string.sure, new RelaysConfirmListener(this))
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_switchp);
        // Registered first in onCreate, so the unregister in onDestroy always has a matching
        // registration.
        registerUpdateReceiver();
        relayEditor = new DeviceEditor();
        relayEditor.attachActivity(this);
        initViews();
        setTips();
        setIcons();
        bindListeners();
        // loadDevice runs only after every view, message and icon id has been given to the editor;
        // the switch listener is bound last.
        relayEditor.loadDevice(getIntent());
        loadState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updateReceiver);
        // Frees the editor's bitmaps once the screen is gone.
        relayEditor.recycleBitmaps();
    }
}
