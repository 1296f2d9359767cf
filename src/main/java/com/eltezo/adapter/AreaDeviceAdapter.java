package com.eltezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltezo.zllctl.DeviceInfo;
import com.dalrotia.smarthome.R;

import java.util.List;

/**
 * Every element of devices must be a DeviceInfo.
 */
public class AreaDeviceAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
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
        // Ids are positions, so they change when devices are reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AreaDeviceViewHolder holder;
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
        holder.nameView.setText(((DeviceInfo) devices.get(position))
                .getDeviceName());

        int deviceId = ((DeviceInfo) devices.get(position))
                .getDeviceId();

        // The device id picks the icon. 0x0102 and 0x0210 share one drawable, as do 0x0110 and
        // 0x0220.
        switch (deviceId) {
            case 0x0002:
                holder.icon
                        .setBackgroundResource(R.drawable.icon_device_switch_normal);
                break;
            case 0x0009:
                holder.icon
                        .setBackgroundResource(R.drawable.icon_device_outlet_normal);
                break;
            case 0x0101:
                holder.icon
                        .setBackgroundResource(R.drawable.icon_device_bulb_light);
                break;
            case 0x0102:
            case 0x0210:
                holder.icon
                        .setBackgroundResource(R.drawable.icon_device_bulb_color);
                break;
            case 0x0110:
            case 0x0220:
                holder.icon
                        .setBackgroundResource(R.drawable.icon_device_bulb_light);
                break;
            case 0x0202:
                holder.icon
                        .setBackgroundResource(R.drawable.icon_device_closure_normal);
                break;
            case 0x0403:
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
