/*
 * Abstract strategy for a theme or an orientation helper. It has two untyped slots, primary and
 * secondary, whose contents depend on the subclass. For a theme, getSmallSlotData walks primary as
 * a list of apps, using position as its cursor. getLargeSlotData prefers the first folder in
 * secondary. position must be set to -1 before the first call, and the slot calls must come in the
 * order the rows are filled.
 */
package homelayout;

import android.view.View;

import java.util.List;

import common.AppInfo;

/**
 * Base of HomeLayoutVariant. A theme keeps its home apps in primary (apps) and secondary
 * (folders), and hands them out one row at a time to its home SQL; an orientation helper keeps its
 * layout manager in primary and a scratch Rect in secondary.
 */
public abstract class LayoutStrategy {
    /** The last app handed out by getSmallSlotData (-1 before the first). */
    public int position;
    public Object primary;
    public Object secondary;

    /** The next app of the theme's list, for a 1x1 app row. */
    public AppInfo getSmallSlotData() {
        // Pre-increments, so starting from -1 the first call returns index 0. Running past the end
        // of the list throws IndexOutOfBoundsException, and a primary that is not a List throws
        // ClassCastException.
        return (AppInfo) ((List) primary).get(++position);
    }

    /** The theme's folder for its 2x2 app row, or the next app when the theme made no folder. */
    public AppInfo getLargeSlotData() {
        List folders = (List) secondary;
        // Only the first folder is ever returned, so repeated calls give the same folder. Without
        // a folder, the call uses up the next app from primary and advances position.
        return folders.isEmpty() ? getSmallSlotData() : (AppInfo) folders.get(0);
    }

    public abstract String getAccentColorHex();
    public abstract String getTextColorHex();
    public abstract int getThemeId();
    public abstract boolean hasShadow();
    public abstract int getDockStyle();
    public abstract int getColumnCount();
    public abstract int getIconPackIndex();
    public abstract int getFontIndex();
    public abstract float getLabelLetterSpacing();
    public abstract int getLabelTextSize();
    public abstract int getIconCornerRadius();
    public abstract float getIconMarginRatio();
    public abstract String getHomeInsertSql();
    public abstract String getWidgetInsertSql();

    public abstract void onCreate();
    public abstract void onStart();
    public abstract void onResume();
    public abstract void onPause();
    public abstract void onStop();
    public abstract void onDestroy();
    public abstract void onRefresh();
    public abstract void onReset();
    public abstract void onShow();
    public abstract void onHide();

    public abstract int getTotalSpace();
    public abstract int getStartAfterPadding();
    public abstract int getEnd();
    public abstract int getEndAfterPadding();
    public abstract int getMode();
    public abstract int getDecoratedStart(View view);
    public abstract int getDecoratedEnd(View view);
    public abstract int getDecoratedMeasurement(View view);
    public abstract int getTransformedStartWithDecoration(View view);
    public abstract int getTransformedEndWithDecoration(View view);
    public abstract void offsetChildren(int amount);
}
