/*
 * Delete-icon handler for one area cell: on click it passes the GroupInfo at its bound position to
 * the adapter's AreaSelectListener and does nothing if none is set.
 */
package com.eltezo.adapter;

import android.view.View;

import com.eltezo.zllctl.GroupInfo;

class AreaDeleteClickListener implements View.OnClickListener {
    final AreaAdapter adapter;
    private final int position;

    AreaDeleteClickListener(AreaAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            // The list is read at click time, so the position must still be valid then.
            adapter.listener.onAreaSelected((GroupInfo) adapter.areas
                    .get(position));
        }

    }
}
