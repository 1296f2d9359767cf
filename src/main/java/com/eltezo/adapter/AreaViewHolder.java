/*
 * Caches an area cell's name, icon and delete views, and is kept as the cell's tag.
 */
package com.eltezo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class AreaViewHolder {
    final AreaAdapter adapter;
    ImageView icon;
    TextView name;
    ImageView deleteIcon;

    AreaViewHolder(AreaAdapter adapter) {
        this.adapter = adapter;
    }
}
