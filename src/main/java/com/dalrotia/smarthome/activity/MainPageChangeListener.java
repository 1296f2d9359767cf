/*
 * Keeps the bottom radio buttons in step with swipes: pages 0 to 4 check area, scene, device,
 * monitor and system, and other positions are ignored. MainTabClickListener maps the same buttons
 * back to these indexes, so the two must change together.
 */
package com.dalrotia.smarthome.activity;

public class MainPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

	final MainActivity activity;

	public MainPageChangeListener(MainActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			activity.areaRadio.setChecked(true);
			break;
		case 1:
			activity.sceneRadio.setChecked(true);
			break;
		case 2:
			activity.deviceRadio.setChecked(true);
			break;
		case 3:
			activity.monitorRadio.setChecked(true);
			break;
		case 4:
			activity.rbSystem.setChecked(true);
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
