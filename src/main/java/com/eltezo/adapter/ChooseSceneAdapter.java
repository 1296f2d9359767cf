/*
 * Feeds a GridView with one tile per SenceInfo, each showing the scene name, an icon and a radio
 * button, and tracks which scene is checked. getView builds or reuses a ChooseSceneViewHolder and
 * asks ImageLoader for the icon, with ChooseSceneImageCallback to set it later. It also attaches a
 * ChooseSceneCheckListener on every bind. Checked state lives in checkedStates keyed by position,
 * and getView reads it to set both the radio button and selectedScene.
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
import android.widget.RadioButton;
import android.widget.TextView;

import com.eltezo.ui.ImageLoader;
import com.eltezo.zllctl.SenceInfo;
import com.dalrotia.smarthome.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseSceneAdapter extends BaseAdapter {
	private LayoutInflater inflater;
    /**
     * Replaced in the constructor by the caller's list itself, not a copy, so later changes to
     * that list are seen by getCount and getView.
     */
    private List scenes = new ArrayList();
    private Context context;  
    /**
     * Keys are positions as strings ("0", "1", ...) and values are Booleans.
     * ChooseSceneCheckListener keeps at most one value true.
     */
    HashMap checkedStates = new HashMap();
    /**
     * Assigned only in getView while binding a checked tile, so it holds the last checked scene
     * bound and stays null until one is bound.
     */
    private SenceInfo selectedScene;
    /**
     * Package-visible so ChooseSceneImageCallback can search it for an icon view by tag.
     */
    GridView grid;
    private ImageLoader imageLoader = new ImageLoader();
    public ChooseSceneAdapter(List scenes, Context context, GridView grid) {
        this.scenes.clear();
        this.scenes = scenes;
        this.context = context;
        this.grid = grid;
        this.inflater = LayoutInflater.from(this.context);
    }

	public SenceInfo getSelectedScene() {
		return this.selectedScene;
	}

    @Override
    public int getCount() {
        return scenes.size();
    }

    @Override
    public Object getItem(int index) {
        return scenes.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
    	ChooseSceneViewHolder holder;
		if (convertView == null) {
			holder = new ChooseSceneViewHolder(this);
			convertView = inflater.inflate(R.layout.list_taskscene, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.taskscene_tv_name);
			holder.iconView = (ImageView) convertView.findViewById(R.id.taskscene_iv_icon);
			holder.checkBox = (RadioButton) convertView.findViewById(R.id.taskscene_rb_check);
			convertView.setTag(holder);
		} else {
			holder = (ChooseSceneViewHolder) convertView.getTag();
		}
		holder.nameView.setText(((SenceInfo) scenes.get(position)).getSenceName());
		
		String senceIconPath = ((SenceInfo) scenes.get(position)).getSenceIconPath();
		if (senceIconPath == null) {
			holder.iconView.setBackgroundResource(R.drawable.icon_scene);
		}
		// The key joins path and position, e.g. path "/a.png" at position 3 gives "/a.png3", so
		// tiles sharing an icon still get distinct tags for the callback's grid lookup.
		String imgKey = senceIconPath + position;
		holder.iconView.setTag(senceIconPath + position);
		Bitmap bmp =imageLoader.loadBitmap(senceIconPath,imgKey,holder.iconView,new ChooseSceneImageCallback(this));
		if(bmp!=null){
			holder.iconView.setImageBitmap(bmp);
		}
		
		// A new listener on each bind ties a reused tile to the position and holder it shows now.
		holder.checkBox.setOnClickListener(new ChooseSceneCheckListener(this, position, holder));
		boolean isCheck = false;
		// A position not yet in the map is recorded as false so the clearing loop in
		// ChooseSceneCheckListener covers it too.
		if (checkedStates.get(String.valueOf(position)) != null && (Boolean)checkedStates.get(String.valueOf(position))) {
			isCheck = true;
		} else {
			checkedStates.put(String.valueOf(position), false);
		}
		holder.checkBox.setChecked(isCheck);
		if (holder.checkBox.isChecked()) {
			selectedScene =(SenceInfo) this.scenes.get(position);
		}
    	return convertView;
    }

}
