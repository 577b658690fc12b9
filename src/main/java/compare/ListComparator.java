/*
 * Orders items by label, ignoring case, for sorting a list.
 */
package compare;

import java.util.Comparator;

import common.AppInfo;

/**
 * Orders the apps of a list; mode 3, the app list's, by label, ignoring case.
 */
public final class ListComparator implements Comparator<AppInfo> {

    public final Object owner;
    public final int mode;

    public ListComparator(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public int compare(AppInfo a, AppInfo b) {
        // owner and mode take no part, so every instance compares the same way; a null label
        // throws NullPointerException.
        return a.label.compareToIgnoreCase(b.label);
    }
}
