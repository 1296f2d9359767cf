/*
 * A long press on a timer row toggles the controller's animated panels, flips that row's
 * selection, redraws the list and shows how many rows are selected.
 */
package com.dalrotia.smarthome.activity;

import android.view.View;
import android.widget.AdapterView;

import com.eltezo.adapter.TimerTaskViewHolder;
import com.eltezo.libsmarthome.device.DeviceTimerListHelper;
import com.dalrotia.smarthome.R;

class DeviceTimerLongClickListener implements AdapterView.OnItemLongClickListener {
    final DeviceTimerActivity activity;

    DeviceTimerLongClickListener(DeviceTimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   final int position, final long id) {
        this.activity.timerController.toggleAnimatedPanels();
        // The cast requires every row view to carry a TimerTaskViewHolder as its tag.
        TimerTaskViewHolder holder = (TimerTaskViewHolder) view
                .getTag();
        this.activity.timerController.toggleSelection(position, holder.checkBox);
        this.activity.refreshAdapter();
        // The count comes from the static DeviceTimerListHelper and is placed between the two
        // string resources.
        this.activity.tipsText.setText(this.activity.getString(R.string.sz_item_select)
                + DeviceTimerListHelper.getCheckedCount()
                + this.activity.getString(R.string.sz_item_nape));
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
