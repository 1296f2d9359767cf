/*
 * Holds the icon and label views of one UseListAdapter row, stored as the row's tag.
 */
package com.eltezo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class UseViewHolder {
    ImageView iconView;
    TextView nameView;
    final UseListAdapter adapter;
    
    UseViewHolder(UseListAdapter adapter) {
        this.adapter = adapter;
    }
}
