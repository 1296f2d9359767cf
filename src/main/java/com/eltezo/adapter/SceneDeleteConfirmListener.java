/*
 * Runs when deletion is confirmed: it looks up the scene at the stored position and passes it to
 * the adapter's SceneActionListener, doing nothing when none is set.
 */
package com.eltezo.adapter;

import android.content.DialogInterface;

import com.eltezo.zllctl.SenceInfo;

class SceneDeleteConfirmListener implements DialogInterface.OnClickListener {
    final SceneDeleteClickListener listener;
    
    private final int position;

    SceneDeleteConfirmListener(SceneDeleteClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The adapter's own list is left unchanged here; removing the scene is up to the listener.
        if (this.listener.adapter.listener != null) {
            this.listener.adapter.listener.onSceneDelete(
                (SenceInfo) this.listener.adapter.scenes.get(this.position));
        }
    }
}
