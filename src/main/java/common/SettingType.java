/*
 * Lists the settings items with their display labels; there is one, the launcher settings entry.
 */
package common;

/**
 * The settings items a widget can hold, each with its label.
 */
public enum SettingType {
    SETTINGS("Launcher Settings");

    public final String label;

    SettingType(String label) {
        this.label = label;
    }
}
