/*
 * Lists CameraDevice entries with their username and uid. In edit mode each row shows an edit icon
 * that opens a two-entry menu built from menuItems. Menu clicks run CameraMenuClickListener, then
 * CameraMenuItemListener, then CameraRenameListener or CameraDeleteListener. Each of these reaches
 * back here through parent fields for context and cameras. Rows are recycled through
 * CameraViewHolder.
 */
package com.eltezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltezo.libsmarthome.datainfo.CameraDevice;
import com.eltezo.libsmarthome.datainfo.ItemInfo;
import com.dalrotia.smarthome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 摄像头适配器
 *
 */
public class CameraListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Package-private because the menu and dialog listeners build dialogs, toasts and broadcasts
	 * from it.
	 */
	Context context;
	/**
	 * The caller's list, not a copy; elements must be CameraDevice.
	 */
	List cameras;
	private boolean editable; // 是否编辑

	/**
	 * Order matters: index 0 (modify) and index 1 (delete) match the switch cases in
	 * CameraMenuItemListener.
	 */
	List menuItems = new ArrayList(); // 菜单项数据列表
	/**
	 * Replaced each time a row's menu opens.
	 */
	UseListAdapter menuAdapter; // 菜单项适配器

	/**
	 * The Boolean is unboxed into the field, so passing null throws NullPointerException.
	 */
	public CameraListAdapter(Context context, List cameras, Boolean editable) {
		this.context = context;
		this.cameras = cameras;
		this.editable = editable;
		this.inflater = LayoutInflater.from(this.context);
		ItemInfo itemInfo1 = new ItemInfo(R.drawable.icon_menu_modify,
				context.getString(R.string.sz_camera_update));
		ItemInfo itemInfo2 = new ItemInfo(R.drawable.icon_menu_delete,
				context.getString(R.string.sz_camera_delete));
		menuItems.add(itemInfo1);
		menuItems.add(itemInfo2);
	}

	@Override
	public int getCount() {
		return cameras.size();
	}

	@Override
	public Object getItem(int position) {
		return cameras.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CameraViewHolder holder;
		if (convertView == null) {
			holder = new CameraViewHolder(this);
			convertView = inflater.inflate(R.layout.list_camera, null);
			holder.name = (TextView) convertView.findViewById(R.id.cam_sta_tv_name);
			holder.uid = (TextView) convertView.findViewById(R.id.cam_sta_tv_uid);
			holder.editIcon = (ImageView) convertView.findViewById(R.id.cam_sta_iv_edit);
			convertView.setTag(holder);
		} else {
			holder = (CameraViewHolder) convertView.getTag();
		}
		if (editable) {
			holder.editIcon.setVisibility(View.VISIBLE);
		} else {
			holder.editIcon.setVisibility(View.GONE);
		}
		holder.name.setText(((CameraDevice) cameras.get(position)).getUsername());
		holder.uid.setText(((CameraDevice) cameras.get(position)).getUid());
		
		// A new listener per bind keeps a recycled row tied to its current position.
		holder.editIcon.setOnClickListener(new CameraMenuClickListener(this, position));
		
		return convertView;
	}
}
