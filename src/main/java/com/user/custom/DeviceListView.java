/*
 * Overrides only measurement; scrolling is left to the enclosing page.
 */
package com.user.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that takes the height of all its rows, so several can be stacked in one scrolling page.
 */
public class DeviceListView extends ListView {

	public DeviceListView(Context context) {
		super(context);
	}

	public DeviceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
		// size it can hold. With AT_MOST, the list measures every row and reports their total
		// height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
