/*
 * Shows a simple list of ItemInfo entries, each row with an icon and a label, reusing rows through
 * UseViewHolder.
 */
package com.eltezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltezo.libsmarthome.datainfo.ItemInfo;
import com.dalrotia.smarthome.R;

import java.util.List;

public class UseListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List items;
	private Context context;

	/**
	 * Keeps the caller's list itself, so getCount and getView follow its current contents.
	 */
	public UseListAdapter(Context context, List items) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		UseViewHolder holder;
		if (convertView == null) {
			holder = new UseViewHolder(this);
			convertView = inflater.inflate(R.layout.use_simple_list, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.use_iv_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.use_tv_name);
			convertView.setTag(holder);
		} else {
			holder = (UseViewHolder) convertView.getTag();
		}
		// getIndex is used as a drawable resource id and set as the view's background, not its
		// image source.
		holder.iconView.setBackgroundResource(((ItemInfo) items.get(position)).getIndex());
		holder.nameView.setText(((ItemInfo) items.get(position)).getLabel());
		return convertView;
	}

}
