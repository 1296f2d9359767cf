/*
 * Supplies checkable device rows, each with an icon, a name and a check box, and hands all per-row
 * binding to a DeviceSelectionHelper built over the same list. getView only inflates or recycles
 * rows and caches their views in a DeviceViewHolder; the helper's bindView fills them, and the
 * selection accessors read the helper's state. Both constructors set the helper's icons right
 * after creating it, so the helper has them before the first getView.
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

import com.eltezo.ui.DeviceSelectionHelper;
import com.dalrotia.smarthome.R;

import java.util.List;

/**
 * Row views are recycled here. Selection state, names and icons are kept by the com.eltezo.ui
 * helper.
 */
public class DeviceListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * This is the same list object the helper receives; getCount and getItem read it directly.
     */
    private List items;
    private DeviceSelectionHelper deviceHelper;

    public DeviceListAdapter(Context context, List items) {
        deviceHelper = new DeviceSelectionHelper(context, items);
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        initIcons();
    }

    /**
     * Each setter gives the helper one drawable id under a category name; the adapter itself never
     * decides which row gets which icon.
     */
    private void initIcons() {
        deviceHelper.setPlugIcon(R.drawable.icon_device_bulb_light);
        deviceHelper.setColorIcon(R.drawable.icon_device_bulb_light);
        deviceHelper.setDimmerIcon(R.drawable.icon_device_bulb_color);
        deviceHelper.setOnOffLightIcon(R.drawable.icon_device_switch_normal);
        deviceHelper.setDimmableLightIcon(R.drawable.icon_device_outlet_normal);
        deviceHelper
                .setThermometerIcon(R.drawable.icon_device_closure_normal);
        deviceHelper.setSensorIcon(R.drawable.icon_device_sensor_normal);
    }

    /**
     * Works like the other constructor, but also passes sel to the helper along with the list.
     */
    public DeviceListAdapter(Context context, List items,
                             List sel) {
        deviceHelper = new DeviceSelectionHelper(context, items, sel);
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        initIcons();
    }

    /**
     * Both selection lists come straight from the helper; this adapter keeps no selection of its
     * own.
     */
    public List getSelectedDevices() {
        return deviceHelper.getSelectedDevices();
    }

    public List getUnselectedDevices() {
        return deviceHelper.getUnselectedDevices();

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
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder holder;
        // New rows get a holder stored as their tag, and recycled rows reuse it, so findViewById
        // runs once per row view.
        if (convertView == null) {
            holder = new DeviceViewHolder(this);
            convertView = inflater.inflate(R.layout.newarea_list_device, null);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.addarealist_iv_icon);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_newarea_name);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.cb_newarea_name);
            convertView.setTag(holder);
        } else {
            holder = (DeviceViewHolder) convertView.getTag();
        }
        // building list
        deviceHelper.bindView(position, holder.nameView,
                holder.checkBox, holder.icon);

        return convertView;
    }

}
