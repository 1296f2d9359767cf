/*
 * Caches the views of one device grid row, so rebinding a recycled row reuses them instead of
 * looking each view up again.
 */
package com.eltezo.adapter;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * Per-row view cache stored as the row's tag. Its view fields are set once, on inflate, and reused
 * on rebinding.
 */
final class DeviceGridViewHolder {
    /**
     * The adapter that created this holder; it stays fixed for the holder's life.
     */
    final DeviceGridAdapter adapter;
    TextView nameView;//not final
    ImageView warnView;//not final
    ToggleButton toggleButton;//not final
    ImageView stateView;//not final
    ImageView deleteView;//not final
    ImageView timerView;//not final

    DeviceGridViewHolder(DeviceGridAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
