/*
 * Listens to one weekday checkbox. On each change it records the state for its bound position in
 * the shared map and sets or clears that position's bit in the adapter's mask.
 */
package com.eltezo.adapter;

import android.widget.CompoundButton;

/**
 * Keeps the row's stored checked state and adapter.selectionMask in step with its checkbox.
 */
class WeekdayCheckListener implements CompoundButton.OnCheckedChangeListener {
    final WeekdayAdapter adapter;
    private final int position;

    WeekdayCheckListener(WeekdayAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Writes first, so getView finds the latest state when the row is recycled.
        WeekdayAdapter.getCheckedStates().put(position, isChecked);
        // Each case uses bitMasks at its own index, so position n always toggles bitMasks[n].
        switch (position) {
            case 0:
                if (isChecked) {
                    // Compound operators narrow back to byte, so no cast is needed; 0x02 | 0x40
                    // gives 0x42.
                    adapter.selectionMask |= adapter.bitMasks[0];
                } else {
                    // Clears only this bit: 0x42 & ~0x40 leaves 0x02.
                    adapter.selectionMask &= ~adapter.bitMasks[0];
                }
                break;
            case 1:
                if (isChecked) {
                    adapter.selectionMask |= adapter.bitMasks[1];
                } else {
                    adapter.selectionMask &= ~adapter.bitMasks[1];
                }
                break;
            case 2:
                if (isChecked) {
                    adapter.selectionMask |= adapter.bitMasks[2];
                } else {
                    adapter.selectionMask &= ~adapter.bitMasks[2];
                }
                break;
            case 3:
                if (isChecked) {
                    adapter.selectionMask |= adapter.bitMasks[3];
                } else {
                    adapter.selectionMask &= ~adapter.bitMasks[3];
                }
                break;
            case 4:
                if (isChecked) {
                    adapter.selectionMask |= adapter.bitMasks[4];
                } else {
                    adapter.selectionMask &= ~adapter.bitMasks[4];
                }
                break;
            case 5:
                if (isChecked) {
                    adapter.selectionMask |= adapter.bitMasks[5];
                } else {
                    adapter.selectionMask &= ~adapter.bitMasks[5];
                }
                break;
            case 6:
                if (isChecked) {
                    adapter.selectionMask |= adapter.bitMasks[6];
                } else {
                    adapter.selectionMask &= ~adapter.bitMasks[6];
                }
                break;
            // Positions past 6 are stored in the map but change no bit.
            default:
                break;

        }
    }

}
