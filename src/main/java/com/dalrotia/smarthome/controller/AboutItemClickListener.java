/*
 * Handles taps in the About menu dialog by position. Position 0 starts an update check on a new
 * thread when Wi-Fi is connected, 1 asks the gateway for its info and shows a progress dialog, and
 * 2 opens HelpActivity. These positions rely on the order of AboutFragment.menuItems.
 */
package com.dalrotia.smarthome.controller;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dalrotia.smarthome.R;
import com.dalrotia.smarthome.activity.HelpActivity;

class AboutItemClickListener implements AdapterView.OnItemClickListener {
    AboutItemClickListener(AboutFragment outer) {
        this.outer = outer;
    }

    final AboutFragment outer;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (position) {
            case 0: {
                ConnectivityManager connectivityManager = (ConnectivityManager)
                        outer.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                // Only the Wi-Fi network's state is checked, so a device that is online through
                // mobile data alone gets the Wi-Fi error toast and no check.
                NetworkInfo.State state = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                if (state == NetworkInfo.State.CONNECTED) {
                    // The check fetches a version code over the network, so it runs off the main
                    // thread and reports back through outer.handler.
                    new Thread(new VersionCheckTask(this)).start();
                } else {
                    CharSequence sz = outer.getString(R.string.sz_wifi_exception);
                    Toast.makeText(outer.getActivity(), sz, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 1:
                // The info request is sent first, and then a progress dialog with the loading text
                // is created and shown.
                outer.serial.getGateWayInfo();
                outer.dialogHelper.createProgressDialog(R.style.CustomProgressDialog, outer.getString(R.string.loading));
                outer.dialogHelper.showProgressDialog();
                break;
            case 2: {
                Intent intent = new Intent(outer.getActivity(), HelpActivity.class);
                outer.getActivity().startActivity(intent);
            }
        }
    }
}
