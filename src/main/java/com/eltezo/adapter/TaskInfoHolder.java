package com.eltezo.adapter;

import android.widget.TextView;

/**
 * Holds a name view, a device view and the owning InfoAdapter.
 */
final class TaskInfoHolder {
    TextView nameView;
    TextView deviceView;
    final InfoAdapter owner;
    
    TaskInfoHolder(InfoAdapter owner) {
        this.owner = owner;
    }
}
