/*
 * Shows a list of sensor devices, one row each with name, online or offline status and a type
 * icon. getView reuses rows through SensorViewHolder, reads each DeviceInfo by position and picks
 * the icon by device id, decoding it with BitmapUtils.
 */
package com.eltezo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltezo.libsmarthome.datainfo.BitmapUtils;
import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.DeviceList;
import com.dalrotia.smarthome.R;

import java.util.List;

public class SensorListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The caller's list itself, read on every getCount, getItem and getView call.
	 */
	private List devices;

	public SensorListAdapter(Context context, List devices) {
		this.context = context;
		this.devices = devices;
		this.inflater = LayoutInflater.from(this.context);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SensorViewHolder holder;
		if (convertView == null) {
			holder = new SensorViewHolder(this);
			convertView = inflater.inflate(R.layout.senser_list, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.sensor_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.sensor_name);
			holder.statusView = (TextView) convertView.findViewById(R.id.sensor_states);
			convertView.setTag(holder);
		} else {
			holder = (SensorViewHolder) convertView.getTag();
		}

		holder.nameView.setText(((DeviceInfo) devices.get(position)).getDeviceName());

		// Any status above zero counts as online, so status 1 shows online while 0 or a negative
		// value shows offline.
		if (((DeviceInfo) devices.get(position)).getDeviceStatus() > 0) {
			holder.statusView.setText(R.string.device_states_online);
		} else {
			holder.statusView.setText(R.string.device_states_offline);
		}

		// Only these three device ids get an icon. Any other id clears the icon a recycled row last
		// showed. Icons are decoded with 50 passed to decodeSampledResource on every bind.
		switch (((DeviceInfo) devices.get(position)).getDeviceId()) {
			// THTB1 and THTB2 share the temperature icon.
			case DeviceList.DEVICE_ID_THTB1:
            // Each case declares its own Bitmap name because all cases of a Java switch share one
            // block scope.
            Bitmap bmp = BitmapUtils.decodeSampledResource(context.getResources(),
                R.drawable.icon_device_sensor_temperature, 50);
			holder.iconView.setImageBitmap(bmp);
			break;
            case DeviceList.DEVICE_ID_THTB2:
            Bitmap bitmap = BitmapUtils.decodeSampledResource(context.getResources(),
                R.drawable.icon_device_sensor_temperature, 50);
			holder.iconView.setImageBitmap(bitmap);
			break;
            case DeviceList.DEVICE_ID_PM250:
            Bitmap bitmapSensor = BitmapUtils.decodeSampledResource(context.getResources(),
                R.drawable.icon_device_sensor_intruder_pm250_normal, 50);
			holder.iconView.setImageBitmap(bitmapSensor);
			break;
			default:
			holder.iconView.setImageBitmap(null);
			break;

		}
		return convertView;
	}

}
