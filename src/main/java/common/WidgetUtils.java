/*
 * Static helpers built around the running Launcher.instance, which most of them dereference: text
 * styling, a preference commit, menu and keyboard control, tap detection, date and temperature
 * formatting, and battery reads from the sticky battery broadcast. The screen openers all go
 * through start, so a missing app is logged instead of crashing. The row builders write SQL value
 * tuples into a caller's StringBuilder; appendWidgetRow and appendAppRow both pass through
 * appendRow, which fixes the column order and quotes the strings.
 */
package common;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.timeflow.timevistalauncher.Launcher;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import analytics.Analytics;

/**
 * Helpers of the launcher's views and settings.
 */
public final class WidgetUtils {

    /** Text of size sp plus offset, in the colour of the hex (no '#'), typeface and style. */
    public static void setTextStyle(TextView view, int size, int offset, String colorHex, Typeface typeface, int style) {
        // Size 14 with offset 2 gives 16 sp, which the user's font scale then enlarges.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size + offset);
        // Color.parseColor throws IllegalArgumentException when colorHex is not valid hex.
        view.setTextColor(Color.parseColor("#" + colorHex));
        view.setTypeface(typeface, style);
    }

    /** Saves the settings written to disk now. */
    public static void commitPrefs() {
        Launcher.instance.prefs.edit().commit();
    }

    /** Closes the launcher's menu. */
    public static void dismissMenu() {
        Launcher.instance.getOverlayPanel().close();
    }

    /** Reports a menu event (category, action) to analytics. */
    public static void trackEvent(int category, int action) {
        Analytics.logEvent(category, action);
    }

