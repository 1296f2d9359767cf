/*
 * Feeds a list view from a caller-supplied list of AlarmInfo objects, one two-line row per entry.
 * getView inflates the platform two-line layout only when no recycled row is given. It caches the
 * row's two text views in an InfoViewHolder kept as the row tag, then fills them from the entry at
 * the requested index.
 */
package com.eltezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltezo.zllctl.AlarmInfo;

import java.util.List;

/**
 * Lists stored alarms: the message, and under it the time it was stored (rows held in
 * InfoViewHolder).
 */
public class InfoAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Entries must be AlarmInfo, because getView casts each one; the list is held by reference, so
     * later changes show on the next redraw.
     */
    private List alarms;

    public InfoAdapter(Context context, List alarms) {
        this.alarms = alarms;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return alarms.size();
    }

    @Override
    public Object getItem(int index) {
        return alarms.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Row ids are positions, so an id moves with its entry when the list changes.
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        InfoViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
            holder = new InfoViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(android.R.id.text1);
            holder.deviceView = (TextView) convertView.findViewById(android.R.id.text2);
            convertView.setTag(holder);
        } else {
            holder = (InfoViewHolder) convertView.getTag();
        }
        AlarmInfo info = (AlarmInfo) alarms.get(index);
        holder.nameView.setText(info.getAlarmMsg());
        holder.deviceView.setText(info.getAlarmData());
        return convertView;
    }
}
