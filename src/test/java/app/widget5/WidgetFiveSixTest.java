/*
 * Checks the twelve widgets of app/widget5, app/widget6 and app/weather on a Launcher started in
 * GMT. Each test adds live 2 x 2 widgets, then moves the default zone, sends battery state or
 * stores weather, and reads the widgets' fields. ALL and ZONES are tied together by index. The
 * default zone is saved and restored around each test because zone moves affect the whole JVM.
 */
package app.widget5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static widget.WidgetTestSupport.BATTERY;
import static widget.WidgetTestSupport.CALENDAR;
import static widget.WidgetTestSupport.CLOCK;
import static widget.WidgetTestSupport.SEARCH;
import static widget.WidgetTestSupport.WEATHER;
import static widget.WidgetTestSupport.battery;
import static widget.WidgetTestSupport.idle;
import static widget.WidgetTestSupport.moveZone;
import static widget.WidgetTestSupport.now;
import static widget.WidgetTestSupport.setZone;
import static widget.WidgetTestSupport.storeWeather;
import static widget.WidgetTestSupport.what;

import android.content.Intent;
import android.graphics.RectF;
import android.os.BatteryManager;
import android.provider.Settings;

import com.timeflow.timevistalauncher.Launcher;
import com.timeflow.timevistalauncher.R;

import java.util.TimeZone;
import java.util.function.Function;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.weather.CalendarWidget;
import app.weather.DigitalClockWidget;
import app.weather.WeatherTextView;
import app.widget6.GoogleSearchView;
import app.widget6.WeatherClockView;
import core.WeatherData;
import widget.BaseWidgetView;
import widget.WidgetTestSupport;
import widget.WidgetTestSupport.Maker;

