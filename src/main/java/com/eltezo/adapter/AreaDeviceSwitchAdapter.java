/*
 * Binds AreaControlActivity's devices to rows with an icon, a name and an on/off toggle. getView
 * builds or recycles a row through AreaDeviceSwitchViewHolder and sets the toggle from the device
 * state. It then attaches a fresh DeviceSwitchListener with the adapter, holder and position,
 * picks the icon from the device id, and finally applies the mode override. Because the override
 * comes last, a forced mode wins over the state set a few lines earlier on every bind.
 */
package com.eltezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.DeviceList;
import com.eltezo.zllctl.Serial;
import com.dalrotia.smarthome.R;
import com.dalrotia.smarthome.activity.AreaControlActivity;

import java.util.List;

/**
 * 区域设备开关列表适配器
 *
 */
public class AreaDeviceSwitchAdapter extends BaseAdapter {
    /**
     * Lists devices with an on/off toggle. A user toggle sends the new state through serial.
     */
    List devices;
    Serial serial;
    /**
     * -1 leaves each toggle showing the device state. STATE_ON or STATE_OFF forces every toggle on
     * or off.
     */
    private int mode = -1;
    private LayoutInflater inflater;
    private Context context;

    /**
     * The list is kept by reference, not copied, so the caller's later edits change what getCount
     * and getView see once notifyDataSetChanged is called.
     */
    public AreaDeviceSwitchAdapter(Context context, List devices, Serial serial) {
        this.context = context;
        this.devices = devices;
        this.serial = serial;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * The mode is read only in getView, so a new mode shows once the rows are bound again.
     */
    public void setMode(int mode) {
        this.mode = mode;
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
        // The position doubles as the id, so a device's id shifts when earlier items are added or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AreaDeviceSwitchViewHolder holder;
        // A new row is inflated and its three views are looked up once; a recycled row takes the
        // holder back from its tag.
        if (convertView == null) {
            holder = new AreaDeviceSwitchViewHolder(this);
            // Inflated with a null parent, so layout attributes on the row root that depend on a
            // parent are ignored.
            convertView = inflater.inflate(R.layout.list_areacontrol, null);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.list_iv_icon);
            holder.name = (TextView) convertView.findViewById(R.id.list_tv_name);
            holder.toggle = (ToggleButton) convertView
                    .findViewById(R.id.list_tb_onoff);
            convertView.setTag(holder);
        } else {
            holder = (AreaDeviceSwitchViewHolder) convertView.getTag();
        }
        // Name, checked state, listener and icon are all set on every bind, because a recycled row
        // still shows the previous device's values until overwritten.
        holder.name.setText(((DeviceInfo) devices.get(position))
                .getDeviceName());

        // Any state above 0 counts as on.
        if (((DeviceInfo) devices.get(position)).getDeviceState() > 0) {
            holder.toggle.setChecked(true);
        } else {
            holder.toggle.setChecked(false);
        }
        // The setChecked calls in getView happen while the toggle is not pressed, so
        // DeviceSwitchListener sends nothing for them.
        holder.toggle.setOnCheckedChangeListener(new DeviceSwitchListener(this,
                holder, position));

        // Ids not listed here clear the background, as a new row has none.
        switch (((DeviceInfo) devices.get(position)).getDeviceId()) {
            case DeviceList.DEVICE_ID_SWITCH:
                holder.icon.setBackgroundResource(R.drawable.icon_device_switch_normal);
                break;
            case DeviceList.DEVICE_ID_SOCKET:// 插座
                holder.icon.setBackgroundResource(R.drawable.icon_device_outlet_normal);
                break;
            // DEVICE_ID_DIMMABLE2 has no case of its own here and takes the default branch, which
            // clears the icon.
            case DeviceList.DEVICE_ID_DIMMABLE:// 灯
                holder.icon.setBackgroundResource(R.drawable.icon_device_bulb_light);
                break;
            case DeviceList.DEVICE_ID_COLOR_ATABLE:
            case DeviceList.DEVICE_ID_COLOR_PHILIPS:
                holder.icon.setBackgroundResource(R.drawable.icon_device_bulb_color);
                break;
            case DeviceList.DEVICE_ID_COLOR_TEMP1:
            case DeviceList.DEVICE_ID_COLOR_TEMP2:
                holder.icon.setBackgroundResource(R.drawable.icon_device_bulb_light);
                break;
            case DeviceList.DEVICE_ID_CURTAIN:
                holder.icon.setBackgroundResource(R.drawable.icon_device_closure_normal);
                break;
            case DeviceList.DEVICE_ID_SAL:
                holder.icon.setBackgroundResource(R.drawable.icon_device_sensor_normal);
                break;
            default:
                holder.icon.setBackgroundResource(0);
                break;
        }

        // This overrides the state shown on screen only; no command is sent.
        if (mode == AreaControlActivity.STATE_ON) {
            for (int i = 0; i < devices.size(); i++) {
                holder.toggle.setChecked(true);
            }
        } else if (mode == AreaControlActivity.STATE_OFF) {
            for (int i = 0; i < devices.size(); i++) {
                holder.toggle.setChecked(false);
            }
        }
        // Every view in the row has now been set for this position, whether the row was new or
        // recycled.
        return convertView;
    }
}
