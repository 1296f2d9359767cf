/*
 * Cancel handler for MonitorFragment's edit dialog. editDialog is read at click time, so it must
 * be assigned before the button can be clicked.
 */
package com.dalrotia.smarthome.controller;

import android.view.View;

final class MonitorChangeCancelListener implements android.view.View.OnClickListener
{
    final MonitorFragment fragment;

    MonitorChangeCancelListener(MonitorFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(View view)
    {
    	// Closes only the edit dialog; the password dialog beneath stays open.
    	fragment.editDialog.dismiss();
    }
}
