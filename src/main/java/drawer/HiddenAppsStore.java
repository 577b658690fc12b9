/*
 * Wraps the "launcher" preferences file to load and save the set of hidden app keys.
 */
package drawer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The apps hidden from the drawer: their component keys "package/class", kept in the launcher's
 * settings as the string set "hidden_apps".
 */
public final class HiddenAppsStore {

    public final SharedPreferences prefs;

    public HiddenAppsStore(Context context) {
        this.prefs = context.getSharedPreferences("launcher", Context.MODE_PRIVATE);
    }

    /** The hidden apps' keys, or null when no app was ever hidden. */
    public HashSet<String> getHiddenApps() {
        Set<String> keys = prefs.getStringSet("hidden_apps", null);
        // Returns a copy, because the set from getStringSet must not be modified; callers may edit
        // the copy and hand it to setHiddenApps.
        return keys == null ? null : new HashSet<>(keys);
    }

    public void setHiddenApps(Set<String> keys) {
        // The stored set replaces the previous one whole and is written with apply.
        prefs.edit().putStringSet("hidden_apps", keys).apply();
    }
}
