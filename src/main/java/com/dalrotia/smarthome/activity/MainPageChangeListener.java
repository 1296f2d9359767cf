package com.dalrotia.smarthome.activity;

public class MainPageChangeListener implements android.support.v4.view.bn {

	final MainActivity activity;

	public MainPageChangeListener(MainActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void a(int position) {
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
			activity.monitoringRadio.setChecked(true);
			break;
		case 4:
			activity.rbSystem.setChecked(true);
			break;
		}
	}

	@Override
	public void a(int position, float offset, int offsetPixels) {
	}

	@Override
	public void b(int state) {
	}
}
