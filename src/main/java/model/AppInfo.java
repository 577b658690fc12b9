/*
 * Mutable record of one home or dock item, filled in field by field by whoever creates it. Spans
 * default to one cell. children is null until it is set.
 */
package model;

import java.util.List;

/**
 * An item on the dock or the home grid: its kind, title, launch target ("activity##package"), cell
 * and span, and a folder's children.
 */
public class AppInfo {
    public String id;
    public ItemType itemType;
    public String title;
    public String target;
    public ItemContainer container;
    public int cellX;
    public int cellY;
    /**
     * A new item covers a single cell until its span is set.
     */
    public int spanX = 1;
    public int spanY = 1;
    public List<AppInfo> children;
    /** A widget's data and extra cells, and any extra text of the row. */
    public String extraData;
    public int extraX;
    public int extraY;
    public String extraInfo;

    public String getTarget() {
        return target;
    }
}
