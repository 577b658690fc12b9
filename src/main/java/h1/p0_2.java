package h1;

import android.view.View;

import com.timeflow.timevistalauncher.Launcher;

import common.AppInfo;

/**
 * Builds the home view of an item, as the home shows it (an app's icon with its label), for
 * ViewUtils.startAppDrag: m(item) puts it in e.
 */
public final class p0_2 {

    public final Launcher launcher;
    public final AppInfo item;
    public View e;

    public p0_2(Launcher launcher, AppInfo item, boolean inGrid, int flags) {
        this.launcher = launcher;
        this.item = item;
    }

    public void m(AppInfo item) {
        e = launcher.createItemView(null, item.type, item.label, item.getComponentKey());
    }
}
