/*
 * Click handler attached to each cell by ChooseSceneAdapter. It rewrites the adapter's
 * checkedStates map, keyed by position as a decimal string, so that only the clicked cell can be
 * true, then has the adapter redraw. For example, with positions 0 to 3 and 1 checked, a click on
 * 3 sets all four false, then sets 3 to the button's state.
 */
package com.eltezo.adapter;

import android.view.View;

import java.util.Iterator;

/**
 * Makes the separate radio buttons in the grid behave as one group.
 */
class ChooseSceneCheckListener implements android.view.View.OnClickListener {
    final ChooseSceneAdapter adapter;
    private final int position;
    private final ChooseSceneViewHolder holder;
    
    ChooseSceneCheckListener(ChooseSceneAdapter adapter, int position, ChooseSceneViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Every known position is set false first. Then only the clicked one takes the button's
        // state, so at most one stays true.
        Iterator iterator = this.adapter.checkedStates.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            this.adapter.checkedStates.put(key, false);
        }
        // put also adds positions not yet in the map. If the click left the button unchecked,
        // every entry ends false and no cell stays selected.
        this.adapter.checkedStates.put(String.valueOf(this.position), holder.checkBox.isChecked());
        // Rebinding redraws every cell and updates the adapter's selected scene.
        this.adapter.notifyDataSetChanged();
    }
}
