/*
 * Row cache for UserInfoAdapter: the adapter reference is fixed at construction, while the icon
 * and label views are filled in afterwards.
 */
package com.eltezo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's icon and label views along with the owning UserInfoAdapter.
 */
final class UserInfoViewHolder {
    final UserInfoAdapter adapter;
    ImageView icon;
    TextView label;

    UserInfoViewHolder(UserInfoAdapter adapter) {
        this.adapter = adapter;
    }
}
