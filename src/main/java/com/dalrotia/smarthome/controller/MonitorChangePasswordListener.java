/*
 * Save handler for MonitorFragment's password change form. The three fields go to
 * deviceManager.changePassword, which does all the checking, and this class acts only on the int
 * it returns.
 */
package com.dalrotia.smarthome.controller;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dalrotia.smarthome.R;

final class MonitorChangePasswordListener implements View.OnClickListener
{
    /**
     * Kept as views so changePassword reads their current text when Save is clicked, not their
     * text at construction.
     */
    private final EditText oldPassword;
    private final EditText newPassword;
    private final EditText confirmPassword;
    final MonitorFragment fragment;

    MonitorChangePasswordListener(MonitorFragment fragment, EditText oldPassword, EditText newPassword, EditText confirmPassword)
    {
        this.fragment = fragment;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
    }

    public void onClick(View view)
    {
        // The edit dialog is opened from the password dialog, so success closes both. On failure
        // both stay open for a retry.
        if(fragment.deviceManager.changePassword(fragment.getActivity(), oldPassword, newPassword, confirmPassword) > 0)
        {
        	fragment.editDialog.dismiss();
        	fragment.inputDialog.dismiss();
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.sz_change_suc), Toast.LENGTH_SHORT).show();
        }
    }
}
