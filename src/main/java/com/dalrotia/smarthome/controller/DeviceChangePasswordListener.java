/*
 * Save handler for DeviceFragment's password change form. The three input fields go to
 * deviceManager.changePassword, which does all the checking, and this class acts only on the int
 * it returns. On success it closes the edit dialog first, then userDialog, and shows the success
 * toast.
 */
package com.dalrotia.smarthome.controller;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dalrotia.smarthome.R;

final class DeviceChangePasswordListener implements View.OnClickListener
{
    /**
     * Kept as views, not strings, so changePassword reads their current text when Save is clicked.
     */
    private final EditText oldPassword;
    private final EditText newPassword;
    private final EditText confirmPassword;
    final DeviceFragment fragment;

    DeviceChangePasswordListener(DeviceFragment fragment, EditText oldPassword, EditText newPassword, EditText confirmPassword)
    {
        this.fragment = fragment;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
    }

    public void onClick(View view)
    {
        // Both dialogs close only when changePassword returns a positive value. On failure they
        // stay open for another attempt.
        if(fragment.deviceManager.changePassword(fragment.getActivity(), oldPassword, newPassword, confirmPassword) > 0)
        {
        	fragment.userEditDialog.dismiss();
        	fragment.userDialog.dismiss();
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.sz_change_suc), Toast.LENGTH_SHORT).show();
        }
    }
}
