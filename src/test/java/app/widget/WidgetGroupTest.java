package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.widget2.CalendarView;
import app.widget2.DigitalClockView;
import app.widget4.BatteryClockWidget;
import app.widget4.DigitalClockWidget;
import common.AppInfo;
import core.WeatherData;
import core.WeatherProvider;
import widget.BaseWidgetView;

/**
 * The widgets of app/widget to app/widget4 and the t7 weather bar on the started Launcher's home: drawn at their span,
 * showing the live time, date, battery and weather, each tap zone opening its screen outside edit
 * mode only, and the ticking clocks stopping once removed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetGroupTest {

    private interface Maker {
        BaseWidgetView make(Context context, AppInfo info, boolean preview);
    }

    private static final Maker[] ALL = {
        (c, i, p) -> new AnalogClockView(c, i, false, p),
        (c, i, p) -> new CalendarWidget(c, i, false, p),
        (c, i, p) -> new WeatherWidget(0, c, i, false, p),
        (c, i, p) -> new WeatherWidget(1, c, i, false, p),
        (c, i, p) -> new app.widget2.BatteryView(c, i, false, p),
        (c, i, p) -> new CalendarView(c, i, false, p),
        (c, i, p) -> new DigitalClockView(c, i, false, p),
        (c, i, p) -> new app.widget2.WelcomeView(c, i, false),
        (c, i, p) -> new app.widget3.AnalogClockView(c, i, false, p),
        (c, i, p) -> new app.widget3.BatteryView(c, i, false, p),
        (c, i, p) -> new app.widget3.GoogleSearchView(c, i, false, p),
        (c, i, p) -> new BatteryClockWidget(c, i, false, p),
        (c, i, p) -> new DigitalClockWidget(c, i, false, p),
        (c, i, p) -> new app.widget4.WeatherWidget(c, i, false, p),
        (c, i, p) -> new t7.WeatherBarWidget(c, i, false, p),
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
        idle(1000);
    }

    private static void battery(int level, int status) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        idle(1000);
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

    @Test
    public void clocksFollowTheTimeAndStopTickingOnceRemoved() {
        AnalogClockView analog = live(ALL[0]);
        app.widget3.AnalogClockView analog3 = live(ALL[8]);
        DigitalClockView digital = live(ALL[6]);
        BatteryClockWidget batteryClock = live(ALL[11]);
        DigitalClockWidget digitalClock = live(ALL[12]);
        String[] before = {"" + analog.minutes, "" + analog3.minutes, digital.hour + ":" + digital.minute,
            batteryClock.hour + ":" + batteryClock.minute, digitalClock.hourText + ":" + digitalClock.minuteText};

        // The clock moves on a minute; the system tells of it with its tick.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+00:01"));
        broadcast(Intent.ACTION_TIME_TICK);
        draw(analog);
        draw(analog3);
        String[] after = {"" + analog.minutes, "" + analog3.minutes, digital.hour + ":" + digital.minute,
            batteryClock.hour + ":" + batteryClock.minute, digitalClock.hourText + ":" + digitalClock.minuteText};
        for (int i = 0; i < before.length; i++) {
            assertTrue("clock " + i, i < 2 || before[i].matches("\\d\\d:\\d\\d"));
            assertNotEquals("clock " + i, before[i], after[i]);
        }

        assertTrue(analog.handler.hasCallbacks(analog.ticker));
        assertTrue(analog3.handler.hasCallbacks(analog3.updateTask));
        assertTrue(digitalClock.handler.hasCallbacks(digitalClock.tick));
        for (View view : new View[] {analog, analog3, digital, batteryClock, digitalClock}) {
            launcher.homeView.removeView(view);
        }
        idle(2000);
        assertFalse(analog.handler.hasCallbacks(analog.ticker));
        assertFalse(analog3.handler.hasCallbacks(analog3.updateTask));
        assertFalse(digitalClock.handler.hasCallbacks(digitalClock.tick));
    }

    @Test
    public void datesFollowADateChange() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+12:00"));
        CalendarWidget calendar = live(ALL[1]);
        CalendarView calendar2 = live(ALL[5]);
        BatteryClockWidget batteryClock = live(ALL[11]);
        DigitalClockWidget digitalClock = live(ALL[12]);
        for (String zoneId : new String[] {"GMT+12:00", "GMT-12:00"}) {
            if (!TimeZone.getDefault().getID().equals(zoneId)) {
                TimeZone.setDefault(TimeZone.getTimeZone(zoneId));
                broadcast(Intent.ACTION_DATE_CHANGED);
            }
            String day = new SimpleDateFormat("dd", Locale.ENGLISH).format(new Date());
            assertEquals(day, calendar.dayDigits);
            assertEquals(day, calendar2.dayOfMonth);
            assertEquals(day, batteryClock.day);
            assertEquals(day, digitalClock.dayOfMonth);
        }
    }

    @Test
    public void batteryWidgetsFollowTheBatteryBroadcast() {
        battery(15, BatteryManager.BATTERY_STATUS_DISCHARGING);
        app.widget2.BatteryView gauge = live(ALL[4]);
        app.widget3.BatteryView pill = live(ALL[9]);
        BatteryClockWidget batteryClock = live(ALL[11]);
        DigitalClockWidget digitalClock = live(ALL[12]);
        assertEquals(15, gauge.level);
        assertEquals(15, pill.percent);
        assertFalse(pill.charging);
        assertEquals(15, batteryClock.batteryLevel);
        assertSame(batteryClock.dischargeDrawable, batteryClock.currentDrawable);
        assertEquals("DisCharging", digitalClock.batteryStatus);

        battery(80, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(80, gauge.level);
        assertEquals(80, pill.percent);
        assertTrue(pill.charging);
        assertEquals(80, batteryClock.batteryLevel);
        assertSame(batteryClock.chargeDrawable, batteryClock.currentDrawable);
        assertEquals(80, digitalClock.batteryLevel);
        assertEquals("Charging", digitalClock.batteryStatus);
    }

    @Test
    public void weatherWidgetsShowTheStoredWeatherInItsUnit() {
        WeatherData weather = WeatherProvider.getInstance().data;
        weather.setPreference(R.string.pref_key__weather_unit, "C");
        weather.setPreference(R.string.pref_key__weather_location, "Paris");
        weather.setPreference(R.string.pref_key__weather_condition, "Cloudy");
        weather.setPreference(R.string.pref_key__weather_temperature, "20");
        WeatherWidget columns = live(ALL[2]);
        WeatherWidget lines = live(ALL[3]);
        app.widget4.WeatherWidget card = live(ALL[13]);
        t7.WeatherBarWidget bar = live(ALL[14]);
        assertEquals("Cloudy", columns.condition);
        assertEquals("Paris", columns.location);
        assertEquals("20°C", columns.temperature);
        // The line layout keeps the condition in temperature and the place in condition.
        assertEquals("Cloudy", lines.temperature);
        assertEquals("Paris", lines.condition);
        assertEquals("20°C", lines.highTemp);
        for (String shown : new String[] {card.condition + card.location + card.temperatureText, bar.condition + bar.location + bar.temperatureText}) {
            assertEquals("CloudyParis20°C", shown);
        }

        weather.setPreference(R.string.pref_key__weather_unit, "F");
        idle(1000);
        assertEquals("68°F", columns.temperature);
        assertEquals("68°F", lines.highTemp);
        assertEquals("68°F", card.temperatureText);
        assertEquals("68°F", bar.temperatureText);
    }

    private static final String CLOCK = what(new Intent(AlarmClock.ACTION_SHOW_ALARMS));
    private static final String CALENDAR = what(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALENDAR));
    private static final String WEATHER = what(new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, "weather"));
    private static final String SEARCH = what(new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, ""));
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
        assertEquals(view.getClass().getName(), expected,
                what(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
    }

    /** Each tap zone of a widget with the zone's rect (as last drawn) and the screen it opens. */
    private static final Object[][] ZONES = {
        {ALL[0], (Function<AnalogClockView, RectF>) v -> v.clockFace, CLOCK},
        {ALL[1], (Function<CalendarWidget, RectF>) v -> v.bounds, CALENDAR},
        {ALL[2], (Function<WeatherWidget, RectF>) v -> v.bounds, WEATHER},
        {ALL[3], (Function<WeatherWidget, RectF>) v -> v.bounds, WEATHER},
        {ALL[4], (Function<app.widget2.BatteryView, RectF>) v -> v.batteryRect, BATTERY},
        {ALL[5], (Function<CalendarView, RectF>) v -> v.weekdayRect, CALENDAR},
        {ALL[5], (Function<CalendarView, RectF>) v -> v.dateRect, CALENDAR},
        {ALL[6], (Function<DigitalClockView, RectF>) v -> v.contentRect, CLOCK},
        {ALL[8], (Function<app.widget3.AnalogClockView, RectF>) v -> v.clockBounds, CLOCK},
        {ALL[9], (Function<app.widget3.BatteryView, RectF>) v -> v.bounds, BATTERY},
        {ALL[10], (Function<app.widget3.GoogleSearchView, RectF>) v -> v.bounds, SEARCH},
        {ALL[11], (Function<BatteryClockWidget, RectF>) v -> v.dayRect, CALENDAR},
        {ALL[11], (Function<BatteryClockWidget, RectF>) v -> v.timeRect, CLOCK},
        {ALL[11], (Function<BatteryClockWidget, RectF>) v -> v.batteryRect, BATTERY},
        {ALL[12], (Function<DigitalClockWidget, RectF>) v -> v.dayRect, CALENDAR},
        {ALL[12], (Function<DigitalClockWidget, RectF>) v -> v.batteryRect, BATTERY},
        {ALL[12], (Function<DigitalClockWidget, RectF>) v -> v.clockRect, CLOCK},
        {ALL[13], (Function<app.widget4.WeatherWidget, RectF>) v -> v.bounds, WEATHER},
        {ALL[14], (Function<t7.WeatherBarWidget, RectF>) v -> v.bounds, WEATHER},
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
