/*
 * Runs the timer list of one device over DeviceManager's serial link. startLoading clears the list
 * and asks the serial for timers; replies arrive one at a time through addTimerFromIntent, and a
 * delayed task hides the progress bar. Selection lives in DeviceTimerRowHelper's checked array and
 * edit-mode flag, which toggleSelection, toggleSelectAll, deselectAll and deleteSelected keep in
 * step with selectedCount. setActivity, applyIntent and showDeviceName must run before loading,
 * because they create the serial, the timer list and the device uid.
 */
package com.eltezo.libsmarthome.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltezo.libsmarthome.manager.DeviceManager;
import com.eltezo.ui.DeviceTimerRowHelper;
import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.Serial;
import com.eltezo.zllctl.TimerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs the timer list screen. allSelected and selectedCount are static, so they persist across
 * instances.
 */
public class DeviceTimerListHelper {
	private Activity activity;
	private DeviceManager controller;
	private Serial serial;
	private Button selectAllButton;
	ProgressBar progressBar;
	RelativeLayout upperPanel;
	LinearLayout lowerPanel;
	private String selectText;
	private String deselectText;
	List timers;
	private static boolean allSelected = false;
	private static int selectedCount = 0;
	private Animation showAnimation;
	private Animation hideAnimation;
	private DeviceInfo deviceInfo;
	private TextView nameView;
	/**
	 * Holds -1 until showDeviceName copies the device's uid; it both filters incoming timers and
	 * is sent as the uid extra in openActivity.
	 */
	private int uid = -1;
	/**
	 * Built when the helper is constructed, so the delayed tasks run on that thread's looper.
	 */
	private Handler handler = new Handler();

	public static int getCheckedCount() {
		return selectedCount;
	}

	/**
	 * Hides the progress bar after 3 s, whether or not any timer arrived.
	 */
	private void scheduleHideProgress() {
		Runnable task = new HideProgressTask(this);
		
		handler.postDelayed(task, 3000);
	}
	
	/**
	 * Posts a RefreshTask 40 ms later on the handler's thread.
	 */
	final void scheduleRefresh() {
		Runnable task = new RefreshTask(this);
		
		handler.postDelayed(task, 40);
	}

	public void deleteTimer(int position) {
		// position indexes timers, so it must match the adapter's order.
		serial.deleteTimer((TimerInfo) timers.get(position));
	}

	public void loadAnimations(int show, int hide) {
		showAnimation = AnimationUtils.loadAnimation(activity, show);
		hideAnimation = AnimationUtils.loadAnimation(activity, hide);
	}

	public void toggleSelection(int position, CheckBox checkBox) {
		checkBox.toggle();
		
		DeviceTimerRowHelper.getCheckedStates().put(position, checkBox.isChecked());
		
		// In edit mode deselectAll runs after the new state is stored, so it clears that position
		// too and leaves edit mode. The count change below still follows the checkbox.
		if(DeviceTimerRowHelper.isEditMode()) {
			deselectAll();
		} else {
			DeviceTimerRowHelper.setEditMode(true);
		}
		
		// Example: outside edit mode, tapping an unchecked box at position 2 stores true, turns
		// edit mode on and raises selectedCount from 0 to 1.
		if(checkBox.isChecked()) {
			selectedCount ++;
		} else {
			selectedCount --;
		}
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
		// Only the first call builds the DeviceManager and serial; later calls just swap the
		// activity used for animations and intents.
		if(controller == null) {
			controller = new DeviceManager();
			serial = controller.getSerial();
		}
	}

	public void applyIntent(Intent intent) {
		// Null when the intent has no dinfo extra; showDeviceName then leaves uid at -1.
		deviceInfo = (DeviceInfo) intent.getSerializableExtra("dinfo");
		
		// A fresh list per intent. applyIntent must run before timers are loaded or added.
		timers = new ArrayList<TimerInfo>();
	}

	public void setSelectAllButton(Button selectAllButton) {
		this.selectAllButton = selectAllButton;
	}

	public void setLowerPanel(LinearLayout lowerPanel) {
		this.lowerPanel = lowerPanel;
	}

	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public void setUpperPanel(RelativeLayout upperPanel) {
		this.upperPanel = upperPanel;
	}

	public void setNameView(TextView nameView) {
		this.nameView = nameView;
	}

