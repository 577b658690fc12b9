/*
 * Reordering or inserting constants changes the catalog title each kind gets, because titles are
 * picked by ordinal.
 */
package widget;

/**
 * The kinds of widget. The order is the widget catalog's: WidgetCatalog titles each item by its
 * type's ordinal (0 Digital Clock ... 13 Icon Arrange, any later one Custom View).
 */
public enum WidgetType {
    DIGITAL_CLOCK,
    ANALOG_CLOCK,
    BATTERY,
    WEATHER,
    CALENDER,
    MEMORY,
    RAM,
    NETWORK,
    VIEW,
    PHOTOS,
    MUSIC,
    WORLD_CLOCK,
    QUOTES,
    ICON_ARRANGE,
    CUSTOMVIEW
}
