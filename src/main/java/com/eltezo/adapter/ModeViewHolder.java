/*
 * Holds one mode row's icon and name views, found once when the row is inflated.
 */
package com.eltezo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ModeViewHolder {
    ImageView icon;
    TextView nameView;
    final ModeAdapter adapter;

    ModeViewHolder(ModeAdapter adapter) {
        this.adapter = adapter;
    }
}
