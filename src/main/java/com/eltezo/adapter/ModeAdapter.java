/*
 * Supplies rows with an icon and a name, each read from an AreaIcon in the list given to the
 * constructor. A recycled row's ModeViewHolder is taken from its tag, and both views are set on
 * every call, so no row keeps an earlier entry's icon or name.
 */
package com.eltezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotia.smarthome.R;
import com.user.custom.AreaIcon;

import java.util.List;

public class ModeAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Elements are cast to AreaIcon in getView, so an element of any other type fails there.
     */
    private List modes;

    public ModeAdapter(Context context, List modes) {
        this.context = context;
        this.modes = modes;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return modes.size();
    }

    @Override
    public Object getItem(int position) {
        return modes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ModeViewHolder holder;
        if (convertView == null) {
            holder = new ModeViewHolder(this);
            convertView = inflater.inflate(R.layout.item_mode, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_iv_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ModeViewHolder) convertView.getTag();
        }
        // getIconRes() is used as a drawable resource id.
        holder.icon
                .setImageResource(((AreaIcon) modes.get(position))
                        .getIconRes());
        holder.nameView.setText(((AreaIcon) modes.get(position))
                .getName());

        return convertView;
    }

}
