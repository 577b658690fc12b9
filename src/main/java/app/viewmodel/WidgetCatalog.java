/*
 * Builds a list of WidgetItem records to place on the home screen. The int constructor decides
 * whether items is allocated, and the no-argument constructor leaves it null, so addWidget fails
 * at its final add on such instances. addWidget fills one item from its type, grid position and
 * span. For ICON_ARRANGE it also reads the launcher's current home layout and seeds seven app and
 * settings entries from it.
 */
package app.viewmodel;

import com.timeflow.timevistalauncher.Launcher;

import common.AppInfo;
import common.SettingType;
import entries.WidgetEntry;
import items.WidgetItem;
import labels.SettingsLabels;
import homelayout.HomeLayoutVariant;
import widget.WidgetType;

import java.util.ArrayList;
import java.util.List;

public final class WidgetCatalog {
    public static WidgetCatalog instance;
    public ArrayList<WidgetItem> items;

    /**
     * Mode 1 and any mode other than 2 both end with the same empty list; the two branches differ
     * only in how they reach it.
     */
    public WidgetCatalog(int mode) {
        // Mode 2 leaves the item list unset
        if (mode != 1) {
            if (mode != 2) {
                items = new ArrayList<>();
                return;
            }
            return;
        }
        items = new ArrayList<>();
    }

    public void addWidget(WidgetType type, int row, int col, int span) {

        WidgetItem item = new WidgetItem();
        item.span = span;
        item.type = type;
        String title = "Custom View";
        // Titles follow WidgetType's declaration order through ordinal(). Reordering the enum
        // changes the titles, and any ordinal above 13 keeps "Custom View".
        switch (type.ordinal()) {
            case 0:
                title = "Digital Clock";
                break;
            case 1:
                title = "Analog Clock";
                break;
            case 2:
                title = "Battery";
                break;
            case 3:
                title = "Weather";
                break;
            case 4:
                title = "Calender";
                break;
            case 5:
                title = "Memory";
                break;
            case 6:
                title = "RAM";
                break;
            case 7:
                title = "Network";
                break;
            case 8:
                title = "View";
                break;
            case 9:
                title = "Photos";
                break;
            case 10:
                title = "Music";
                break;
            case 11:
                title = "World Clock";
                break;
            case 12:
                title = "Quotes";
                break;
            case 13:
                title = "Icon Arrange";
                break;
        }
        item.title = title;
        // Every new item starts black with zero padding, whatever its type.
        item.color = "#000000";
        item.column = col;
        item.row = row;
        item.padding = 0;
        if (type.equals(WidgetType.ICON_ARRANGE)) {
            HomeLayoutVariant layout = Launcher.instance.homeLayout;
            List<AppInfo> cat;
            // Every branch, default included, takes layout.primary, so the variant never changes
            // which list is read; the cast assumes primary holds AppInfo elements.
            switch (layout.variant) {
                case 0:
                    cat = (List<AppInfo>) layout.primary;
                    break;
                case 1:
                    cat = (List<AppInfo>) layout.primary;
                    break;
                case 8:
                    cat = (List<AppInfo>) layout.primary;
                    break;
                case 9:
                    cat = (List<AppInfo>) layout.primary;
                    break;
                case 10:
                    cat = (List<AppInfo>) layout.primary;
                    break;
                case 11:
                    cat = (List<AppInfo>) layout.primary;
                    break;
                case 12:
                    cat = (List<AppInfo>) layout.primary;
                    break;
                case 13:
                    cat = (List<AppInfo>) layout.primary;
                    break;
                case 14:
                    cat = (List<AppInfo>) layout.primary;
                    break;
                case 15:
                    cat = (List<AppInfo>) layout.primary;
                    break;
                default:
                    cat = (List<AppInfo>) layout.primary;
            }
            SettingType settings = SettingType.SETTINGS;
            ArrayList<WidgetEntry> list = new ArrayList<>();
            // Fixed indices 0, 2, 3, 5, 6 and 7 require at least eight apps in the list, or get
            // throws IndexOutOfBoundsException. The second slot is a settings entry labelled by
            // SettingsLabels, not list index 1.
            list.add(new WidgetEntry(1, cat.get(0).label, cat.get(0).packageName, cat.get(0).activityName, "", 25));
            list.add(new WidgetEntry(2, "SETTINGS", "", SettingsLabels.getLabel(settings), "", 25));
            list.add(new WidgetEntry(1, cat.get(2).label, cat.get(2).packageName, cat.get(2).activityName, "", 25));
            list.add(new WidgetEntry(1, cat.get(3).label, cat.get(3).packageName, cat.get(3).activityName, "", 25));
            list.add(new WidgetEntry(1, cat.get(5).label, cat.get(5).packageName, cat.get(5).activityName, "", 25));
            list.add(new WidgetEntry(1, cat.get(6).label, cat.get(6).packageName, cat.get(6).activityName, "", 25));
            list.add(new WidgetEntry(1, cat.get(7).label, cat.get(7).packageName, cat.get(7).activityName, "", 25));
            item.entries = list;
        }
        // Requires items to be non-null, which only the int constructor with a mode other than 2
        // provides.
        items.add(item);
    }

    /**
     * Leaves items null; call the int constructor instead before using addWidget.
     */
    public WidgetCatalog() {
    }
}
