/*
 * Shows gateway info when the getgatewayinfo broadcast arrives. It inflates the version dialog
 * layout and looks up the account, gateway-version and software-version text views. It then passes
 * those views, with the received intent, to dialogHelper.showVersionInfo.
 */
package com.dalrotia.smarthome.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalrotia.smarthome.R;

class GatewayInfoReceiver extends BroadcastReceiver {
    GatewayInfoReceiver(AboutFragment outer) {
        super();
        this.outer = outer;
    }

    final AboutFragment outer;

    @Override
    public void onReceive(Context context, Intent intent) {
        String receiverValue = intent.getAction();
        // Any other action is ignored.
        if (receiverValue.equals("com.dalrotia.smarthome.getgatewayinfo")) {
            View view = outer.getActivity().getLayoutInflater().inflate(R.layout.dialog_version, null);
            TextView uidText = (TextView) view.findViewById(R.id.version_tv_account);
            TextView gatewayVersionText = (TextView) view.findViewById(R.id.version_tv_gateway);
            TextView appVersionText = (TextView) view.findViewById(R.id.version_tv_software);
            outer.dialogHelper.showVersionInfo(intent, view, uidText, gatewayVersionText, appVersionText);
        }
    }
}
