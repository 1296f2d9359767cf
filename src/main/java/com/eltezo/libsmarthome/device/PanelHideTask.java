package com.eltezo.libsmarthome.device;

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
        // Either panel may be unset, so each is checked before hiding.
        if (scene.headerLayout != null)
        {
            scene.headerLayout.setVisibility(8);
        }
        if (scene.listLayout != null)
        {
            scene.listLayout.setVisibility(8);
        }
    }
}
