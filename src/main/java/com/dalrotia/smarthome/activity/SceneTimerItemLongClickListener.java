/*
 * A long press on a scene timer row toggles the selection header and that row's checkbox through
 * timerManager, then updates the tips text with the number of checked rows.
 */
package com.dalrotia.smarthome.activity;

import android.view.View;
import android.widget.AdapterView;

import com.eltezo.adapter.TaskViewHolder;
import com.eltezo.libsmarthome.device.SceneTimerListHelper;
import com.dalrotia.smarthome.R;

final class SceneTimerItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final SceneTimerActivity activity;

    SceneTimerItemLongClickListener(SceneTimerActivity SceneTimerActivity) {
        this.activity = SceneTimerActivity;
    }

    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        this.activity.timerManager.toggleHeader();
        // The row view's tag must hold a TaskViewHolder, whose checkBox is passed on to
        // toggleItem.
        this.activity.timerManager.toggleItem(i, ((TaskViewHolder) view.getTag()).checkBox);
        this.activity.tipsView.setText(this.activity.getString(R.string.sz_item_select)
                + SceneTimerListHelper.getCheckedCount()
                + this.activity.getString(R.string.sz_item_nape));
        // Returning true consumes the long press, so no normal item click fires after it.
        return true;
    }
}
