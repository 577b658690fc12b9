/*
 * Holds a launcher and an item. On build, it asks the launcher to create an item's home view and
 * stores the result in view for the caller to read.
 */
package h1;

import android.view.View;

import com.timeflow.timevistalauncher.Launcher;

import common.AppInfo;

/**
 * Builds the home view of an item, as the home shows it (an app's icon with its label), for
 * ViewUtils.startAppDrag: build(item) puts it in view.
 */
public final class ItemViewFactory {

    public final Launcher launcher;
    public final AppInfo item;
    public View view;

    public ItemViewFactory(Launcher launcher, AppInfo item, boolean inGrid, int flags) {
        this.launcher = launcher;
        this.item = item;
    }

    public void build(AppInfo item) {
        // The view is built from the item passed in, not the item field, and is created with no
        // parent.
        view = launcher.createItemView(null, item.type, item.label, item.getComponentKey());
    }
}
