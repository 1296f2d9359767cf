/*
 * Caches a weekday row's label and checkbox views, and is kept as the row's tag.
 */
package com.eltezo.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public final class WeekdayViewHolder {
    final WeekdayAdapter adapter;
    TextView label;
    public CheckBox checkBox;

    public WeekdayViewHolder(WeekdayAdapter adapter) {
        this.adapter = adapter;
    }
}
