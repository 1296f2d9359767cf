/*
 * Handles taps on the main screen's tabs and on the smart shortcut panel. Tab buttons switch the
 * pager to the index that MainPageChangeListener maps back to the same button. Sensor views open
 * the sensor dialog with kind 1, 2 or 3. Panel shortcuts hide the panel frame, show the pager and
 * tab bar, and jump to a page.
 */
package com.dalrotia.smarthome.activity;

import android.view.View;

import com.dalrotia.smarthome.R;

class MainTabClickListener implements View.OnClickListener {

	final MainActivity activity;

	MainTabClickListener(MainActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_sence:
			activity.viewPager.setCurrentItem(1);
			break;
		case R.id.rb_area:
			activity.viewPager.setCurrentItem(0);
			break;
		case R.id.rb_monitoring:
			activity.viewPager.setCurrentItem(3);
			break;
		case R.id.rb_device:
			activity.viewPager.setCurrentItem(2);
			break;
		case R.id.rb_system:
			activity.viewPager.setCurrentItem(4);
			break;
		// The argument selects which sensor the dialog shows: 1, 2 and 3 for the three sensor
		// views in this order.
		case R.id.smart_bt_pm25:
			activity.showSensorDialog(1);
			break;
		case R.id.smart_tv_temp:
			activity.showSensorDialog(2);
			break;
		case R.id.smart_bt_hr:
			activity.showSensorDialog(3);
			break;
		// Each shortcut restores the pager and tab bar because the panel frame was shown in their
		// place.
		case R.id.smart_rb_area:
			activity.smartFrame.setVisibility(View.GONE);
			activity.viewPager.setVisibility(View.VISIBLE);
			activity.mainRadioGroup.setVisibility(View.VISIBLE);
			activity.viewPager.setCurrentItem(0);
			// Checking the area button directly covers the case where page 0 is already current,
			// because ViewPager does not call onPageSelected when the page does not change.
			activity.areaRadio.setChecked(true);
			break;
		case R.id.smart_rb_scene:
			activity.smartFrame.setVisibility(View.GONE);
			activity.viewPager.setVisibility(View.VISIBLE);
			activity.mainRadioGroup.setVisibility(View.VISIBLE);
			activity.viewPager.setCurrentItem(1);
			break;
		case R.id.smart_rb_device:
			activity.smartFrame.setVisibility(View.GONE);
			activity.viewPager.setVisibility(View.VISIBLE);
			activity.mainRadioGroup.setVisibility(View.VISIBLE);
			activity.viewPager.setCurrentItem(2);
			break;
		case R.id.smart_rb_monitor:
			activity.smartFrame.setVisibility(View.GONE);
			activity.viewPager.setVisibility(View.VISIBLE);
			activity.mainRadioGroup.setVisibility(View.VISIBLE);
			activity.viewPager.setCurrentItem(3);
			break;
		// Switching the page before showing the views gives the same result as the other
		// shortcuts, since all of it happens in one UI-thread call.
		case R.id.smart_rb_about:
			activity.viewPager.setCurrentItem(4);
			activity.smartFrame.setVisibility(View.GONE);
			activity.viewPager.setVisibility(View.VISIBLE);
			activity.mainRadioGroup.setVisibility(View.VISIBLE);
			break;
		}
	}
	
}
