package common;

import java.util.List;

/**
 * An item of the launcher: an app, a folder, a widget or the settings entry, with its place on the
 * home grid (cell and span).
 */
public class AppInfo {

    public String label;
    public String packageName;
    public int itemType;
    public int cellX;
    public int cellY;
    public int spanX = 1;
    public int spanY = 1;
    public List<AppInfo> children;
    public boolean selected;
}
