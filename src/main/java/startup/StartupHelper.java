/*
 * Creates the shared hidden-apps store on the first init call. Later calls keep the store that
 * already exists.
 */
package startup;

import android.content.Context;

import com.timeflow.timevistalauncher.Launcher;

import drawer.HiddenAppsStore;

/**
 * Readies what the app-list loader reads besides the package manager: the hidden-apps store.
 */
public final class StartupHelper {

    public void init(Context context) {
        if (Launcher.hiddenAppsStore == null) {
            Launcher.hiddenAppsStore = new HiddenAppsStore(context);
        }
    }
}
