/*
 * Confirm handler that deletes the gateway account at its bound position by username through the
 * adapter's accountManager. It then sends the broadcast below with no extras.
 */
package com.eltezo.adapter;

import android.content.DialogInterface;
import android.content.Intent;

import com.eltezo.database.GatewayAccount;

class DeleteDataConfirmListener implements DialogInterface.OnClickListener {
    final DeleteDataClickListener parent;
    private final int position;

    DeleteDataConfirmListener(DeleteDataClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reads accounts at confirm time, so the position must still be valid then. The list
        // itself is not modified here.
        parent.adapter.accountManager.deleteGateway(((GatewayAccount) parent.adapter.accounts.get(
                position)).getUsername());
        Intent intent2 = new Intent(
                "com.dalrotia.smarthome.LognActivity_updataUserinfo");
        parent.adapter.context.sendBroadcast(intent2);
    }

}
