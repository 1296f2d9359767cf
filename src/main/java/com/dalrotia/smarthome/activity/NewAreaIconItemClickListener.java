/*
 * Applies an icon preset picked in the mode dialog to the new area. It sets the icon image, fills
 * the name field with the preset name with the cursor at its end, records the icon id in the
 * controller, and closes the dialog.
 */
package com.dalrotia.smarthome.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.eltezo.adapter.ModeAdapter;
import com.user.custom.AreaIcon;

class NewAreaIconItemClickListener implements AdapterView.OnItemClickListener {
	final NewAreaActivity activity;
	private final ModeAdapter adapter;
	private final AlertDialog dialog;

	NewAreaIconItemClickListener(NewAreaActivity activity, ModeAdapter adapter, AlertDialog dialog) {
	    this.activity = activity;
	    this.adapter = adapter;
	    this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		 
		 AreaIcon area = (AreaIcon) adapter.getItem(position);
		 activity.iconView.setImageResource(area.getIconRes());
		 // Whatever was typed, the field ends up holding exactly the preset name.
		 if(!activity.nameEdit.getText().toString().trim().equals("")){
		 activity.nameEdit.setText(""); 
		 }
		 activity.nameEdit.setText(area.getName()); 
		 // The cursor goes after the last character; for example, a 7-letter name gives selection
		 // index 7.
		 activity.nameEdit.setSelection(area.getName().length());
		 activity.controller.setImagePath(area.getIconId());
		 dialog.dismiss();
	}
	
}
