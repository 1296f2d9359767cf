/*
 * Only the constructor taking a Context and an AttributeSet exists, so the picker is inflated from
 * layout XML.
 */
package com.user.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * The hour and minute picker of the timer screens (np_hour, np_minute).
 */
public class MyNumberPicker extends NumberPicker {

	public MyNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
