/*
 * Row cache for InfoAdapter: getView fills both views once on inflate and reads them back from the
 * row tag.
 */
package com.eltezo.adapter;

import android.widget.TextView;

/**
 * Holds a name view, a device view and the owning InfoAdapter.
 */
final class InfoViewHolder {
    TextView nameView;
    TextView deviceView;
    final InfoAdapter owner;
    
    InfoViewHolder(InfoAdapter owner) {
        this.owner = owner;
    }
}
