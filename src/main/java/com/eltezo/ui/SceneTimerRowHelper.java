/*
 * Fills one scene timer row: the title, the time and the weekday text come from two parallel lists
 * indexed by position, and the checkbox is shown only in edit mode. Check states live in a static
 * SparseBooleanArray. The constructor replaces it and seeds every timer as false, so all helpers
 * and SceneTimerCheckListener share the newest map. The weekday labels must be set through the
 * setters before bindView, because formatLabels reads them.
 */
package com.eltezo.ui;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltezo.zllctl.TaskTimerAction;

import java.util.List;

public class SceneTimerRowHelper {

	private List timerActions;
	private List titles;
	Context context;

	/**
	 * Static, so one switch governs every helper; bindView reads it again on each bind.
	 */
	private static boolean editMode = false;
	// work mode bits, checked in this order when building the label text
	private byte[] bitMasks = { (byte) 0x40, (byte) 0x01, (byte) 0x02,
			(byte) 0x04, (byte) 0x08, (byte) 0x10, (byte) 0x20 };
	private String mondayLabel, tuesdayLabel, wednesdayLabel, thursdayLabel, fridayLabel, saturdayLabel, sundayLabel;
	private String everydayLabel;

	static SparseBooleanArray checkedStates;

	/**
	 * Leaves context, the lists and checkedStates unset; only the three-argument constructor
	 * prepares what bindView and countChecked use.
	 */
	public SceneTimerRowHelper() {

	}

	public SceneTimerRowHelper(Context context, List timerActions, List titles) {
		this.context = context;
		this.timerActions = timerActions;
		this.titles = titles;

		// A fresh map per helper: the states of any previous list are dropped, and all positions
		// start unchecked.
		checkedStates = new SparseBooleanArray();
		initCheckedStates();

	}

	// joins the labels of all set bits; if all seven are set, everydayLabel is used
	private String formatLabels(byte workmode) {
		StringBuilder stringBuilder = new StringBuilder();
		int m = 0;
		for (int i = 0; i < 7; i++) {

			// Each mask isolates one bit, so the AND is either 0, which matches no case, or the
			// mask itself. Example: workmode 0x41 gives 64 at i = 0 and 1 at i = 1, so Sunday's
			// label comes before Monday's.
			switch (workmode & bitMasks[i]) {

			case 1:
				stringBuilder.append(mondayLabel + ". ");
				m++;
				break;
			case 2:
				stringBuilder.append(tuesdayLabel + ". ");
				m++;
				break;
			case 4:
				stringBuilder.append(wednesdayLabel + ". ");
				m++;
				break;
			case 8:
				stringBuilder.append(thursdayLabel + ". ");
				m++;
				break;
			case 16:
				stringBuilder.append(fridayLabel + ". ");
				m++;
				break;
			case 32:
				stringBuilder.append(saturdayLabel);
				m++;
				break;
			case 64:
				stringBuilder.append(sundayLabel + ". ");
				m++;
				break;
			}

		}

		// m counts the set bits among the seven masks; 0x7F sets all of them and yields
		// everydayLabel instead of the joined list.
		if (m == 7) {
			return everydayLabel;
		} else {

			return stringBuilder.toString().trim();
		}
	}

	private String formatTime(byte h, byte m) {
		// Plain decimals: h 7 and m 5 give "7:5".
		String hString = "" + h + ":" + m;

		return hString.trim();
	}

	public static void setEditMode(boolean editmode) {
		editMode = editmode;
	}

	public static SparseBooleanArray getCheckedStates() {
		return checkedStates;
	}

	public static boolean isEditMode() {
		return editMode;
	}

	private void initCheckedStates() {
		for (int i = 0; i < timerActions.size(); i++) {
			checkedStates.put(i, false);
		}
	}

	public int countChecked() {
		// Counts only positions 0 to size-1; SparseBooleanArray.get reads a missing key as false.
		int c = 0;
		for (int i = 0; i < timerActions.size(); i++)
			if (checkedStates.get(i) == true)
				c++;

		return c;
	}

	public void bindView(int pos, CheckBox checkBox, TextView title,
			TextView time, TextView labels, String action) {

		// Visibility is reset on every bind, because a recycled row may still carry the other
		// state.
		if (editMode)
			checkBox.setVisibility(View.VISIBLE);
		else
			checkBox.setVisibility(View.GONE);

		// titles and timerActions are read at the same position, so the two lists must stay
		// aligned.
		title.setText((CharSequence) titles.get(pos));
		time.setText(formatTime(((TaskTimerAction) timerActions.get(pos)).getH(),
				((TaskTimerAction) timerActions.get(pos)).getM()));
		labels.setText(formatLabels(((TaskTimerAction) timerActions.get(pos))
				.getWorkMode()));

		// The listener for this position is attached first, so a recycled box never reports to its
		// old position.
		checkBox.setOnCheckedChangeListener(new SceneTimerCheckListener(this, action, pos));
		// setChecked runs the new listener only when the state changes; the listener then writes
		// the same value back to the map and sends the action broadcast.
		checkBox.setChecked(checkedStates.get(pos));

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
