/*
 * Holds the views of one TaskListAdapter row; checkBox and the constructor are public, so code
 * outside this package can use them.
 */
package com.eltezo.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public final class TaskViewHolder {
    TextView nameView;
    TextView timeView;
    TextView weekView;
    public CheckBox checkBox;
    final TaskListAdapter adapter;
    
    public TaskViewHolder(TaskListAdapter adapter) {
        this.adapter = adapter;
    }
}
