/*
 * Cancel handler of MonitorFragment's password dialog. It closes inputDialog and checks nothing;
 * the fragment is kept so the field is read at click time.
 */
package com.dalrotia.smarthome.controller;

import android.view.View;

final class MonitorPasswordCancelListener implements android.view.View.OnClickListener
{
    final MonitorFragment fragment;

    MonitorPasswordCancelListener(MonitorFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(View view)
    {
    	// Set by showUserDialog before this button can be clicked.
    	fragment.inputDialog.dismiss();
    }
}
