/*
 * Maps a setting type to its label, and an item's kind to the cell view that draws it in the
 * theme's style.
 */
package labels;

import common.SettingType;

/**
 * Labels and views of the settings items.
 */
public final class SettingsLabels {

    public static String getLabel(SettingType type) {
        return type.label;
    }

    /**
     * The view of a grid item in the theme's style: an icon for an app or the settings entry, a
     * folder for a group, null for a kind that has no item view; labelLines 0 leaves the label out.
     */
    public static cell.CellItemView createItemView(android.content.Context context, cell.CellLayout parent, int labelLines,
            model.AppInfo info, homelayout.LayoutStrategy config) {
        // Callers must handle null, which every kind not listed below returns, such as Empty,
        // Clock and Widget.
        switch (info.itemType) {
            case Application:
            case Icon:
            case Setting:
                // labelLines only decides whether the label is shown; the number of lines is not
                // passed on.
                return new cell.IconView(context, info, config, labelLines > 0);
            case Group:
                return new group.GroupView(context, info, config, labelLines > 0);
            default:
                return null;
        }
    }
}
