/*
 * Shared helpers for the widget tests. startInGmt fixes the default zone before the Launcher is
 * built. add creates a widget through a Maker, sizes it from its frame, idles the main looper and
 * draws it, and the other helpers reuse that layout. Clock, battery and weather changes are made
 * through the JVM default zone, sticky and plain broadcasts, and the shared WeatherProvider data,
 * each followed by idling the looper. Taps are full down/move/up sequences sent through the
 * Launcher window, and what reduces any started intent to a comparable string.
 */
package widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.AlarmClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.timeflow.timevistalauncher.Launcher;
import com.timeflow.timevistalauncher.R;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.Function;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import common.AppInfo;
import core.WeatherData;
import core.WeatherProvider;

/**
 * What the widget-group tests share: the Launcher started in GMT, a widget of an item made, laid
 * out and drawn on its home, the clock, battery and weather moved as the system and the weather
 * task move them, and each tap zone tapped in and outside edit mode.
 */
public final class WidgetTestSupport {

    /** Makes one widget of a group for an item, live or as its preview. */
    public interface Maker {
        /**
         * preview selects the preview form of the widget rather than the live one.
         */
        BaseWidgetView make(Context context, AppInfo info, boolean preview);
    }

    /** The screens a tap opens, as {@link #what} tells them apart. */
    public static final String CLOCK = what(new Intent(AlarmClock.ACTION_SHOW_ALARMS));
    /**
     * The calendar intent carries its category on a selector, so what reports the selector's
     * categories for it.
     */
    public static final String CALENDAR = what(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALENDAR));
    /**
     * WEATHER and SEARCH differ only in the query extra, "weather" against an empty string.
     */
    public static final String WEATHER = what(new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, "weather"));
    public static final String SEARCH = what(new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, ""));
    public static final String BATTERY = what(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));

    private WidgetTestSupport() {
    }

    /** The Launcher started with the clock in GMT. */
    public static Launcher startInGmt() {
        // The zone is set before the activity is built, so anything reading the default zone
        // during startup sees GMT.
        setZone("GMT");
        return Robolectric.buildActivity(Launcher.class).setup().get();
    }

    /** A widget of a spanX x spanY item on the home, after its first refresh. */
    public static <T extends BaseWidgetView> T add(Launcher launcher, Maker maker, int spanX, int spanY, boolean preview) {
        AppInfo info = new AppInfo();
        info.spanX = spanX;
        info.spanY = spanY;
        BaseWidgetView view = maker.make(launcher, info, preview);
        // The frame's float size is truncated to whole pixels, and draw later reads this size back
        // from the layout params.
        launcher.homeView.addView(view, new FrameLayout.LayoutParams((int) view.frame.width(), (int) view.frame.height()));
        // Idling for 1000 ms runs the main-looper tasks that were posted while the view was added.
        idle(1000);
        draw(view);
        // The cast is unchecked, so a wrong T surfaces only as a ClassCastException at the
        // caller's assignment.
        return (T) view;
    }

    public static void idle(long millis) {
        // idleFor advances Robolectric's main looper clock and runs every task that falls due
        // within the given time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static Bitmap draw(View view) {
        // The size comes from the layout params, so the view must already have them, as add
        // guarantees.
        int width = view.getLayoutParams().width;
        int height = view.getLayoutParams().height;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void broadcast(Launcher launcher, String action) {
        launcher.sendBroadcast(new Intent(action));
        // Idling after sending lets the receivers run before the caller checks anything.
        idle(1000);
    }

    public static void setZone(String zoneId) {
        // TimeZone.setDefault changes the zone for the whole JVM, and the change lasts until it is
        // set again.
        TimeZone.setDefault(TimeZone.getTimeZone(zoneId));
    }

    /** The clock moved to the zone, the system telling of it with the action's broadcast. */
    public static void moveZone(Launcher launcher, String zoneId, String action) {
        // The zone changes before the broadcast, so receivers that read the clock see the new
        // zone.
        setZone(zoneId);
        broadcast(launcher, action);
    }

    public static String now(String pattern) {
        // Locale.ENGLISH keeps month and day names in English whatever the default locale. The
        // time is formatted in the current default zone.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    public static void battery(int level, int status) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        // The sticky broadcast remains for later receivers, and idling delivers it to the
        // registered ones.
        idle(1000);
    }

    /** Stores the weather in Celsius, 20° in Paris with the condition, as the weather task does. */
    public static WeatherData storeWeather(String condition) {
        // The values go into the shared provider's data object, so they persist for every later
        // widget; the same object is returned.
        WeatherData weather = WeatherProvider.getInstance().data;
        weather.setPreference(R.string.pref_key__weather_unit, "C");
        weather.setPreference(R.string.pref_key__weather_location, "Paris");
        weather.setPreference(R.string.pref_key__weather_condition, condition);
        weather.setPreference(R.string.pref_key__weather_temperature, "20");
        return weather;
    }

    /** Each widget, as preview and live, takes its span's width on the home and paints something. */
    public static void assertEveryWidgetDrawsAtItsSpan(Launcher launcher, Maker[] makers, int spanX, int spanY) {
        for (Maker maker : makers) {
            for (boolean preview : new boolean[] {true, false}) {
                BaseWidgetView view = add(launcher, maker, spanX, spanY, preview);
                // The width must be an exact number of cells; two cells of 180 px, for example,
                // give 360.
                assertEquals(spanX * launcher.cellWidth, view.getWidth());
                Bitmap bitmap = draw(view);
                int painted = 0;
                for (int x = 0; x < bitmap.getWidth(); x++) {
                    for (int y = 0; y < bitmap.getHeight(); y++) {
                        // Any pixel other than fully transparent black counts as painted.
                        painted += bitmap.getPixel(x, y) != 0 ? 1 : 0;
                    }
                }
                assertTrue(view.getClass().getName() + " drew nothing", painted > 0);
                // The view is removed so the next widget is laid out alone on the home.
                launcher.homeView.removeView(view);
            }
        }
    }

    public static String what(Intent intent) {
        // A null intent maps to null, which is what the tap checks expect when nothing was
        // started. An intent without a selector reports its query extra, which is null for the
        // clock and battery intents.
        return intent == null ? null : intent.getAction() + " " + (intent.getSelector() != null
                ? intent.getSelector().getCategories() : intent.getStringExtra(SearchManager.QUERY));
    }

    /** A finger down at x, y of the view, moved by dx, dy and lifted there, through the Launcher's window. */
    public static void gesture(Launcher launcher, View view, float x, float y, float dx, float dy) {
        int[] at = new int[2];
        // The offset in the window turns view-relative x and y into window coordinates, since the
        // events enter through the Launcher's dispatchTouchEvent.
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // The down event lands at the start point, while the move and the up both land at the
            // end point. All three share one down time and one event time.
            int moved = action == MotionEvent.ACTION_DOWN ? 0 : 1;
            launcher.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + x + moved * dx, at[1] + y + moved * dy, 0));
        }
    }

    /** A gesture from x, y of the view by dx, dy opens the screen, checked settleMillis after it if not 0. */
    private static void assertGestureOpens(Launcher launcher, BaseWidgetView view, float x, float y, float dx, float dy,
            String expected, long settleMillis) {
        // Clearing the queue leaves only activities started by this gesture;
        // getNextStartedActivity gives null when there are none.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        gesture(launcher, view, x, y, dx, dy);
        // With 0 no idling happens, so the screen must be started during the dispatch itself.
        if (settleMillis != 0) {
            idle(settleMillis);
        }
        assertEquals(view.getClass().getName(), expected,
                what(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
    }

    /**
     * Each zone row (maker, the zone's rect as last drawn, the screen it opens) of a live widget of a
     * spanX x spanY item: a tap opens its screen, a swipe up (the drawer's) nothing; in edit mode a
     * drag moves the widget by the finger's distance and opens nothing.
     */
    public static void assertEachTapZoneOpensItsScreenOutsideEditModeOnly(Launcher launcher, Object[][] zones,
            int spanX, int spanY, long settleMillis) {
        for (Object[] zone : zones) {
            BaseWidgetView view = add(launcher, (Maker) zone[0], spanX, spanY, false);
            // The zone's function reads the rect from the freshly drawn view. A row of the wrong
            // types fails with a ClassCastException.
            RectF rect = ((Function<BaseWidgetView, RectF>) zone[1]).apply(view);
            assertGestureOpens(launcher, view, rect.centerX(), rect.centerY(), 0, 0, (String) zone[2], settleMillis);
            // The swipe starts 1 px above the zone's bottom and rises one cell height plus 1 px,
            // and it must open nothing.
            assertGestureOpens(launcher, view, rect.centerX(), rect.bottom - 1, 0, -launcher.cellHeight - 1, null, settleMillis);
            // The drawer the swipe may open is closed before edit mode, so the drag starts from
            // the home.
            launcher.closeDrawer();
            launcher.getWorkspace().setInEditMode(true);
            // In edit mode a 60 by 40 drag must open nothing and move the widget by exactly that
            // distance.
            assertGestureOpens(launcher, view, rect.centerX(), rect.centerY(), 60, 40, null, settleMillis);
            assertEquals(60f, view.getTranslationX(), 0.01f);
            assertEquals(40f, view.getTranslationY(), 0.01f);
            // Edit mode is left and the view removed, so each zone row starts from the same state.
            launcher.getWorkspace().setInEditMode(false);
            launcher.homeView.removeView(view);
        }
    }
}
