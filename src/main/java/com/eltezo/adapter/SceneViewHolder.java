/*
 * Keeps the name, icon, timer and delete views of one SceneAdapter tile, stored as the tile's tag
 * for reuse.
 */
package com.eltezo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SceneViewHolder {
    TextView nameView;
    ImageView iconView;
    ImageView timerView;
    ImageView deleteView;
    final SceneAdapter adapter;
    
    SceneViewHolder(SceneAdapter adapter) {
        this.adapter = adapter;
    }
}
