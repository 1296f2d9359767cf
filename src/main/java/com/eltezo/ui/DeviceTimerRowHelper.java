/*
 * Turns each TimerInfo into three texts, an on or off label, an h:m time and a weekday list, and
 * binds them with a check box that shows only in edit mode. The labels come from setters and have
 * to be set before binding: a null day label is concatenated as the text null. Constructing with a
 * list replaces the shared check states with one false entry per timer, and each bound box gets a
 * DeviceTimerCheckListener that writes back into those states.
 */
package com.eltezo.ui;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltezo.zllctl.TimerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds timer rows. checkedStates and editMode are static, so every instance shares them, and each
 * constructor replaces the states.
 */
public class DeviceTimerRowHelper {

	private String onLabel;
	private String offLabel;
	private String sundayLabel;
	private String mondayLabel;
	private String tuesdayLabel;
	private String wednesdayLabel;
	private String thursdayLabel;
	private String fridayLabel;
	private String saturdayLabel;
	private String everydayLabel;
	/**
	 * One bit per weekday, in loop order Sunday=64, Monday=1, Tuesday=2 … Saturday=32. Bit 128 is
	 * never read.
	 */
	private byte dayMasks[] = { 64, 1, 2, 4, 8, 16, 32 };
	/**
	 * An instance from the no-argument constructor keeps this empty list, so countChecked loops
	 * zero times and never reads checkedStates.
	 */
	private List timers = new ArrayList();
	/**
	 * Null until the first two-argument constructor runs, so getCheckedStates returns null before
	 * then; callers that kept an earlier array keep seeing the old one after a later constructor
	 * replaces it.
	 */
	static SparseBooleanArray checkedStates;
	private static boolean editMode = false;
	Context context;

	public DeviceTimerRowHelper() {
	}

	public DeviceTimerRowHelper(Context context, List timers) {
		this.context = context;
		this.timers = timers;
		checkedStates = new SparseBooleanArray();
		initCheckedStates();
	}

	/**
	 * Only 1 and 0 map to a label. Any other state shows empty text.
	 */
	private String getStateText(byte state) {
		String sState = new String("");
		if (state == 1) {
			sState = onLabel;
		} else if (state == 0) {
			sState = offLabel;
		}
		return sState;
	}

	/**
	 * Parts are not zero-padded: h=8, m=5 gives "8:5". Bytes are signed, so values over 127 print
	 * negative.
	 */
	private String formatTime(byte h, byte m) {
		String sTime = "";
		sTime += h + ":" + m;
		return sTime.trim();
	}

	/**
	 * Static, so it changes every instance. Rows show it only after rebinding.
	 */
	public static void setEditMode(boolean editMode) {
		DeviceTimerRowHelper.editMode = editMode;
	}

	public static SparseBooleanArray getCheckedStates() {
		return checkedStates;
	}

	private String getDaysText(byte days) {
		StringBuilder sWeek = new StringBuilder();
		int daysCount = 0;
		for (int i = 0; i < 7; i++) {
			// Example: days=66 (64+2) gives "Sun. Tue." using the labels. days=0 gives "".
			switch (dayMasks[i] & days) {
			case 64:
				sWeek.append(sundayLabel + ". ");
				daysCount++;
				break;
			case 1:
				sWeek.append(mondayLabel + ". ");
				daysCount++;
				break;
			case 2:
				sWeek.append(tuesdayLabel + ". ");
				daysCount++;
				break;
			case 4:
				sWeek.append(wednesdayLabel + ". ");
				daysCount++;
				break;
			case 8:
				sWeek.append(thursdayLabel + ". ");
				daysCount++;
				break;
			case 16:
				sWeek.append(fridayLabel + ". ");
				daysCount++;
				break;
			case 32:
				// Saturday comes last in the loop, so no separator is appended after it.
				sWeek.append(saturdayLabel);
				daysCount++;
				break;
			}
		}

		String sWeekText;
		// All seven bits set (127) shows everydayLabel instead of the list.
		if (daysCount == 7) {
			sWeekText = new String();
			sWeekText = everydayLabel;
		} else {
			// trim drops the trailing space left by the last ". ".
			sWeekText = sWeek.toString().trim();
		}

		return sWeekText;
	}

	public static boolean isEditMode() {
		return editMode;
	}

	private void initCheckedStates() {
		// countChecked and bindView call timers.size or timers.get, so both need a non-null list.
		if (timers != null) {
			for (int i = 0; i < timers.size(); i++) {
				checkedStates.put(i, false);
			}
		}
	}

	/**
	 * Example: 4 timers with positions 1 and 3 checked return 2; a true entry stored at position 5
	 * is not counted.
	 */
	public int countChecked() {
		int count = 0;
		// Counts only positions 0 to size-1.
		for (int i = 0; i < timers.size(); i++) {
			if (checkedStates.get(i))
				++count;
		}

		return count;
	}
	
	public void bindView(int position, TextView state, TextView time,
			TextView days, CheckBox checkBox, String action) {
		state.setText(getStateText(((TimerInfo) timers.get(position))
				.getData1()));
		time.setText(formatTime(
				((TimerInfo) timers.get(position)).getH(),
				((TimerInfo) timers.get(position)).getM()));
		days.setText(getDaysText(((TimerInfo) timers.get(position))
				.getWorkMode()));
		// Hidden boxes keep their stored state, so rows checked during edit mode are still checked
		// when it is turned on again.
		if (editMode) {
			checkBox.setVisibility(View.VISIBLE);
		} else {
			checkBox.setVisibility(View.GONE);
		}
		// The listener for this position is attached first, so a recycled box never reports to its
		// old position.
		checkBox.setOnCheckedChangeListener(new DeviceTimerCheckListener(
				this,action,position));
		checkBox.setChecked(checkedStates.get(position));
	}
	
	public void setOnLabel(String onLabel) {
		this.onLabel = onLabel;
	}

	public void setOffLabel(String offLabel) {
		this.offLabel = offLabel;
	}

	public void setSundayLabel(String sundayLabel) {
		this.sundayLabel = sundayLabel;
	}

	public void setMondayLabel(String mondayLabel) {
		this.mondayLabel = mondayLabel;
	}

	public void setTuesdayLabel(String tuesdayLabel) {
		this.tuesdayLabel = tuesdayLabel;
	}

	public void setWednesdayLabel(String wednesdayLabel) {
		this.wednesdayLabel = wednesdayLabel;
	}

	public void setThursdayLabel(String thursdayLabel) {
		this.thursdayLabel = thursdayLabel;
	}

	public void setFridayLabel(String fridayLabel) {
		this.fridayLabel = fridayLabel;
	}

	public void setSaturdayLabel(String saturdayLabel) {
		this.saturdayLabel = saturdayLabel;
	}

	public void setEverydayLabel(String everydayLabel) {
		this.everydayLabel = everydayLabel;
	}
}
