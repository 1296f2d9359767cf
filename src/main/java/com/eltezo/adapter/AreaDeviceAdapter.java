/*
 * Supplies list rows that each show a device's name and a type icon, read from DeviceInfo entries
 * in the list passed to the constructor. getView inflates a row only when the list view offers no
 * recycled one, caches the row's icon and name views in an AreaDeviceViewHolder stored as the
 * row's tag, and rebinds both views from the entry at that position on every call. Entries are
 * cast to DeviceInfo, so the list must hold only DeviceInfo objects.
 */
package com.eltezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.DeviceList;
import com.dalrotia.smarthome.R;

import java.util.List;

public class AreaDeviceAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list object is kept as is, and getCount and getItem read it on every call, so
     * changes the caller makes to it show up on the next refresh.
     */
    private List devices;

    public AreaDeviceAdapter(Context context, List devices) {
        this.context = context;
        this.devices = devices;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the device, when the list
        // changes order or size.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AreaDeviceViewHolder holder;
        // A null convertView means there is no recycled row; otherwise the holder comes from the
        // row's tag, which works because every row built here gets that tag.
        if (convertView == null) {
            holder = new AreaDeviceViewHolder(this);
            convertView = inflater.inflate(R.layout.list_newarea, null);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.addarealist_iv_icon);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_newarea_name);
            convertView.setTag(holder);
        } else {
            holder = (AreaDeviceViewHolder) convertView.getTag();
        }
        // Name and icon are set on every call, whether the row is new or recycled, so a row shows
        // only the entry at this position.
        holder.nameView.setText(((DeviceInfo) devices.get(position))
                .getDeviceName());

        int deviceId = ((DeviceInfo) devices.get(position))
                .getDeviceId();

        // The device id picks the icon. COLOR_ATABLE and COLOR_PHILIPS share one drawable, as do
        // COLOR_TEMP1 and COLOR_TEMP2.
        switch (deviceId) {
            case DeviceList.DEVICE_ID_SWITCH:
                holder.icon
                        .setBackgroundResource(R.drawable.icon_device_switch_normal);
                break;
            case DeviceList.DEVICE_ID_SOCKET:
                holder.icon
                        .setBackgroundResource(R.drawable.icon_device_outlet_normal);
                break;
            // Dimmable lights use the same bulb_light drawable as the two colour-temperature ids
            // further down.
            case DeviceList.DEVICE_ID_DIMMABLE:
                holder.icon
                        .setBackgroundResource(R.drawable.icon_device_bulb_light);
                break;
            case DeviceList.DEVICE_ID_COLOR_ATABLE:
            case DeviceList.DEVICE_ID_COLOR_PHILIPS:
                holder.icon
                        .setBackgroundResource(R.drawable.icon_device_bulb_color);
                break;
            case DeviceList.DEVICE_ID_COLOR_TEMP1:
            case DeviceList.DEVICE_ID_COLOR_TEMP2:
                holder.icon
                        .setBackgroundResource(R.drawable.icon_device_bulb_light);
                break;
            case DeviceList.DEVICE_ID_CURTAIN:
                holder.icon
                        .setBackgroundResource(R.drawable.icon_device_closure_normal);
                break;
            case DeviceList.DEVICE_ID_SAL:
                holder.icon
                        .setBackgroundResource(R.drawable.icon_device_sensor_normal);
                break;
            // Other ids clear the background, so a recycled row does not keep the previous row's
            // icon.
            default:
                holder.icon.setBackgroundResource(0);
                break;
        }

        return convertView;
    }

}
