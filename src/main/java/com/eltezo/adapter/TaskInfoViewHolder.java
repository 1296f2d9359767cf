/*
 * Holds the four text views and the delete button of one TaskInfoAdapter row, kept as the row's
 * tag for reuse.
 */
package com.eltezo.adapter;

import android.widget.Button;
import android.widget.TextView;

final class TaskInfoViewHolder {
    TextView nameView;
    TextView deviceView;
    TextView conditionView;
    TextView sceneView;
    Button deleteButton;
    final TaskInfoAdapter adapter;
    
    TaskInfoViewHolder(TaskInfoAdapter adapter) {
        this.adapter = adapter;
    }
}
