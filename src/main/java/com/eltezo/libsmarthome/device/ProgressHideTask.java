package com.eltezo.libsmarthome.device;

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
        // progressBar must be set. Only a visible spinner is hidden.
        if (scene.progressBar.getVisibility() == 0)
        {
            scene.progressBar.setVisibility(8);
        }
    }
}
