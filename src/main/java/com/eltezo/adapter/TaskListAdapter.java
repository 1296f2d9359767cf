/*
 * Shows scheduled scene tasks as rows with a checkbox, name, time and weekday text, and leaves the
 * per-row work to a SceneTimerRowHelper. The constructor builds the helper over the same task list
 * and gives it the localized weekday and everyday labels before any row is bound. getView only
 * inflates or reuses a TaskViewHolder and passes its views, with a fixed broadcast action string,
 * to helper.bindView. getCheckedCount asks the same helper.
 */
package com.eltezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltezo.ui.SceneTimerRowHelper;
import com.dalrotia.smarthome.R;

import java.util.List;

/**
 * List adapter for task rows. Row binding and checked counting are handed to a SceneTimerRowHelper
 * built over the same task list.
 */
public class TaskListAdapter extends BaseAdapter {
    /**
     * Created once per adapter; every getView and getCheckedCount call goes through this one
     * instance.
     */
    private SceneTimerRowHelper helper;
    private Context context;
    private LayoutInflater inflater;
    private List tasks;

    /**
     * The task list is shared by reference with the helper, and titles is passed to the
     * helper unchanged.
     */
    public TaskListAdapter(Context context, List tasks, List titles) {
        this.context = context;
        this.tasks = tasks;
        this.inflater = LayoutInflater.from(this.context);
        this.helper = new SceneTimerRowHelper(this.context, tasks, titles);
        // Called only after the helper exists, since it sets labels on that instance.
        initWeekNames();
    }

    /**
     * This is a static call on SceneTimerRowHelper, not on this adapter's helper instance.
     */
    public static void setEditable(boolean enabled) {
        SceneTimerRowHelper.setEditMode(enabled);
    }

    /**
     * Reads the eight labels from the app's string resources for the context's current locale and
     * hands each to its matching helper setter.
     */
    private void initWeekNames() {
        this.helper.setEverydayLabel(this.context.getResources().getString(R.string.sz_week_everyday));
        this.helper.setSundayLabel(this.context.getResources().getString(R.string.sz_week_sunday));
        this.helper.setThursdayLabel(this.context.getResources().getString(R.string.sz_week_thursday));
        this.helper.setTuesdayLabel(this.context.getResources().getString(R.string.sz_week_tuesday));
        this.helper.setWednesdayLabel(this.context.getResources().getString(R.string.sz_week_wednesday));
        this.helper.setSaturdayLabel(this.context.getResources().getString(R.string.sz_week_saturday));
        this.helper.setMondayLabel(this.context.getResources().getString(R.string.sz_week_monday));
        this.helper.setFridayLabel(this.context.getResources().getString(R.string.sz_week_friday));
    }

    /**
     * Delegates to the helper; this adapter stores no check state of its own.
     */
    public int getCheckedCount() {
        return this.helper.countChecked();
    }

    @Override
    public int getCount() {
        return this.tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return this.tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskViewHolder holder;
        if (convertView == null) {
            holder = new TaskViewHolder(this);
            convertView = this.inflater.inflate(R.layout.list_task, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.list_tv_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.list_tv_time);
            holder.weekView = (TextView) convertView.findViewById(R.id.list_tv_week);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
            convertView.setTag(holder);
        } else {
            holder = (TaskViewHolder) convertView.getTag();
        }
        // The action string is passed through unchanged for the helper to use.
        this.helper.bindView(position, holder.checkBox, holder.nameView, holder.timeView,
                holder.weekView, "com.dalrotia.smarthome.SceneTimerActivity.updateUi");
        return convertView;
    }
}
