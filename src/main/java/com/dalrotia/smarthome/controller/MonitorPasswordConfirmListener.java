/*
 * Save handler of MonitorFragment's password dialog. deviceManager.checkPassword reads the input
 * field and does the validation, and this class acts only on its int result.
 */
package com.dalrotia.smarthome.controller;

import android.view.View;
import android.widget.EditText;

final class MonitorPasswordConfirmListener implements View.OnClickListener
{
    /**
     * Held as the view so its text is read when Save is clicked.
     */
    private final EditText passwordInput;
    final MonitorFragment fragment;

    MonitorPasswordConfirmListener(MonitorFragment fragment, EditText passwordInput)
    {
        this.fragment = fragment;
        this.passwordInput = passwordInput;
    }

    public void onClick(View view)
    {
        // Only a positive result closes the dialog. Otherwise it stays open for another try.
        if(fragment.deviceManager.checkPassword(fragment.getActivity(), passwordInput) > 0)
        {
        	fragment.inputDialog.dismiss();
        }
    }
}
