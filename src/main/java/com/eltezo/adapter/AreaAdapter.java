/*
 * Binds a list of GroupInfo areas into grid cells that show the area name, a delete icon in edit
 * mode only, and an icon. The icon comes from one of ten built-in drawable paths, else from
 * matching the name against the area_mode string array, else icon_scene. ImageLoader is then asked
 * for a bitmap keyed by icon path plus position: a ready bitmap is set at once, and a later one
 * arrives through AreaImageCallback, which finds the cell by tag in gridView. Tapping the delete
 * icon hands the area to the registered AreaSelectListener through AreaDeleteClickListener.
 */
package com.eltezo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltezo.ui.ImageLoader;
import com.eltezo.zllctl.GroupInfo;
import com.dalrotia.smarthome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载所有区域
 *
 */
public class AreaAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Fixed at construction; it only decides delete icon visibility while binding.
	 */
	private boolean editable = false;// 编辑状态
	AreaSelectListener listener;
	private ImageLoader imageLoader = new ImageLoader();
	/**
	 * The constructor replaces this with the resource array, and getView reads indexes 0 to 9. The
	 * array therefore needs ten entries, or a row with no icon path can throw.
	 */
	private String[] modeNames = new String[10]; // 灯光模式 名称
	/**
	 * Holds the caller's list itself, not a copy. Elements must be GroupInfo, and
	 * AreaDeleteClickListener reads the same list.
	 */
	List areas = new ArrayList();
	/**
	 * Used only by AreaImageCallback, to find the ImageView that still carries a request tag.
	 */
	GridView gridView;
	/**
	 * @param context
	 *            上下文
	 * @param areas
	 *            所有区域
	 * @param editable
	 *            是否可编辑
	 * @param gridView
	 *            所在的gridView
	 */
	public AreaAdapter(Context context, List areas, boolean editable,
			GridView gridView) {
		this.gridView = gridView;
		this.areas = areas;
		this.context = context;
		this.editable = editable;
		this.inflater = LayoutInflater.from(context);
		modeNames = context.getResources().getStringArray(R.array.area_mode);
	}

	/**
	 * 删除按钮监听
	 */
	public void setOnAreaSelectListener(AreaSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return areas.size();
	}

	@Override
	public Object getItem(int position) {
		return areas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AreaViewHolder holder;
		if (convertView == null) {
			holder = new AreaViewHolder(this);
			// The holder is stored as the row tag, so later binds of a recycled row skip the
			// findViewById calls.
			convertView = inflater.inflate(R.layout.list_area, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_area_item);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_area_item);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.bt_scene_item_delete);
			convertView.setTag(holder);
		} else {
			holder = (AreaViewHolder) convertView.getTag();
		}
		holder.name.setText(((GroupInfo) areas.get(position)).getGroupName());
		
		if (editable) {
			holder.deleteIcon.setVisibility(View.VISIBLE);
		} else {
			holder.deleteIcon.setVisibility(View.GONE);
		}
		// A non-null path that is none of the ten built-in paths sets no resource here, so the
		// recycled view keeps its earlier image unless the loader supplies one.
		String IconPath =((GroupInfo) areas.get(position)).getGroupIconPath();
		if (IconPath != null) {
			if (IconPath.equals("/res/drawable/icon_area_1.png")) {
				holder.icon.setImageResource(R.drawable.icon_area_1);
			} else if (IconPath.equals("/res/drawable/icon_area_2.png")) {
				holder.icon.setImageResource(R.drawable.icon_area_2);
			} else if (IconPath.equals("/res/drawable/icon_area_3.png")) {
				holder.icon.setImageResource(R.drawable.icon_area_3);
			} else if (IconPath.equals("/res/drawable/icon_area_4.png")) {
				holder.icon.setImageResource(R.drawable.icon_area_4);
			} else if (IconPath.equals("/res/drawable/icon_area_5.png")) {
				holder.icon.setImageResource(R.drawable.icon_area_5);
			} else if (IconPath.equals("/res/drawable/icon_area_6.png")) {
				holder.icon.setImageResource(R.drawable.icon_area_6);
			} else if (IconPath.equals("/res/drawable/icon_area_7.png")) {
				holder.icon.setImageResource(R.drawable.icon_area_7);
			} else if (IconPath.equals("/res/drawable/icon_area_8.png")) {
				holder.icon.setImageResource(R.drawable.icon_area_8);
			} else if (IconPath.equals("/res/drawable/icon_area_9.png")) {
				holder.icon.setImageResource(R.drawable.icon_area_9);
			} else if (IconPath.equals("/res/drawable/icon_area_10.png")) {
				holder.icon.setImageResource(R.drawable.icon_area_10);
			}
		} else {

			// Only reached when the area has no icon path. The name must be non-null, since equals
			// is called on it.
			String name = ((GroupInfo) areas.get(position)).getGroupName();

			if (name.equals(modeNames[0])) {
				holder.icon.setImageResource(R.drawable.icon_area_1);
			} else if (name.equals(modeNames[1])) {
				holder.icon.setImageResource(R.drawable.icon_area_2);
			} else if (name.equals(modeNames[2])) {
				holder.icon.setImageResource(R.drawable.icon_area_3);
			} else if (name.equals(modeNames[3])) {
				holder.icon.setImageResource(R.drawable.icon_area_4);
			} else if (name.equals(modeNames[4])) {
				holder.icon.setImageResource(R.drawable.icon_area_5);
			} else if (name.equals(modeNames[5])) {
				holder.icon.setImageResource(R.drawable.icon_area_6);
			} else if (name.equals(modeNames[6])) {
				holder.icon.setImageResource(R.drawable.icon_area_7);
			} else if (name.equals(modeNames[7])) {
				holder.icon.setImageResource(R.drawable.icon_area_8);
			} else if (name.equals(modeNames[8])) {
				holder.icon.setImageResource(R.drawable.icon_area_9);
			} else if (name.equals(modeNames[9])) {
				holder.icon.setImageResource(R.drawable.icon_area_10);
			} else {
				holder.icon.setImageResource(R.drawable.icon_scene);
			}
		}
		/* 给图片添加tag */
		String tag = IconPath + position;
		// The tag ties a load to this row: for path "/a.png" at position 3 it is "/a.png3". A view
		// recycled for another row gets a new tag, so a late result for the old row finds nothing.
		holder.icon.setTag(IconPath + position);

		/** 设置Bitmap */

		Bitmap bitmap = imageLoader.loadBitmap(IconPath, tag, holder.icon,
				new AreaImageCallback(this));
		// A null result means the bitmap is not ready yet, and the callback will set it later.
		if (bitmap != null) {
			holder.icon.setImageBitmap(bitmap);
		}

		// A fresh listener on every bind captures the position this recycled view now shows.
		holder.deleteIcon.setOnClickListener(new AreaDeleteClickListener(this, position));

		return convertView;
	}

}
