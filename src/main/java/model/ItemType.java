package model;

/**
 * The kinds of a home item. The home's int item types are these ordinals plus one (2 an app icon,
 * 3 a folder, 6 a widget, 7 the launcher's settings entry).
 */
public enum ItemType {
    Application,
    Icon,
    Group,
    Empty,
    Clock,
    Widget,
    Setting
}
