/*
 * Click handler that closes the help screen by finishing HelpActivity.
 */
package com.dalrotia.smarthome.activity;

import android.view.View;

class HelpBackClickListener implements View.OnClickListener {
    final HelpActivity activity;

    HelpBackClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