	public void openActivity(Class cls) {
		Intent intent = new Intent(activity, cls);
		// uid is still -1 here if showDeviceName has not run or found no device.
		intent.putExtra("uid", uid);
		intent.putExtra("dinfo", deviceInfo);
		activity.startActivity(intent);
	}

	public void setSelectText(String selectText) {
		this.selectText = selectText;
	}

	public List addTimerFromIntent(Intent intent) {
		if(progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setVisibility(View.GONE);
		}
		
		// Timers for other devices are dropped. uid is -1 until showDeviceName runs, and a missing
		// extra reads as 0.
		int timerUid = intent.getIntExtra("uid", 0);
		// Example: with uid 7, an intent carrying uid 7 appends its timerInfo, while one carrying
		// 3, or no uid at all, leaves the list unchanged.
		if(uid == timerUid) {
			TimerInfo timerInfo = (TimerInfo) intent.getSerializableExtra(
					"timerInfo");
			timers.add(timerInfo);
		}
		
		// The same list object is returned every time, so an adapter holding it sees later
		// additions and clears.
		return timers;
	}

	public void showDeviceName() {
		if(deviceInfo != null) {
			if(nameView != null) {
				nameView.setText(deviceInfo.getDeviceName());
			}
			
			uid = deviceInfo.getUId();
		}
	}

	public void setDeselectText(String deselectText) {
		this.deselectText = deselectText;
	}

	public void startLoading() {
		if(progressBar.getVisibility() == View.GONE) {
			progressBar.setVisibility(View.VISIBLE);
		}
		// Results arrive later through addTimerFromIntent.
		refreshTimers();
		scheduleHideProgress();
	}

	public void refreshTimers() {
		if(timers != null && !timers.isEmpty()) {
			// Cleared in place rather than replaced, so lists already returned by
			// addTimerFromIntent stay current.
			timers.clear();
		}
		// This only sends the request; nothing is added to timers here.
		serial.getTimers();
	}

	public void deleteSelected() {
		SparseBooleanArray checkedStates = DeviceTimerRowHelper.
				getCheckedStates();
		
		// Deletion runs on its own thread, and edit mode ends at once without waiting for it.
		Thread deleteThread = new Thread(new BatchDeleteTask(this, 
				checkedStates));
		deleteThread.start();
		
		DeviceTimerRowHelper.setEditMode(false);
	}

	public void toggleAnimatedPanels() {
		// Each panel toggles on its own visibility, so panels that are out of step stay out of
		// step.
		if(upperPanel.getVisibility() == View.GONE) {
			upperPanel.startAnimation(showAnimation);
			upperPanel.setVisibility(View.VISIBLE);
		} else {
			upperPanel.startAnimation(hideAnimation);
			upperPanel.setVisibility(View.GONE);
		}
		
		if(lowerPanel.getVisibility() == View.GONE) {
			lowerPanel.startAnimation(showAnimation);
			lowerPanel.setVisibility(View.VISIBLE);
		} else {
			lowerPanel.startAnimation(hideAnimation);
			lowerPanel.setVisibility(View.GONE);
		}
	}
	
	public void toggleSelectAll() {
		// selectedCount follows: none, or every timer.
		if(allSelected) {
			allSelected = false;
			selectedCount = 0;
			selectAllButton.setText(selectText);
			for(int i = 0; i < timers.size(); i++) {
				DeviceTimerRowHelper.getCheckedStates().put(i, false);
			}
		} else {
			allSelected = true;
			// Example: with 4 timers, selecting all sets positions 0 to 3 to true and
			// selectedCount to 4; a second press sets them false and the count to 0.
			selectedCount = timers.size();
			selectAllButton.setText(deselectText);
			for(int i = 0; i < timers.size(); i++) {
				DeviceTimerRowHelper.getCheckedStates().put(i, true);
			}
		}
	}
	
	public void deselectAll() {
		// Only positions below timers.size() are visited. Example: with 3 timers and positions 0
		// and 2 checked, selectedCount drops by 2.
		for(int i = 0; i < timers.size(); i++) {
			// SparseBooleanArray.get returns false for missing keys, so only checked positions
			// lower selectedCount.
			if(DeviceTimerRowHelper.
					getCheckedStates().get(i)) {
				DeviceTimerRowHelper.getCheckedStates().put(i, false);
				selectedCount --;
			}
		}
		
		// Unlike toggleSelectAll, this leaves allSelected and the button text as they were.
		DeviceTimerRowHelper.setEditMode(false);
	}
}
