/*
 * When run, hides the helper's header and list layouts, skipping either one that is null; as these
 * are view changes, it must run on the UI thread.
 */
package com.eltezo.libsmarthome.device;

import android.view.View;

class PanelHideTask
    implements Runnable
{

    final SceneTimerListHelper scene;

    PanelHideTask(SceneTimerListHelper helper)
    {
        scene = helper;
    }

    @Override
    public void run()
    {
        if (scene.headerLayout != null)
        {
            scene.headerLayout.setVisibility(View.GONE);
        }
        if (scene.listLayout != null)
        {
            scene.listLayout.setVisibility(View.GONE);
        }
    }
}