/**
 * The widgets of app/widget5, app/widget6 and app/weather on the started Launcher's home: drawn at
 * their span, showing the live time, date, battery and weather, each tap zone opening its screen
 * outside edit mode only, and the per-second summary stopping once removed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetFiveSixTest {

    /**
     * The tests and ZONES refer to these by index. CalendarWidget and DigitalClockWidget each
     * appear twice; their first argument picks the variant that the tests call weekdayBig and
     * weekdayUp, and pill and box.
     */
    private static final Maker[] ALL = {
        (c, i, p) -> new BatteryWidgetView(c, i, false, p),
        (c, i, p) -> new CalendarWidgetView(c, i, false, p),
        (c, i, p) -> new ClockWidgetView(c, i, false, p),
        (c, i, p) -> new DigitalClockWidgetView(c, i, false, p),
        (c, i, p) -> new app.widget6.BatteryWidgetView(c, i, false, p),
        (c, i, p) -> new GoogleSearchView(c, i, false, p),
        (c, i, p) -> new WeatherClockView(c, i, false, p),
        (c, i, p) -> new CalendarWidget(0, c, i, false, p),
        (c, i, p) -> new CalendarWidget(1, c, i, false, p),
        (c, i, p) -> new DigitalClockWidget(0, c, i, false, p),
        (c, i, p) -> new DigitalClockWidget(1, c, i, false, p),
        (c, i, p) -> new WeatherTextView(c, i, false, p),
    };

    private Launcher launcher;
    private TimeZone zone;

    @Before
    public void start() {
        // Taken before startInGmt, so that restoreZone can undo whatever zone the test leaves as
        // the default.
        zone = TimeZone.getDefault();
        launcher = WidgetTestSupport.startInGmt();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** A live widget of a 2 x 2 item on the home, after its first refresh. */
    private <T extends BaseWidgetView> T live(Maker maker) {
        return WidgetTestSupport.add(launcher, maker, 2, 2, false);
    }

    @Test
    public void everyWidgetDrawsAtItsSpanInPreviewAndLive() {
        WidgetTestSupport.assertEveryWidgetDrawsAtItsSpan(launcher, ALL, 2, 2);
    }

    private static String[] times(DigitalClockWidgetView digital, WeatherClockView weatherClock,
            DigitalClockWidget pill, DigitalClockWidget box) {
        // Gives each clock's time as hour:minute text in a fixed order, so the before and after
        // arrays line up index by index.
        return new String[] {digital.timeText, weatherClock.hours + ":" + weatherClock.minutes,
            pill.hours + ":" + pill.minutes, box.hours + ":" + box.minutes};
    }

    @Test
    public void clocksFollowTheTimeAndTheSummaryStopsOnceRemoved() {
        DigitalClockWidgetView digital = live(ALL[3]);
        WeatherClockView weatherClock = live(ALL[6]);
        DigitalClockWidget pill = live(ALL[9]);
        DigitalClockWidget box = live(ALL[10]);
        String[] before = times(digital, weatherClock, pill, box);
        // Each shows the time from its first refresh on, before any tick.
        for (String time : before) {
            assertTrue(time, time.matches("\\d\\d:\\d\\d"));
        }

        // The clock moves on a minute; the system tells of it with its tick.
        moveZone(launcher, "GMT+00:01", Intent.ACTION_TIME_TICK);
        // Read with no redraw in between, so these fields must change while the tick broadcast is
        // being handled.
        String[] after = times(digital, weatherClock, pill, box);
        for (int i = 0; i < before.length; i++) {
            assertNotEquals("clock " + i, before[i], after[i]);
        }

        ClockWidgetView summary = live(ALL[2]);
        // The summary's weatherTask must be queued while the summary is on the home and gone two
        // seconds after removal, so nothing keeps refreshing a detached view.
        assertTrue(summary.handler.hasCallbacks(summary.weatherTask));
        launcher.homeView.removeView(summary);
        idle(2000);
        assertFalse(summary.handler.hasCallbacks(summary.weatherTask));
    }

    @Test
    public void datesFollowADateChange() {
        setZone("GMT+12:00");
        CalendarWidgetView circle = live(ALL[1]);
        WeatherClockView weatherClock = live(ALL[6]);
        CalendarWidget weekdayBig = live(ALL[7]);
        CalendarWidget weekdayUp = live(ALL[8]);
        for (String zoneId : new String[] {"GMT+12:00", "GMT-12:00"}) {
            // Sent on both passes, including for the zone setZone already chose, so the first
            // check also follows a date-change broadcast.
            moveZone(launcher, zoneId, Intent.ACTION_DATE_CHANGED);
            String day = now("dd");
            assertEquals(day, circle.dayText);
            assertEquals(day, weatherClock.dayOfMonth);
            // The big-weekday variant's date text starts with the two-digit day and two spaces,
            // such as "07  " followed by more text; only that prefix is checked.
            assertTrue(weekdayBig.dateText.startsWith(day + "  "));
            // The other variant shows just the full weekday name, read in the same zone the
            // widgets were moved to.
            assertEquals(now("EEEE"), weekdayUp.dateText);
        }
    }

    @Test
    public void batteryWidgetsFollowTheBatteryBroadcast() {
        // Set before the widgets exist, so each must read this state when it is added.
        battery(15, BatteryManager.BATTERY_STATUS_DISCHARGING);
        BatteryWidgetView bar = live(ALL[0]);
        ClockWidgetView summary = live(ALL[2]);
        app.widget6.BatteryWidgetView face = live(ALL[4]);
        assertEquals(15, bar.level);
        assertFalse(bar.charging);
        assertEquals(15, summary.batteryPercent);
        assertEquals(15, face.batteryLevel);
        assertFalse(face.chargingState);

        // A second broadcast after the widgets are live must switch the level and the charging
        // flag in all three.
        battery(80, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(80, bar.level);
        assertTrue(bar.charging);
        assertEquals(80, summary.batteryPercent);
        assertEquals(80, face.batteryLevel);
        assertTrue(face.chargingState);
    }

    @Test
    public void weatherWidgetsShowTheStoredWeatherInItsUnit() {
        // The stored reading's place and temperature appear below as Paris and 20°C.
        WeatherData weather = storeWeather("Cloudy");
        ClockWidgetView summary = live(ALL[2]);
        WeatherClockView weatherClock = live(ALL[6]);
        WeatherTextView lines = live(ALL[11]);
        // The summary keeps the place in location and the condition in summary, as its preview.
        assertEquals("Cloudy", summary.summary);
        assertEquals("Paris", summary.location);
        // The summary writes its temperature with only the degree sign and no unit letter, in both
        // units.
        assertEquals("20°", summary.temperatureText);
        assertEquals("CLOUDY", weatherClock.condition);
        assertEquals("20°C", weatherClock.temperatureText);
        assertEquals("Cloudy", lines.condition);
        assertEquals("Paris", lines.location);
        assertEquals("20°C", lines.temperatureText);

        // 20°C becomes 68°F after the unit switch (20 × 9 / 5 + 32). The second of idle lets the
        // change reach the live widgets.
        weather.setPreference(R.string.pref_key__weather_unit, "F");
        idle(1000);
        assertEquals("68°", summary.temperatureText);
        assertEquals("68°F", weatherClock.temperatureText);
        assertEquals("68°F", lines.temperatureText);
    }

    /**
     * The screen value for the date settings intent, expected from the summary's date line in the
     * same way as CLOCK or CALENDAR.
     */
    private static final String DATE = what(new Intent(Settings.ACTION_DATE_SETTINGS));

    /** Each tap zone of a widget with the zone's rect (as last drawn) and the screen it opens. */
    private static final Object[][] ZONES = {
        {ALL[0], (Function<BatteryWidgetView, RectF>) v -> v.battery, BATTERY},
        {ALL[1], (Function<CalendarWidgetView, RectF>) v -> v.bounds, CALENDAR},
        // The summary's date line runs in batteryRect, its battery line in bottomRect.
        {ALL[2], (Function<ClockWidgetView, RectF>) v -> v.batteryRect, DATE},
        {ALL[2], (Function<ClockWidgetView, RectF>) v -> v.bottomRect, BATTERY},
        {ALL[2], (Function<ClockWidgetView, RectF>) v -> v.topRect, WEATHER},
        {ALL[3], (Function<DigitalClockWidgetView, RectF>) v -> v.leftBounds, CLOCK},
        {ALL[3], (Function<DigitalClockWidgetView, RectF>) v -> v.rightBounds, SEARCH},
        {ALL[4], (Function<app.widget6.BatteryWidgetView, RectF>) v -> v.bounds, BATTERY},
        {ALL[5], (Function<GoogleSearchView, RectF>) v -> v.wrapper, SEARCH},
        {ALL[6], (Function<WeatherClockView, RectF>) v -> v.weatherRect, WEATHER},
        {ALL[6], (Function<WeatherClockView, RectF>) v -> v.dateRect, CALENDAR},
        {ALL[6], (Function<WeatherClockView, RectF>) v -> v.timeRect, CLOCK},
        {ALL[7], (Function<CalendarWidget, RectF>) v -> v.bounds, CALENDAR},
        {ALL[8], (Function<CalendarWidget, RectF>) v -> v.bounds, CALENDAR},
        {ALL[9], (Function<DigitalClockWidget, RectF>) v -> v.bounds, CLOCK},
        {ALL[10], (Function<DigitalClockWidget, RectF>) v -> v.bounds, CLOCK},
        {ALL[11], (Function<WeatherTextView, RectF>) v -> v.bounds, WEATHER},
    };

    @Test
    public void eachTapZoneOpensItsScreenOutsideEditModeOnly() {
        // Each ZONES row gives the widget, its zone's rect and the screen a tap there must open.
        // The summary and the weather clock have three rows each, one per zone.
        WidgetTestSupport.assertEachTapZoneOpensItsScreenOutsideEditModeOnly(launcher, ZONES, 2, 2, 0);
    }
}
