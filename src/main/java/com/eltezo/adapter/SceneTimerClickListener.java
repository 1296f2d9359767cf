/*
 * Forwards a tap on a tile's timer icon to the adapter's SceneActionListener with the scene at the
 * position captured at bind time, and does nothing if no listener is set.
 */
package com.eltezo.adapter;

import android.view.View;

import com.eltezo.zllctl.SenceInfo;

class SceneTimerClickListener implements android.view.View.OnClickListener {
    final SceneAdapter adapter;
    private final int position;
    
    SceneTimerClickListener(SceneAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onSceneTimerClick(
                (SenceInfo) this.adapter.scenes.get(this.position));
        }
    }
}
