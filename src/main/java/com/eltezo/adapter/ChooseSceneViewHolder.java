/*
 * Holds the name, icon and radio-button views of one ChooseSceneAdapter tile, stored as the tile's
 * tag for reuse.
 */
package com.eltezo.adapter;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

final class ChooseSceneViewHolder {
    TextView nameView;
    ImageView iconView;
    RadioButton checkBox;
    final ChooseSceneAdapter adapter;
    
    ChooseSceneViewHolder(ChooseSceneAdapter adapter) {
        this.adapter = adapter;
    }
}
