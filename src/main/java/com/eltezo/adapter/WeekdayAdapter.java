/*
 * Shows labels with one checkbox each and records checks in two places. The static checkedStates
 * map, from position to Boolean, lets getView restore recycled checkboxes. selectionMask is a byte
 * with one bit per position 0 to 6, updated by WeekdayCheckListener and returned by
 * getSelectedDays. Both start empty: the map all false and the mask zero.
 */
package com.eltezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalrotia.smarthome.R;

import java.util.HashMap;
import java.util.List;

/**
 * 加载星期适配器
 *
 */
public class WeekdayAdapter extends BaseAdapter {
    /**
     * Only WeekdayCheckListener changes it; it starts as zero, matching the all-false map.
     */
    byte selectionMask = 0x0;
    /**
     * Index i is the bit for position i: 0 sets 0x40 and 1 to 6 set 0x01 to 0x20. All seven stay
     * below the byte's sign bit.
     */
    byte bitMasks[] = {0x40, 0x01, 0x02, 0x04, 0x08, 0x10, 0x20};

    private LayoutInflater inflater;
    private List items;
    private Context context;
    /**
     * Static, so every instance shares it, and each constructor replaces it. That also resets
     * checks seen through any earlier adapter.
     */
    private static HashMap checkedStates;

    public static HashMap getCheckedStates() {
        return checkedStates;
    }

    public WeekdayAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        // Built before any getView call, which unboxes the entry for each position and would throw
        // on a missing one.
        checkedStates = new HashMap();
        initCheckedStates();
    }

    /**
     * Keys are autoboxed Integer positions, matching the lookups in getView and
     * WeekdayCheckListener.
     */
    private void initCheckedStates() {
        for (int i = 0; i < items.size(); i++) {
            getCheckedStates().put(i, false);
        }
    }

    /**
     * For example, with positions 0 and 2 checked this returns 0x40 | 0x02 = 0x42.
     */
    public byte getSelectedDays() {
        return selectionMask;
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
        WeekdayViewHolder holder;
        if (convertView == null) {
            holder = new WeekdayViewHolder(this);
            convertView = inflater.inflate(R.layout.list_week, null);
            holder.label = (TextView) convertView
                    .findViewById(R.id.tv_week_type);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.cb_week_select);
            convertView.setTag(holder);
        } else {
            holder = (WeekdayViewHolder) convertView.getTag();
        }
        // Items must be CharSequence, or this cast throws.
        holder.label.setText((CharSequence) items.get(position));
        /*
		 * 一定记得下面这句，否则来回滑动会有莫名其妙的问题
		 */
        // Attached before setChecked, so a recycled box reports to this position, not its old one.
        holder.checkBox.setOnCheckedChangeListener(new WeekdayCheckListener(
                this, position));
        /*
		 * 以getCheckedStates()，来取得checkbox的勾选状态，解决由于复用所导致的状态不确定性
		 */
        holder.checkBox.setChecked((Boolean) getCheckedStates().get(position));
        return convertView;
    }
}
