/*
 * Deferred step of a custom-command save: when run, it reloads the activity's items through the
 * listener that posted it.
 */
package com.dalrotia.smarthome.activity;

final class CustomSaveRunnable implements Runnable {
    final CustomCommandSaveListener parent;

    CustomSaveRunnable(CustomCommandSaveListener customCommandSaveListener) {
        this.parent = customCommandSaveListener;
    }

    public void run() {
        this.parent.activity.refreshItems();
    }
}
