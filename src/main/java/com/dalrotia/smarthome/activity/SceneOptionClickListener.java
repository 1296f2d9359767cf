/*
 * Maps taps in the new scene option list to a picker: row 0 opens the picture picker, row 1 the
 * mode picker, and any other row does nothing.
 */
package com.dalrotia.smarthome.activity;

import android.view.View;
import android.widget.AdapterView;

final class SceneOptionClickListener implements AdapterView.OnItemClickListener {
    final NewSceneActivity activity;

    SceneOptionClickListener(NewSceneActivity newSceneActivity) {
        this.activity = newSceneActivity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int which, long id) {
        switch (which) {
            case 0:
                this.activity.showPicPicker();
                return;
            case 1:
                this.activity.showModePicker();
                return;
            default:
                return;
        }
    }
}
