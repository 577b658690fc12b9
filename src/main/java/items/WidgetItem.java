/*
 * Plain data holder for one widget catalog entry. The fields are public and start at their
 * defaults, so entries is null until it is assigned.
 */
package items;

import java.util.ArrayList;

import entries.WidgetEntry;
import widget.WidgetType;

/**
 * An item of the widget catalog: the widget's type and title, its place (row, column, span), its
 * colour and padding, and the entries it arranges (icon arrange).
 */
public final class WidgetItem {

    public int span;
    public WidgetType type;
    public String title;
    public String color;
    public int column;
    public int row;
    public int padding;
    public ArrayList<WidgetEntry> entries;
}
