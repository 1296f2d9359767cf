/*
 * Runnable that hides the shared progress bar of an AreaControlActivity when it runs.
 */
package com.dalrotia.smarthome.activity;

import android.view.View;

final class AreaHideRunnable implements Runnable {
    final AreaControlActivity activity;

    AreaHideRunnable(AreaControlActivity areaControlActivity) {
        this.activity = areaControlActivity;
    }

    public void run() {
        // Only a VISIBLE bar is switched to GONE; a bar that is already INVISIBLE keeps that state
        // rather than becoming GONE.
        if (this.activity.progressBar.getVisibility() == View.VISIBLE) {
            this.activity.progressBar.setVisibility(View.GONE);
        }
    }
}
