/*
 * Confirm handler of the camera delete dialog. It reads the uid of the camera at its bound
 * position and sends a broadcast with action 10, cameraflag "delete" and that uid. The cameras
 * list itself is not changed here.
 */
package com.eltezo.adapter;

import android.content.DialogInterface;
import android.content.Intent;

import com.eltezo.libsmarthome.datainfo.CameraDevice;

class CameraDeleteListener implements DialogInterface.OnClickListener {
    final CameraMenuItemListener parent;
    private final int position;

    CameraDeleteListener(CameraMenuItemListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The chain parent.parent.adapter runs CameraMenuItemListener, then
        // CameraMenuClickListener, then CameraListAdapter.
        String uid = ((CameraDevice) parent.parent.adapter.cameras.get(position))
                .getUid();
        // One broadcast goes out per entry whose uid matches, so two entries with the same uid
        // send two. A null uid sends none.
        for (int i = 0; i < parent.parent.adapter.cameras.size(); i++) {
            if (uid != null
                    && uid.equals(((CameraDevice) parent.parent.adapter.cameras.get(i))
                    .getUid())) {
                Intent upintent = new Intent();
                upintent.setAction("com.feibi.callback");
                upintent.putExtra("action", 10);
                upintent.putExtra("cameraflag", "delete");
                upintent.putExtra("updateuid", uid);
                // Limits delivery to receivers in this app's own package.
                upintent.setPackage(parent.parent.adapter.context.getPackageName());
                parent.parent.adapter.context.sendBroadcast(upintent);
            }
        }

    }

}
