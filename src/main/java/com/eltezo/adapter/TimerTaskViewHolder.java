/*
 * Holds one timer row's name, week, time and check box views; the check box is public, while the
 * text views are package-private.
 */
package com.eltezo.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public final class TimerTaskViewHolder {
    TextView nameView, weekView, timeView;
    public CheckBox checkBox;
    final TimerTaskAdapter adapter;

    public TimerTaskViewHolder(TimerTaskAdapter adapter) {
        this.adapter = adapter;
    }
}
