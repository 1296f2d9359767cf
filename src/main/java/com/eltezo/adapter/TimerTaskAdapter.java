/*
 * Supplies timer task rows with a name, a time, a weekday text and a check box, and hands the
 * binding of each row to a DeviceTimerRowHelper built over the same list. The constructor loads
 * weekday and on/off strings from resources into the helper before any row is bound. getView
 * inflates or recycles a row, then lets the helper fill all four views. The checked count is read
 * back from the helper, and edit mode is a static setting on the helper class.
 */
package com.eltezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltezo.ui.DeviceTimerRowHelper;
import com.dalrotia.smarthome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Timer task rows; binding and check state are kept by the com.eltezo.ui helper.
 */
public class TimerTaskAdapter extends BaseAdapter {
    /**
     * The constructor replaces this initial ArrayList with its own list, which it also gives to
     * the helper.
     */
    private List items = new ArrayList();
    private Context context;
    private LayoutInflater inflater;
    private DeviceTimerRowHelper deviceHelper;

    public TimerTaskAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        deviceHelper = new DeviceTimerRowHelper(context, items);
        initLabels();
    }

    /**
     * Sets the edit mode of the timer list
     *
     * @param isEdit whether the list is in edit mode
     */
    public static void setEditable(boolean isEdit) {
        // The call is static, so the mode is not tied to this adapter instance but set on the
        // helper class as a whole.
        DeviceTimerRowHelper.setEditMode(isEdit);
    }

    /**
     * Initialize labels
     */
    private void initLabels() {
        // Each label is read from the context's resources once, here in the constructor, before
        // any row is bound.
        deviceHelper.setEverydayLabel(context.getResources().getString(
                R.string.sz_week_everyday));
        deviceHelper.setSundayLabel(context.getResources().getString(
                R.string.sz_week_sunday));
        deviceHelper.setThursdayLabel(context.getResources().getString(
                R.string.sz_week_thursday));
        deviceHelper.setTuesdayLabel(context.getResources().getString(
                R.string.sz_week_tuesday));
        deviceHelper.setWednesdayLabel(context.getResources().getString(
                R.string.sz_week_wednesday));
        deviceHelper.setSaturdayLabel(context.getResources().getString(
                R.string.sz_week_saturday));
        deviceHelper.setMondayLabel(context.getResources().getString(
                R.string.sz_week_monday));
        deviceHelper.setFridayLabel(context.getResources().getString(
                R.string.sz_week_friday));
        // The on and off labels come from the open and close strings.
        deviceHelper
                .setOnLabel(context.getResources().getString(R.string.open));
        deviceHelper
                .setOffLabel(context.getResources().getString(R.string.close));
    }

    /**
     * The count comes from the helper; this adapter keeps no check state of its own.
     */
    public int getCheckedCount() {
        return deviceHelper.countChecked();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        TimerTaskViewHolder holder;
        if (convertView == null) {
            holder = new TimerTaskViewHolder(this);
            convertView = inflater.inflate(R.layout.list_task, null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.list_tv_name);
            holder.weekView = (TextView) convertView
                    .findViewById(R.id.list_tv_week);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.list_tv_time);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.cb_select);

            convertView.setTag(holder);
        } else {
            holder = (TimerTaskViewHolder) convertView.getTag();
        }
        // Building the list
        deviceHelper.bindView(position, holder.nameView, holder.timeView,
                holder.weekView, holder.checkBox,
                "com.dalrotia.smarthome.TimerActivity.updateUi");

        return convertView;
    }
}
