package model;

/**
 * Where an item sits: in a folder, on the dock, or on the home as an icon.
 */
public enum ItemContainer {
    Group,
    Dock,
    IconSetting
}
