/*
 * Deletes from the helper every task whose index is checked in the given SparseBooleanArray,
 * calling deleteTaskAt for each, then reloads the task list and schedules the hide.
 */
package com.eltezo.libsmarthome.device;

import android.util.SparseBooleanArray;

class SceneDeleteTask
    implements Runnable
{

    private final SparseBooleanArray checkedItems;
    final SceneTimerListHelper scene;

    SceneDeleteTask(SceneTimerListHelper helper, SparseBooleanArray sparsebooleanarray)
    {
        scene = helper;
        checkedItems = sparsebooleanarray;
    }

    @Override
    public void run()
    {
        for (int i = 0; i < scene.taskNames.size(); i++)
        {
            if (checkedItems.get(i))
            {
                scene.deleteTaskAt(i);
                try
                {
                    // Waits 20 ms between deletions; an interrupt is only printed and the loop
                    // carries on.
                    Thread.sleep(20L);
                }
                catch(InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }

        scene.reloadTasks();
        scene.scheduleHide();
    }
}
