package com.dalrotia.smarthome.controller;

import android.view.View;
import android.widget.EditText;

final class NameConfirmListener implements View.OnClickListener
{
    private final EditText nameInput;
    final MonitorFragment fragment;

    NameConfirmListener(MonitorFragment fragment, EditText editText)
    {
        this.fragment = fragment;
        nameInput = editText;
    }

    public void onClick(View view)
    {
        // Only a positive result closes the dialog. Otherwise it stays open for another try.
        if(fragment.cameraManager.checkPassword(fragment.getActivity(), nameInput) > 0)
        {
        	fragment.inputDialog.dismiss();
        }
    }
}
