/*
 * Routes the About screen's top-bar clicks: back passes the static AboutFragment.online flag to
 * the dialog helper's goBack, and the verify button opens the fragment's item menu dialog.
 */
package com.dalrotia.smarthome.controller;

import android.view.View;

import com.dalrotia.smarthome.R;

class AboutClickListener implements View.OnClickListener {
    AboutClickListener(AboutFragment outer) {
        super();
        this.outer = outer;
    }

    final AboutFragment outer;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_bt_back:
                outer.dialogHelper.goBack(AboutFragment.online);
                break;
            case R.id.top_bt_verfiy: {
                outer.showItemDialog();
                break;
            }
        }
    }
}
