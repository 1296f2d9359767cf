/*
 * Fills a GridView with scene tiles showing a name and icon, plus delete and timer buttons that
 * are visible only when the adapter is editable. The icon first comes from bundled drawables. A
 * scene with an icon path picks one by that path, and a scene without one picks one by matching
 * its name against the scene_mode string array. An ImageLoader result replaces that drawable when
 * one is returned, and SceneImageCallback applies later loads. Delete and timer taps go through
 * SceneDeleteClickListener and SceneTimerClickListener to the SceneActionListener given to
 * setListener.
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
import com.eltezo.zllctl.SenceInfo;
import com.dalrotia.smarthome.R;

import java.util.ArrayList;
import java.util.List;

public class SceneAdapter extends BaseAdapter {

	Context context;
	/**
	 * Holds the caller's list itself; the click listeners read it by position when they fire.
	 */
	List scenes = new ArrayList();

	private LayoutInflater inflater;
	/**
	 * Null until setListener is called; the delete and timer listeners skip their callback while
	 * it is null.
	 */
	SceneActionListener listener;
	/**
	 * Overwritten in the constructor by the scene_mode array, whose entries 0 to 7 map to
	 * icon_scene_1 to icon_scene_8; the array needs at least eight entries once a name gets past
	 * the earlier checks.
	 */
	private String[] modeNames = new String[8];
	/**
	 * Set only in the constructor, so switching between plain and edit mode needs a new adapter.
	 */
	private boolean editable = false;
	GridView grid;
	private ImageLoader imageLoader = new ImageLoader();


	public SceneAdapter(Context context, List scenes, boolean editable, GridView grid) {
		this.scenes = scenes;
		this.context = context;
		this.editable = editable;
		this.grid = grid;
		inflater = LayoutInflater.from(this.context);
		modeNames = this.context.getResources().getStringArray(R.array.scene_mode);
	}

	public void setListener(SceneActionListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return scenes.size();
	}

	@Override
	public Object getItem(int position) {
		return scenes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SceneViewHolder holder;
		if (convertView == null) {
			holder = new SceneViewHolder(this);
			convertView = inflater.inflate(R.layout.list_scene, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_area_item);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_area_item);
			holder.timerView = (ImageView) convertView.findViewById(R.id.tv_scene_item_timer);
			holder.deleteView = (ImageView) convertView.findViewById(R.id.bt_scene_item_delete);
			convertView.setTag(holder);
		} else {
			holder = (SceneViewHolder) convertView.getTag();
		}

		if (editable) {
			holder.deleteView.setVisibility(View.VISIBLE);
			holder.timerView.setVisibility(View.VISIBLE);
		} else {
			holder.deleteView.setVisibility(View.GONE);
			holder.timerView.setVisibility(View.GONE);
		}

		holder.nameView.setText(((SenceInfo) scenes.get(position)).getSenceName());

		String senceIconPath = ((SenceInfo) scenes.get(position)).getSenceIconPath();
		// Each pair of checks tests different fixed paths, so at most one of the eight matches;
		// e.g. "/res/drawable/icon_scene_3.png" sets icon_scene_3.
		if (senceIconPath != null) {
			if (senceIconPath.equals("/res/drawable/icon_scene_1.png")) {
				holder.iconView.setImageResource(R.drawable.icon_scene_1);
			} else if (senceIconPath.equals("/res/drawable/icon_scene_2.png")) {
				holder.iconView.setImageResource(R.drawable.icon_scene_2);
			}
			if (senceIconPath.equals("/res/drawable/icon_scene_3.png")) {
				holder.iconView.setImageResource(R.drawable.icon_scene_3);
			} else if (senceIconPath.equals("/res/drawable/icon_scene_4.png")) {
				holder.iconView.setImageResource(R.drawable.icon_scene_4);
			}
			if (senceIconPath.equals("/res/drawable/icon_scene_5.png")) {
				holder.iconView.setImageResource(R.drawable.icon_scene_5);
			} else if (senceIconPath.equals("/res/drawable/icon_scene_6.png")) {
				holder.iconView.setImageResource(R.drawable.icon_scene_6);
			}
			if (senceIconPath.equals("/res/drawable/icon_scene_7.png")) {
				holder.iconView.setImageResource(R.drawable.icon_scene_7);
			} else if (senceIconPath.equals("/res/drawable/icon_scene_8.png")) {
				holder.iconView.setImageResource(R.drawable.icon_scene_8);
			}

		} else {
			// Without a path the name picks the icon: a name equal to modeNames[2] gets
			// icon_scene_3, and a name matching no entry gets the plain icon_scene.
			String senceName = ((SenceInfo) scenes.get(position)).getSenceName();
			if (senceName.equals(modeNames[0])) {
				holder.iconView.setImageResource(R.drawable.icon_scene_1);
			} else if (senceName.equals(modeNames[1])) {
				holder.iconView.setImageResource(R.drawable.icon_scene_2);
			} else if (senceName.equals(modeNames[2])) {
				holder.iconView.setImageResource(R.drawable.icon_scene_3);
			} else if (senceName.equals(modeNames[3])) {
				holder.iconView.setImageResource(R.drawable.icon_scene_4);
			} else if (senceName.equals(modeNames[4])) {
				holder.iconView.setImageResource(R.drawable.icon_scene_5);
			} else if (senceName.equals(modeNames[5])) {
				holder.iconView.setImageResource(R.drawable.icon_scene_6);
			} else if (senceName.equals(modeNames[6])) {
				holder.iconView.setImageResource(R.drawable.icon_scene_7);
			} else if (senceName.equals(modeNames[7])) {
				holder.iconView.setImageResource(R.drawable.icon_scene_8);
			} else {
				holder.iconView.setImageResource(R.drawable.icon_scene);
			}

		}
		
		// The tag joins path and position, so the tag lookup in SceneImageCallback finds this view
		// only while it still shows this position.
		String imgKey = senceIconPath + position;
		holder.iconView.setTag(senceIconPath + position);
		// A non-null bitmap returned here replaces the bundled drawable chosen above.
		Bitmap bmp =imageLoader.loadBitmap(senceIconPath,imgKey,holder.iconView,new SceneImageCallback(this));
		if(bmp!=null){
			holder.iconView.setImageBitmap(bmp);
		}

		// New listeners on each bind capture the current position, so a reused tile acts on the
		// scene it now shows.
		holder.deleteView.setOnClickListener(new SceneDeleteClickListener(this, position));
		holder.timerView.setOnClickListener(new SceneTimerClickListener(this, position));

		return convertView;
	}

}
