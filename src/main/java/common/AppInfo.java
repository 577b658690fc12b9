/*
 * Carries one launcher item as public fields that the drawer, the home grid and the row writers
 * read and set directly. An app is identified by its package and activity, which setComponent
 * splits from one key form. getComponent and getComponentKey rebuild the two key forms,
 * "package/class" and "activity##package". A folder holds its items in children.
 */
package common;

import android.os.UserHandle;

import java.util.List;

/**
 * An item of the launcher: an app, a folder, a widget or the settings entry, with its place on the
 * home grid (cell and span).
 */
public class AppInfo {

    public String label;
    public String packageName;
    /**
     * Item kind code: createApp sets 1, Workspace.dropApp sets 2 for a home app, and
     * WidgetUtils.appendAppRow treats 3 as a folder.
     */
    public int type;
    public int cellX;
    public int cellY;
    /**
     * Spans default to one cell each way.
     */
    public int spanX = 1;
    public int spanY = 1;
    public List<AppInfo> children;
    public boolean selected;
    /** The app's activity class, and the user profile it runs in. */
    public String activityName;
    public UserHandle user;
    /** Where the item comes from or sits (an app dragged from the drawer: AppList). */
    public model.ItemContainer container;

    /** A new app item of label and component key "package/class", for user. */
    public static AppInfo createApp(String label, String component, UserHandle user) {
        AppInfo app = new AppInfo();
        app.label = label;
        app.setComponent(component);
        app.user = user;
        app.type = 1;
        return app;
    }

    /** Sets the package and the activity from the component key "package/class". */
    public void setComponent(String key) {
        // Splits at the first slash, so "com.a/com.a.Main" gives package "com.a" and activity
        // "com.a.Main"; a key with no slash makes indexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException.
        int slash = key.indexOf('/');
        this.packageName = key.substring(0, slash);
        this.activityName = key.substring(slash + 1);
    }

    /** The component key "package/class", shared by the label, icon and hidden-app stores. */
    public String getComponent() {
        return packageName + "/" + activityName;
    }

    /** The icon-pack path of the item's own icon (a folder's). */
    public String iconPath;

    /** The home's key of the app, "activity##package". */
    public String getComponentKey() {
        // The activity comes first here, the reverse of getComponent, so the two keys are not
        // interchangeable.
        return activityName + "##" + packageName;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }
}
