/*
 * Carries a task id, an owner and data from a background job to the main thread, where run acts on
 * the id. Only id 6 does anything: it casts data to the app list and hands the list to the drawer
 * adapter. Any other id does nothing.
 */
package tasks;

import com.timeflow.timevistalauncher.Launcher;

import common.AppInfo;

import java.util.ArrayList;

/**
 * Work a background task posts to the main thread, picked by its id: 6 hands the loaded, sorted app
 * list to the drawer.
 */
public final class UiTask implements Runnable {

    public final int taskId;
    public final Object owner;
    public final Object data;

    public UiTask(int taskId, Object owner, Object data) {
        this.taskId = taskId;
        this.owner = owner;
        this.data = data;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (taskId) {
            case 6:
                // data must be an ArrayList of AppInfo, or the cast fails. Launcher.instance must
                // be set before this runs.
                Launcher.instance.drawerAdapter.setApps((ArrayList<AppInfo>) data);
                break;
        }
    }
}
