/*
 * Holds one menu row's name and hint views so the adapter can rebind them without searching the
 * row again.
 */
package com.eltezo.adapter;

import android.widget.TextView;

public final class MenuViewHolder {
    TextView menuName, hintView;
    final MenuAdapter adapter;

    public MenuViewHolder(MenuAdapter adapter) {
        this.adapter = adapter;
    }
}
