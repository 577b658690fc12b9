/*
 * Declares the two screens a home row's location can name.
 */
package widget.calendar;

/**
 * The screen a home row is on (its location column): the home pages, or the widget screen.
 */
public enum ScreenType {
    Desktop,
    Widget
}
