/*
 * Caches a camera row's name, uid and edit views, and is kept as the row's tag.
 */
package com.eltezo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CameraViewHolder {
    final CameraListAdapter adapter;
    ImageView editIcon;
    TextView name;
    TextView uid;

    CameraViewHolder(CameraListAdapter adapter) {
        this.adapter = adapter;
    }
}
