package app.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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
import android.provider.AlarmClock;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.timeflow.timevistalauncher.Launcher;
import com.timeflow.timevistalauncher.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.TimeZone;
import java.util.function.Function;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.weather2.AppsLogoView;
import app.weather2.CalendarView;
import app.weather2.SearchView;
import common.AppInfo;
import core.WeatherData;
import core.WeatherProvider;
import ui.weather.ClockView;
import ui.weather.DateWeatherWidget;
import widget.BaseWidgetView;
import widget.calendar.DateWidget;

/**
 * The widgets of app/widgets, app/weather2, ui/weather and widget/calendar on the started
 * Launcher's home: drawn at their span, showing the live time, date, battery and weather, each tap
 * zone opening its screen outside edit mode only, and nothing updated once removed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

    private interface Maker {
        BaseWidgetView make(Context context, AppInfo info, boolean preview);
    }

    private static final Maker[] ALL = {
        (c, i, p) -> new CalendarWidget(0, c, i, false, p),
        (c, i, p) -> new CalendarWidget(1, c, i, false, p),
        (c, i, p) -> new DigitalClockWidget(c, i, false, p),
        (c, i, p) -> new VoiceSearchWidget(c, i, false, p),
        (c, i, p) -> new WeatherWidget(c, i, false, p),
        (c, i, p) -> new AppsLogoView(c, i, p),
        (c, i, p) -> new app.weather2.BatteryView(c, i, false, p),
        (c, i, p) -> new CalendarView(c, i, false, p),
        (c, i, p) -> new SearchView(c, i, false, p),
        (c, i, p) -> new app.weather2.WeatherWidget(c, i, false, p),
        (c, i, p) -> new ClockView(0, c, i, false, p),
        (c, i, p) -> new ClockView(1, c, i, false, p),
        (c, i, p) -> new DateWeatherWidget(c, i, false, p),
        (c, i, p) -> new DateWidget(0, c, i, false, p),
        (c, i, p) -> new DateWidget(1, c, i, false, p),
        (c, i, p) -> new DateWidget(2, c, i, false, p),
    };

    private Launcher launcher;
    private TimeZone zone;

    @Before
    public void start() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** A live widget of a 2 x 2 item on the home, after its first refresh. */
    private <T extends BaseWidgetView> T live(Maker maker) {
        return (T) add(maker, false);
    }

    private BaseWidgetView add(Maker maker, boolean preview) {
        AppInfo info = new AppInfo();
        info.spanX = 2;
        info.spanY = 2;
        BaseWidgetView view = maker.make(launcher, info, preview);
        launcher.homeView.addView(view, new FrameLayout.LayoutParams((int) view.frame.width(), (int) view.frame.height()));
        idle(1000);
        draw(view);
        return view;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Bitmap draw(View view) {
        int width = view.getLayoutParams().width;
        int height = view.getLayoutParams().height;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void broadcast(String action) {
        launcher.sendBroadcast(new Intent(action));
        idle(2000);
    }

    private static String field(Object view, String name) throws Exception {
        return String.valueOf(view.getClass().getField(name).get(view));
    }

    @Test
    public void everyWidgetDrawsAtItsSpanInPreviewAndLive() {
        for (Maker maker : ALL) {
            for (boolean preview : new boolean[] {true, false}) {
                BaseWidgetView view = add(maker, preview);
                assertEquals(2 * launcher.F, view.getWidth());
                Bitmap bitmap = draw(view);
                int painted = 0;
                for (int x = 0; x < bitmap.getWidth(); x++) {
                    for (int y = 0; y < bitmap.getHeight(); y++) {
                        painted += bitmap.getPixel(x, y) != 0 ? 1 : 0;
                    }
                }
                assertTrue(view.getClass().getName() + " drew nothing", painted > 0);
                launcher.homeView.removeView(view);
            }
        }
    }

    /**
     * The widget's field follows the clock from the first zone to the second (told by the action's
     * broadcast or its own ticker); once removed it keeps what it was given whatever the clock does.
     */
    private void assertFollowsAndStops(Maker maker, String name, String from, String to, String action) throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone(from));
        BaseWidgetView view = live(maker);
        String before = field(view, name);
        TimeZone.setDefault(TimeZone.getTimeZone(to));
        broadcast(action);
        String after = field(view, name);
        assertNotEquals(view.getClass().getName() + " " + name, before, after);

        launcher.homeView.removeView(view);
        Field value = view.getClass().getField(name);
        value.set(view, "removed");
        TimeZone.setDefault(TimeZone.getTimeZone(from));
        broadcast(action);
        assertEquals(view.getClass().getName() + " " + name, "removed", field(view, name));
    }

    @Test
    public void clocksMoveWithTheMinuteAndStopOnceRemoved() throws Exception {
        // The same instant a minute later on the clock.
        for (Maker maker : new Maker[] {ALL[2], ALL[10], ALL[11]}) {
            assertFollowsAndStops(maker, "minuteText", "GMT", "GMT+00:01", Intent.ACTION_TIME_TICK);
        }
    }

    @Test
    public void datesChangeTheirDayAfterADateChangeAndStopOnceRemoved() throws Exception {
        Object[][] days = {{ALL[0], "middleText"}, {ALL[1], "bottomText"}, {ALL[7], "day"}, {ALL[12], "dayOfMonth"},
            {ALL[13], "dateTextOfColorCalendar"}, {ALL[14], "longTextOfWeek"}, {ALL[15], "weekTextOfCalendar"}};
        for (Object[] day : days) {
            // A day later on the calendar.
            assertFollowsAndStops((Maker) day[0], (String) day[1], "GMT-12:00", "GMT+12:00", Intent.ACTION_DATE_CHANGED);
        }
    }

    @Test
    public void batteryFollowsTheStickyBatteryBroadcast() {
        battery(15, BatteryManager.BATTERY_STATUS_DISCHARGING);
        app.weather2.BatteryView bar = live(ALL[6]);
        assertEquals(15, bar.batteryLevel);

        battery(80, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(80, bar.batteryLevel);
    }

    private static void battery(int level, int status) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        idle(1000);
    }

    @Test
    public void weatherWidgetsShowTheStoredWeatherInItsUnit() {
        WeatherData weather = WeatherProvider.getInstance().data;
        weather.setPreference(R.string.pref_key__weather_unit, "C");
        weather.setPreference(R.string.pref_key__weather_location, "Paris");
        weather.setPreference(R.string.pref_key__weather_condition, "Clouds");
        weather.setPreference(R.string.pref_key__weather_temperature, "20");
        weather.setPreference(R.string.pref_key__weather_max_temperature, "25");
        weather.setPreference(R.string.pref_key__weather_min_temperature, "15");
        WeatherWidget sun = live(ALL[4]);
        app.weather2.WeatherWidget icon = live(ALL[9]);
        DateWeatherWidget dateWeather = live(ALL[12]);
        assertEquals("Clouds 20°C", sun.conditionText + " " + sun.temperatureText);
        assertEquals("20°C", icon.tempText);
        assertEquals("Paris Clouds 20°C 25°C 15°C", dateWeather.city + " " + dateWeather.condition + " "
                + dateWeather.temperature + " " + dateWeather.maxTemp + " " + dateWeather.minTemp);

        weather.setPreference(R.string.pref_key__weather_unit, "F");
        idle(1000);
        assertEquals("Clouds 68°F", sun.conditionText + " " + sun.temperatureText);
        assertEquals("68°F", icon.tempText);
        assertEquals("68°F 77°F 59°F", dateWeather.temperature + " " + dateWeather.maxTemp + " " + dateWeather.minTemp);
    }

    private static final String CLOCK = what(new Intent(AlarmClock.ACTION_SHOW_ALARMS));
    private static final String CALENDAR = what(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALENDAR));
    private static final String WEATHER = what(new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, "weather"));
    private static final String SEARCH = what(new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, ""));
    private static final String VOICE = what(new Intent(RecognizerIntent.ACTION_WEB_SEARCH));
    private static final String BATTERY = what(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));

    private static String what(Intent intent) {
        return intent == null ? null : intent.getAction() + " " + (intent.getSelector() != null
                ? intent.getSelector().getCategories() : intent.getStringExtra(SearchManager.QUERY));
    }

    private void assertTapOpens(BaseWidgetView view, RectF zone, String expected) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, zone.centerX(), zone.centerY(), 0));
        }
        idle(100);
        assertEquals(view.getClass().getName(), expected,
                what(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
    }

    /** Each tap zone of a widget with the zone's rect (as last drawn) and the screen it opens. */
    private static final Object[][] ZONES = {
        {ALL[0], (Function<CalendarWidget, RectF>) v -> v.bounds, CALENDAR},
        {ALL[1], (Function<CalendarWidget, RectF>) v -> v.bounds, CALENDAR},
        {ALL[2], (Function<DigitalClockWidget, RectF>) v -> v.bounds, CLOCK},
        {ALL[3], (Function<VoiceSearchWidget, RectF>) v -> v.bounds, VOICE},
        {ALL[4], (Function<WeatherWidget, RectF>) v -> v.frame, WEATHER},
        {ALL[6], (Function<app.weather2.BatteryView, RectF>) v -> v.bounds, BATTERY},
        {ALL[7], (Function<CalendarView, RectF>) v -> v.bounds, CALENDAR},
        {ALL[8], (Function<SearchView, RectF>) v -> v.bounds, SEARCH},
        {ALL[9], (Function<app.weather2.WeatherWidget, RectF>) v -> v.area, WEATHER},
        {ALL[10], (Function<ClockView, RectF>) v -> v.bounds, CLOCK},
        {ALL[11], (Function<ClockView, RectF>) v -> v.bounds, CLOCK},
        {ALL[12], (Function<DateWeatherWidget, RectF>) v -> v.weekdayRect, CALENDAR},
        {ALL[12], (Function<DateWeatherWidget, RectF>) v -> v.dayRect, CALENDAR},
        {ALL[12], (Function<DateWeatherWidget, RectF>) v -> v.weatherRect, WEATHER},
        {ALL[13], (Function<DateWidget, RectF>) v -> v.bounds, CALENDAR},
        {ALL[13], (Function<DateWidget, RectF>) v -> (RectF) v.rectFDate, CALENDAR},
        {ALL[13], (Function<DateWidget, RectF>) v -> (RectF) v.rectFDay, CALENDAR},
        {ALL[14], (Function<DateWidget, RectF>) v -> v.bounds, CALENDAR},
        {ALL[15], (Function<DateWidget, RectF>) v -> v.bounds, CALENDAR},
    };

    @Test
    public void eachTapZoneOpensItsScreenOutsideEditModeOnly() {
        for (Object[] zone : ZONES) {
            BaseWidgetView view = live((Maker) zone[0]);
            RectF rect = ((Function<BaseWidgetView, RectF>) zone[1]).apply(view);
            assertTapOpens(view, rect, (String) zone[2]);
            launcher.getWorkspace().setInEditMode(true);
            assertTapOpens(view, rect, null);
            launcher.getWorkspace().setInEditMode(false);
            launcher.homeView.removeView(view);
        }
    }
}
