/*
 * Supplies scene device rows with an icon, a name, a check box and an on/off toggle, and delegates
 * per-row binding and check state to a SceneDeviceHelper built over the same list. getView
 * inflates or recycles a row, lets the helper fill its views and toggle, then attaches fresh click
 * listeners. SceneToggleClickListener sends the new on/off state through serial and updates the
 * DeviceInfo, while SceneCheckClickListener reports to the helper. Both listeners read the
 * package-private sceneHelper, serial and items fields directly.
 */
package com.eltezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.eltezo.libsmarthome.manager.DeviceManager;
import com.eltezo.ui.SceneDeviceHelper;
import com.eltezo.zllctl.SenceInfo;
import com.eltezo.zllctl.Serial;
import com.dalrotia.smarthome.R;

import java.util.List;

/**
 * Scene device rows. Check state and binding are kept by the com.eltezo.ui helper, and toggles send
 * device state through serial.
 */
public class SceneDeviceAdapter extends BaseAdapter {
    /**
     * Both click listeners read this field; each constructor creates it before initIcons uses it.
     */
    SceneDeviceHelper sceneHelper;
    /**
     * A new DeviceManager supplies this when the adapter is built, and SceneToggleClickListener
     * sends device states through it.
     */
    Serial serial = new DeviceManager().getSerial();
    /**
     * This field is package-private so SceneToggleClickListener can cast entries to DeviceInfo; it
     * is the same list the helper is given.
     */
    List items;
    private Context context;
    private LayoutInflater inflater;

    public SceneDeviceAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        sceneHelper = new SceneDeviceHelper(context, items);
        initIcons();
    }

    /**
     * sel is a SenceInfo handed to the helper together with the list.
     */
    public SceneDeviceAdapter(Context context, List items, SenceInfo sel) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        sceneHelper = new SceneDeviceHelper(context, items, sel);
        initIcons();
    }

    /**
     * Each setter gives the helper one drawable id under a category name; the adapter never picks
     * a row's icon itself.
     */
    private void initIcons() {
        sceneHelper.setPlugIcon(R.drawable.icon_device_bulb_light);
        sceneHelper.setColorIcon(R.drawable.icon_device_bulb_light);
        sceneHelper.setDimmerIcon(R.drawable.icon_device_bulb_color);
        sceneHelper.setOnOffLightIcon(R.drawable.icon_device_switch_normal);
        sceneHelper
                .setDimmableLightIcon(R.drawable.icon_device_outlet_normal);
        sceneHelper
                .setThermometerIcon(R.drawable.icon_device_closure_normal);
        sceneHelper.setSensorIcon(R.drawable.icon_device_sensor_normal);
    }

    public List getSelectedItems() {
        return sceneHelper.getSelectedDevices();
    }

    public boolean isItemChecked(int position) {
        return sceneHelper.isChecked(position);
    }

    /**
     * Returns the helper's getSelectedIds result under a different name.
     */
    public List getDeviceUids() {
        return sceneHelper.getSelectedIds();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        SceneDeviceViewHolder holder;

        if (convertView == null) {
            holder = new SceneDeviceViewHolder(this);
            convertView = inflater.inflate(R.layout.newscene_list_device, null);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.addscenelist_iv_icon);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.addscenelist_tv_name);
            holder.toggleButton = (ToggleButton) convertView
                    .findViewById(R.id.addscenelist_tb_onoff);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.cb_addsencelist);
            convertView.setTag(holder);
        } else {
            holder = (SceneDeviceViewHolder) convertView.getTag();
        }
        // building list
        sceneHelper.bindView(position, holder.checkBox,
                holder.icon, holder.nameView);

        sceneHelper.bindToggleButton(holder.toggleButton, position);
        // New listeners are set on every bind; otherwise a recycled row would keep listeners
        // holding the previous row's position and holder.
        holder.toggleButton.setOnClickListener(new SceneToggleClickListener(this, holder, position));

        holder.checkBox.setOnClickListener(new SceneCheckClickListener(this, position, holder));
        return convertView;
    }

}
