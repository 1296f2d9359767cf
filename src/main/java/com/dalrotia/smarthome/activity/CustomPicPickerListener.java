/*
 * Opens a dialog listing the image sources from the pic_res string array and hands item taps to
 * PicPickerItemListener. That listener gets this listener and the dialog, so it can reach the
 * activity and close the dialog.
 */
package com.dalrotia.smarthome.activity;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalrotia.smarthome.R;

final class CustomPicPickerListener implements View.OnClickListener {
    final CustomContorlActivity activity;

    CustomPicPickerListener(CustomContorlActivity customContorlActivity) {
        this.activity = customContorlActivity;
    }

    public void onClick(View v) {
        View selectView = LayoutInflater.from(this.activity.context).inflate(R.layout.pic_select, null);
        AlertDialog selectDialog = new AlertDialog.Builder(this.activity.context).create();
        selectDialog.setView(selectView, 0, 0, 0, 0);
        // The dialog is shown before the list is filled; the list view is already part of
        // selectView, so it can be set up after show.
        selectDialog.show();
        ListView picSelect = (ListView) selectView.findViewById(R.id.lv_picselect);
        picSelect.setAdapter(new ArrayAdapter(this.activity.context, android.R.layout.simple_list_item_1,
                this.activity.getResources().getStringArray(R.array.pic_res)));
        picSelect.setOnItemClickListener(new PicPickerItemListener(this, selectDialog));
    }
}
