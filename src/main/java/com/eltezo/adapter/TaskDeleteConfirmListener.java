/*
 * Deletes a confirmed task in four steps: through the adapter's Serial by name, from the adapter's
 * list by position, from the DeviceManager by name, and then a broadcast with the LinkTaskActivity
 * updataTask action and no extras.
 */
package com.eltezo.adapter;

import android.content.DialogInterface;
import android.content.Intent;

import com.eltezo.libsmarthome.datainfo.LinkTaskItem;

class TaskDeleteConfirmListener implements DialogInterface.OnClickListener {
    final TaskDeleteClickListener listener;
    private final int position;
    
    TaskDeleteConfirmListener(TaskDeleteClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The name must be read before the list removal, because removing shifts every later task
        // down one index.
        String taskName = 
            ((LinkTaskItem) this.listener.adapter.tasks.get(this.position)).getTaskName();
        this.listener.adapter.serial.deleteTask(taskName);
        this.listener.adapter.tasks.remove(this.position);
        this.listener.adapter.helper.removeTask(taskName);
        Intent intent = new Intent("com.dalrotia.smarthome.LinkTaskActivity.updataTask");
        this.listener.adapter.context.sendBroadcast(intent);
    }
}