    /** dp in px of the screen's density, truncated; it needs no view, so static fields may use it. */
    public static int dpToPx(float dp) {
        // 16 dp at density 2.75 is 44 px; 3 dp at 2.75 is 8.25, cut to 8 rather than rounded.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Hides the soft keyboard from the launcher's window. */
    public static void hideKeyboard() {
        ((InputMethodManager) Launcher.instance.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(Launcher.instance.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Whether a touch from (downX, downY) to (upX, upY) is a tap: it moved no further than the
     * touch slop either way, and neither cancel flag is set.
     */
    public static boolean isTap(float downX, float upX, float downY, float upY, boolean cancelled, boolean longPressed) {
        // The slop is in px for this display, so the distances compared are px too; a move of
        // exactly slop still counts as a tap.
        int slop = ViewConfiguration.get(Launcher.instance).getScaledTouchSlop();
        return !cancelled && !longPressed && Math.abs(upX - downX) <= slop && Math.abs(upY - downY) <= slop;
    }

    /** Now, in the SimpleDateFormat pattern; in English, so digits and AM/PM are ASCII. */
    public static String formatDate(String pattern) {
        // A new formatter is made on each call, so callers share no formatter state.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    /** A Celsius temperature in Fahrenheit, rounded. */
    public static int convertTemperature(int celsius) {
        // Multiplies in float before rounding: 21 °C gives 37.8, rounded to 38, plus 32 is 70; -40
        // stays -40.
        return Math.round(celsius * 9f / 5f) + 32;
    }

    /** The system's last (sticky) battery broadcast; an empty one before the first. */
    private static Intent batteryIntent(Context context) {
        // With a null receiver nothing is registered; the call only returns the sticky battery
        // broadcast.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // On the empty intent the getters fall back to their defaults: level 0 of scale 100 reads
        // 0%, and status -1 reads as not charging.
        return intent != null ? intent : new Intent();
    }

    /** The battery level in percent (0-100). */
    public static float getBatteryLevel(Context context) {
        Intent intent = batteryIntent(context);
        // The level is out of EXTRA_SCALE, which need not be 100: level 45 of scale 50 is 90%.
        return intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100f / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
    }

    /** Whether the battery is charging or full on its charger. */
    public static boolean isCharging(Context context) {
        int status = batteryIntent(context).getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /** Starts the intent's screen from the context; where no app has one, the tap does nothing. */
    public static void start(Context context, Intent intent) {
        // NEW_TASK lets a context that is not an activity start the screen; the flag is added to
        // the caller's own intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("WidgetUtils", "No activity for " + intent);
        }
    }

    /** The calendar app. */
    public static void openCalendar() {
        // The selector intent matches any app whose main activity carries the calendar category.
        start(Launcher.instance, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALENDAR));
    }

    /** The clock app's alarms. */
    public static void openClock(Context context) {
        start(context, new Intent(AlarmClock.ACTION_SHOW_ALARMS));
    }

    /** The weather: a web search for it. */
    public static void openWeather() {
        start(Launcher.instance, new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, "weather"));
    }

    /** The system's battery usage screen. */
    public static void openBatterySettings(Context context) {
        start(context, new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
    }

    /** The system's date and time settings. */
    public static void openDateSettings(Context context) {
        start(context, new Intent(Settings.ACTION_DATE_SETTINGS));
    }

    /** Web search. */
    public static void openSearch() {
        start(Launcher.instance, new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, ""));
    }

    /** Voice search of the web. */
    public static void startVoiceSearch() {
        start(Launcher.instance, new Intent(RecognizerIntent.ACTION_WEB_SEARCH));
    }

    /** The assistant. */
    public static void openAssistant() {
        start(Launcher.instance, new Intent(Intent.ACTION_ASSIST));
    }

    /**
     * Appends one value tuple (id, type, label, x, y, xspan, yspan, data, page_index, location,
     * state, bg_color) of a widget row: type 6, its widget code as data, on page 0.
     */
    public static void appendWidgetRow(StringBuilder sb, int x, int y, String label, int xspan, int yspan, int data,
            widget.calendar.ScreenType location, String bgColor) {
        // Widget rows always go on page 0, with the widget code as a decimal string in the data
        // column.
        appendRow(sb, 6, label, x, y, xspan, yspan, String.valueOf(data), 0, location, bgColor);
    }

    /**
     * Appends the tuple of an app row on the Desktop: its type (2 app, 3 folder, 7 settings), label
     * and as data its "activity##package" key, a folder's the keys of its children joined by ';'.
     */
    public static void appendAppRow(StringBuilder sb, int x, int y, int xspan, int yspan, AppInfo app, int pageIndex) {
        String data = app.getComponentKey();
        // A folder's data takes the place of its own key: children with keys k1 and k2 give
        // "k1;k2", and an empty children list gives an empty string.
        if (app.type == 3) {
            StringBuilder keys = new StringBuilder();
            for (AppInfo child : app.children) {
                keys.append(keys.length() > 0 ? ";" : "").append(child.getComponentKey());
            }
            data = keys.toString();
        }
        // App rows always use the Desktop location and an empty background colour.
        appendRow(sb, app.type, app.label, x, y, xspan, yspan, data, pageIndex, widget.calendar.ScreenType.Desktop, "");
    }

    private static void appendRow(StringBuilder sb, int type, String label, int x, int y, int xspan, int yspan, String data,
            int pageIndex, widget.calendar.ScreenType location, String bgColor) {
        // Each tuple gets a fresh random UUID as its id and a literal 0 for state, and the
        // location is written as its string form inside quotes. No comma follows the tuple, so the
        // caller separates tuples.
        sb.append("('").append(java.util.UUID.randomUUID()).append("', ").append(type).append(", ").append(quote(label))
                .append(", ").append(x).append(", ").append(y).append(", ").append(xspan).append(", ").append(yspan)
                .append(", ").append(quote(data)).append(", ").append(pageIndex).append(", '").append(location)
                .append("', 0, ").append(quote(bgColor)).append(")");
    }

    /** A SQL string literal: single quotes, an embedded one doubled. */
    private static String quote(String value) {
        // O'Neil becomes 'O''Neil'; a null value throws NullPointerException.
        return "'" + value.replace("'", "''") + "'";
    }
}
