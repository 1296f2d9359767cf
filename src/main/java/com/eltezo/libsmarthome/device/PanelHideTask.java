package com.eltezo.libsmarthome.device;

class PanelHideTask
    implements Runnable
{

    final SceneEditor scene;

    PanelHideTask(SceneEditor sceneEditor)
    {
        scene = sceneEditor;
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
