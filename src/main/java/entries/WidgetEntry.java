/*
 * Holds one widget entry as a set of fields fixed at construction.
 */
package entries;

/**
 * An entry of a widget item: an app (kind 1: its name, package and activity) or a settings item
 * (kind 2), with its size.
 */
public final class WidgetEntry {

    public final int kind;
    public final String name;
    public final String packageName;
    public final String component;
    public final String extra;
    public final int size;

    /**
     * Every field is final, so changing an entry means building a new one.
     */
    public WidgetEntry(int kind, String name, String packageName, String component, String extra, int size) {
        this.kind = kind;
        this.name = name;
        this.packageName = packageName;
        this.component = component;
        this.extra = extra;
        this.size = size;
    }
}
