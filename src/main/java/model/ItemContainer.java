package model;

/**
 * Where an item sits: in a folder, on the dock, or on the home as an icon; or the drawer's app list
 * it is dragged from.
 */
public enum ItemContainer {
    Group,
    Dock,
    IconSetting,
    AppList
}
