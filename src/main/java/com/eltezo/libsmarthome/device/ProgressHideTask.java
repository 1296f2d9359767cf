/*
 * Hides the helper's progress bar if it is visible; progressBar must be set, because it is read
 * without a null check.
 */
package com.eltezo.libsmarthome.device;

import android.view.View;

class ProgressHideTask
    implements Runnable
{

    final SceneTimerListHelper scene;

    ProgressHideTask(SceneTimerListHelper helper)
    {
        scene = helper;
    }

    @Override
    public void run()
    {
        if (scene.progressBar.getVisibility() == View.VISIBLE)
        {
            scene.progressBar.setVisibility(View.GONE);
        }
    }
}
