/*
 * Backs a device settings screen by renaming, deleting and opening a remote-control screen for one
 * device. attachActivity must come first, because it creates the DeviceManager and Serial that the
 * other actions use. The name field and both buttons must be set before initFromIntent, which
 * reads the device and write permission from the intent. createHandler must precede
 * requestUpdateDialog. A rename is checked locally, sent through Serial, recorded in the
 * DeviceManager and then announced by broadcast. A delete goes through Serial first and then the
 * DeviceManager.
 */
package com.eltezo.libsmarthome.device;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.eltezo.libsmarthome.manager.DeviceManager;
import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.Serial;

public class DeviceSettings {

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Set only by initFromIntent. It stays null until then, or if the intent has no "dinfo" extra,
     * and deleteDevice and renameDevice check for that.
     */
    private DeviceInfo deviceInfo;

    private DeviceManager smartHome;

    private Serial serial;

    /**
     * Package-private so SettingsHandler can show the update dialog on this activity.
     */
    Activity activity;

    private EditText nameInput;

    private Button primaryButton, secondaryButton;

    private Handler handler;

    /**
     * Defaults to true when the intent lacks the extra. False disables the name field and hides
     * both buttons.
     */
    private boolean permission;//写权限

    /**
     * Static, so every instance shares it and each openRemoteActivity call overwrites it.
     */
    private static String localOrRemote;

    private String emptyNameMessage;
    private String nameTooLongMessage;
    private String renameSuccessMessage;
    private String renameFailMessage;
    private String unsupportedMessage;

    public void attachActivity(Activity activity) {
        this.activity = activity;
        // Only the first call creates the manager and Serial. Later calls just replace the
        // activity.
        if (smartHome == null) {
            smartHome = new DeviceManager();
            serial = smartHome.getSerial();
        }
    }

    public void openRemoteActivity(Context context, DeviceInfo deviceInfo) {
        if (smartHome.isPermissionGranted()) {
            // With permission the value comes from getExtraText, otherwise from getSeparator. A
            // single space means no remote screen is offered, and the unsupported message is shown
            // instead.
            localOrRemote = smartHome.getExtraText();
        } else {
            localOrRemote = smartHome.getSeparator();
        }

        if (!" ".equals(localOrRemote) && deviceInfo != null) {
            ComponentName cn = new ComponentName("et.song.remoteCon", "et.song.remoteCon.ActivityMain");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The target activity receives the chosen value and the device UId. The launch goes
            // through the attached activity.
            bundle.putString("LocalOrRemote", localOrRemote);
            bundle.putInt("UID", deviceInfo.getUId());
            intent.putExtras(bundle);
            intent.setComponent(cn);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, unsupportedMessage, Toast.LENGTH_SHORT).show();
        }
    }

    public void initFromIntent(Intent intent) {
        deviceInfo = (DeviceInfo) intent.getSerializableExtra("dinfo");
        permission = intent.getBooleanExtra("permission", true);

        if (deviceInfo != null) {
            nameInput.setText(deviceInfo.getDeviceName());
            // Puts the cursor after the last character of the loaded name.
            nameInput.setSelection(deviceInfo.getDeviceName().length());
        }

        if (true == permission) {
            primaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setVisibility(View.VISIBLE);
        } else {
            nameInput.setEnabled(false);
            primaryButton.setVisibility(View.INVISIBLE);
            secondaryButton.setVisibility(View.INVISIBLE);
        }
    }

    public void setPrimaryButton(Button primaryButton) {
        this.primaryButton = primaryButton;
    }

    public void setNameInput(EditText nameInput) {
        this.nameInput = nameInput;
    }

    public void setEmptyNameMessage(String emptyNameMessage) {
        this.emptyNameMessage = emptyNameMessage;
    }

    /**
     * Must run before requestUpdateDialog. Message 21 makes SettingsHandler show the update dialog.
     */
    public void createHandler() {
        handler = new SettingsHandler(this);
    }

    public void setSecondaryButton(Button secondaryButton) {
        this.secondaryButton = secondaryButton;
    }

    public void setNameTooLongMessage(String nameTooLongMessage) {
        this.nameTooLongMessage = nameTooLongMessage;
    }

    public void requestUpdateDialog() {
        handler.sendEmptyMessage(21);
    }

    public void setRenameSuccessMessage(String renameSuccessMessage) {
        this.renameSuccessMessage = renameSuccessMessage;
    }

    public void deleteDevice() {
        if (deviceInfo != null) {
            // The device is removed from Serial first and then from the manager by UId. With no
            // device loaded nothing happens.
            serial.deleteDevice(deviceInfo);
            smartHome.removeDevice(deviceInfo.getUId());
        }
    }

    public void setRenameFailMessage(String renameFailMessage) {
        this.renameFailMessage = renameFailMessage;
    }

    public void goBack() {
        // Goes back as the back key does.
        activity.onBackPressed();
    }

    public void setUnsupportedMessage(String unsupportedMessage) {
        this.unsupportedMessage = unsupportedMessage;
    }

    public void renameDevice(String action) {
        // Surrounding whitespace is dropped, so an input of only spaces counts as empty and shows
        // the empty-name message.
        String newName = nameInput.getText().toString().trim();
        if (newName != null && !newName.equals("")) {
            // The limit counts bytes in the default charset, not characters. For example, 17 ASCII
            // letters pass, but six characters of three UTF-8 bytes each make 18 and are rejected.
            if (newName.getBytes().length > 17) {
                Toast.makeText(activity, nameTooLongMessage, Toast.LENGTH_SHORT).show();
            } else {
                // Without a device nLen stays 0 and the failure message shows. The stored name
                // changes and the broadcast goes out only on success.
                int nLen = deviceInfo != null ? serial.ChangeDeviceName(deviceInfo, newName.getBytes()) : 0;
                if (nLen > 0) {
                    smartHome.renameDevice(deviceInfo.getUId(), newName);
                    Toast.makeText(activity, renameSuccessMessage, Toast.LENGTH_LONG).show();
                    // The broadcast carries only the caller-supplied action, with no extras.
                    Intent modifyName = new Intent(action);
                    activity.sendBroadcast(modifyName);
                } else {
                    Toast.makeText(activity, renameFailMessage, Toast.LENGTH_LONG).show();
                }

            }

        } else {
            Toast.makeText(activity, emptyNameMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
