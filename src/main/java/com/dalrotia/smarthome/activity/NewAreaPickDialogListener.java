/*
 * Starts getting a picture for a new area from the source dialog. Position 0 opens a content
 * picker for any image type, returning with request code 1. Position 1 opens the camera, returning
 * with code 2. The dialog closes after either launch.
 */
package com.dalrotia.smarthome.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class NewAreaPickDialogListener implements AdapterView.OnItemClickListener {
	final NewAreaActivity activity;
	private final AlertDialog dialog;

	NewAreaPickDialogListener(NewAreaActivity activity, AlertDialog dialog) {
	    this.activity = activity;
	    this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0:
			Intent intent = new Intent();
			/* 开启Pictures画面Type设定为image */
			intent.setType("image/*");
			/* 使用Intent.ACTION_GET_CONTENT这个Action */
			intent.setAction(Intent.ACTION_GET_CONTENT);
			/* 取得相片后返回本画面 */
			activity.startActivityForResult(intent, 1);
			dialog.dismiss();
			break;
		case 1:
			Intent getImageByCamera = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			// The activity's onActivityResult has to tell the two sources apart by request codes 1
			// and 2.
			activity.startActivityForResult(getImageByCamera, 2);
			dialog.dismiss();
			break;
		}		
	}
	
}
