/*
 * Save button of the custom-command dialog: it checks the name and command fields, writes a
 * CustomInfo row for the activity's selected slot, refreshes the grid and closes the dialog. The
 * slot id, image path, store and adapter all come from shared fields of CustomContorlActivity, so
 * selectedIndex and pendingImagePath must be set before the button is pressed.
 */
package com.dalrotia.smarthome.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.eltezo.database.CustomInfo;
import com.dalrotia.smarthome.R;

final class CustomCommandSaveListener implements View.OnClickListener {
    private final EditText commandInput;
    private final AlertDialog dialog;
    private final EditText nameInput;
    final CustomContorlActivity activity;

    CustomCommandSaveListener(CustomContorlActivity customContorlActivity, EditText nameInput, EditText commandInput,
                              AlertDialog dialog) {
        this.activity = customContorlActivity;
        this.nameInput = nameInput;
        this.commandInput = commandInput;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // Both inputs are trimmed, so a field that holds only spaces counts as empty; it shows its
        // prompt and nothing is saved.
        String name = this.nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this.activity.context, this.activity.getString(R.string.input_name_tips), Toast.LENGTH_SHORT).show();
            return;
        }
        String command = this.commandInput.getText().toString().trim();
        if (TextUtils.isEmpty(command)) {
            Toast.makeText(this.activity.context, this.activity.getString(R.string.str_command_input), Toast.LENGTH_SHORT).show();
            return;
        }
        CustomInfo info = new CustomInfo();
        info.setId(this.activity.selectedIndex);
        info.setPath(this.activity.pendingImagePath);
        info.setName(name);
        info.setCommand(command);
        // A positive result from hasCustomId means the slot already has a row, so that row is
        // updated; zero or less inserts a new one.
        if (this.activity.store.hasCustomId(this.activity.selectedIndex) > 0) {
            this.activity.store.updateCustom(info);
        } else {
            this.activity.store.insertCustom(info);
        }
        // The refresh is posted to a new Handler on the current thread's Looper, so refreshItems
        // runs after this click handler returns, not during it.
        new Handler().post(new CustomSaveRunnable(this));
        // gridAdapter may be null, and then only the posted refresh updates the items.
        if (this.activity.gridAdapter != null) {
            this.activity.gridAdapter.notifyDataSetChanged();
        }
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
