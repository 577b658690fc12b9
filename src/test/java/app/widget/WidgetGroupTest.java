/*
 * Starts the Launcher in GMT for each test, places live 2 x 2 widgets on its home through
 * WidgetTestSupport, and then drives them with zone moves, battery broadcasts, stored weather and
 * taps. Each test checks the widgets' own fields to see what they would show. Every test and ZONES
 * refer to the makers in ALL by index, so a maker's position carries meaning. Zone moves change
 * the default TimeZone, which the whole JVM shares, so the default is saved before each test and
 * put back after it.
 */
package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static widget.WidgetTestSupport.BATTERY;
import static widget.WidgetTestSupport.CALENDAR;
import static widget.WidgetTestSupport.CLOCK;
import static widget.WidgetTestSupport.SEARCH;
import static widget.WidgetTestSupport.WEATHER;
import static widget.WidgetTestSupport.battery;
import static widget.WidgetTestSupport.draw;
import static widget.WidgetTestSupport.idle;
import static widget.WidgetTestSupport.moveZone;
import static widget.WidgetTestSupport.now;
import static widget.WidgetTestSupport.setZone;
import static widget.WidgetTestSupport.storeWeather;

import android.content.Intent;
import android.graphics.RectF;
import android.os.BatteryManager;
import android.view.View;

import com.timeflow.timevistalauncher.Launcher;
import com.timeflow.timevistalauncher.R;

import java.util.TimeZone;
import java.util.function.Function;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.widget2.CalendarView;
import app.widget2.DigitalClockView;
import app.widget4.BatteryClockWidget;
import app.widget4.DigitalClockWidget;
import core.WeatherData;
import widget.BaseWidgetView;
import widget.WidgetTestSupport;
import widget.WidgetTestSupport.Maker;

/**
 * The widgets of app/widget to app/widget4 and the t7 weather bar on the started Launcher's home: drawn at their span,
 * showing the live time, date, battery and weather, each tap zone opening its screen outside edit
 * mode only, and the ticking clocks stopping once removed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetGroupTest {

    /**
     * Each maker builds one widget from the three arguments the support code passes. The tests and
     * ZONES rely on this order, so a new widget belongs at the end. The two WeatherWidget entries
     * differ only in their first argument: 0 gives the layout the weather test calls columns and 1
     * the one it calls lines.
     */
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
        // Taken before startInGmt, so that restoreZone can undo whatever zone the test leaves as
        // the default.
        zone = TimeZone.getDefault();
        launcher = WidgetTestSupport.startInGmt();
    }

    @After
    public void restoreZone() {
        // The default TimeZone is shared by the whole JVM, so without this a test that ended in
        // GMT-12:00 would shift the clock for every test run after it.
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

    @Test
    public void clocksFollowTheTimeAndStopTickingOnceRemoved() {
        AnalogClockView analog = live(ALL[0]);
        app.widget3.AnalogClockView analog3 = live(ALL[8]);
        DigitalClockView digital = live(ALL[6]);
        BatteryClockWidget batteryClock = live(ALL[11]);
        DigitalClockWidget digitalClock = live(ALL[12]);
        // Each clock is read as text before the tick: the two analog clocks give their minute as a
        // float, and the three digital ones give hour and minute joined by a colon.
        String[] before = {"" + analog.minutes, "" + analog3.minutes, digital.hour + ":" + digital.minute,
            batteryClock.hour + ":" + batteryClock.minute, digitalClock.hourText + ":" + digitalClock.minuteText};

        // The clock moves on a minute; the system tells of it with its tick.
        moveZone(launcher, "GMT+00:01", Intent.ACTION_TIME_TICK);
        // The analog clocks are drawn again before their minutes are read, while the digital ones
        // are read as soon as the tick broadcast is handled.
        draw(analog);
        draw(analog3);
        String[] after = {"" + analog.minutes, "" + analog3.minutes, digital.hour + ":" + digital.minute,
            batteryClock.hour + ":" + batteryClock.minute, digitalClock.hourText + ":" + digitalClock.minuteText};
        for (int i = 0; i < before.length; i++) {
            // Only entries from index 2 on must look like two-digit hour and minute, such as
            // 09:05. The first two are floats such as 5.0, so the pattern is skipped for them.
            assertTrue("clock " + i, i < 2 || before[i].matches("\\d\\d:\\d\\d"));
            // Moving the zone by one minute makes the same instant read a minute later, so every
            // clock must now differ from its earlier reading.
            assertNotEquals("clock " + i, before[i], after[i]);
        }

        // While the widgets are attached, each ticking task is still queued on its view's handler.
        assertTrue(analog.handler.hasCallbacks(analog.ticker));
        assertTrue(analog3.handler.hasCallbacks(analog3.updateTask));
        assertTrue(digitalClock.handler.hasCallbacks(digitalClock.tick));
        for (View view : new View[] {analog, analog3, digital, batteryClock, digitalClock}) {
            launcher.homeView.removeView(view);
        }
        // Two seconds of simulated time pass after the removals, and any ticker still posted by
        // then makes the checks below fail.
        idle(2000);
        assertFalse(analog.handler.hasCallbacks(analog.ticker));
        assertFalse(analog3.handler.hasCallbacks(analog3.updateTask));
        assertFalse(digitalClock.handler.hasCallbacks(digitalClock.tick));
    }

    @Test
    @Config(qualifiers = "ar-rEG")
    public void analogHandsTellTheTimeWhereTheLocaleWritesOtherDigits() {
        // The current minute is read before and after the widgets are made, so a minute that rolls
        // over during setup still matches one of the two values.
        float before = Float.parseFloat(now("mm"));
        AnalogClockView analog = live(ALL[0]);
        app.widget3.AnalogClockView analog3 = live(ALL[8]);
        float after = Float.parseFloat(now("mm"));
        for (float minutes : new float[] {analog.minutes, analog3.minutes}) {
            // The comparison is exact, so each widget's minute must be a whole number here, such
            // as 7.0, with no seconds folded in.
            assertTrue("minute " + minutes, minutes == before || minutes == after);
        }
    }

    @Test
    public void datesFollowADateChange() {
        // Going from GMT+12:00 to GMT-12:00 moves the wall clock back a full 24 hours, so the day
        // of month always changes: at 10:00 GMT the first zone reads 22:00 on one day and the
        // second reads 22:00 on the day before.
        setZone("GMT+12:00");
        CalendarWidget calendar = live(ALL[1]);
        CalendarView calendar2 = live(ALL[5]);
        BatteryClockWidget batteryClock = live(ALL[11]);
        DigitalClockWidget digitalClock = live(ALL[12]);
        for (String zoneId : new String[] {"GMT+12:00", "GMT-12:00"}) {
            // setZone has already put the first zone in place, so only the second pass sends the
            // date-change broadcast.
            if (!TimeZone.getDefault().getID().equals(zoneId)) {
                moveZone(launcher, zoneId, Intent.ACTION_DATE_CHANGED);
            }
            String day = now("dd");
            assertEquals(day, calendar.dayDigits);
            assertEquals(day, calendar2.dayOfMonth);
            assertEquals(day, batteryClock.day);
            assertEquals(day, digitalClock.dayOfMonth);
        }
    }

    @Test
    public void batteryWidgetsFollowTheBatteryBroadcast() {
        // The battery state is set before any widget exists, so each widget has to pick it up when
        // it is added.
        battery(15, BatteryManager.BATTERY_STATUS_DISCHARGING);
        app.widget2.BatteryView gauge = live(ALL[4]);
        app.widget3.BatteryView pill = live(ALL[9]);
        BatteryClockWidget batteryClock = live(ALL[11]);
        DigitalClockWidget digitalClock = live(ALL[12]);
        assertEquals(15, gauge.level);
        assertEquals(15, pill.percent);
        assertFalse(pill.charging);
        assertEquals(15, batteryClock.batteryLevel);
        // assertSame requires the shown drawable to be the very discharge drawable the widget
        // holds, not merely an equal one.
        assertSame(batteryClock.dischargeDrawable, batteryClock.currentDrawable);
        assertEquals("DisCharging", digitalClock.batteryStatus);

        // Changing the state after the widgets are live checks that they keep listening: level,
        // charging flag, shown drawable and status text all switch.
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
        // storeWeather saves a reading for the widgets to load; its place and temperature appear
        // below as Paris and 20°C.
        WeatherData weather = storeWeather("Cloudy");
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

        // Switching the unit to F turns the stored 20°C into 68°F, since 20 × 9 / 5 + 32 = 68. The
        // one-second idle lets the live widgets see the change.
        weather.setPreference(R.string.pref_key__weather_unit, "F");
        idle(1000);
        assertEquals("68°F", columns.temperature);
        assertEquals("68°F", lines.highTemp);
        assertEquals("68°F", card.temperatureText);
        assertEquals("68°F", bar.temperatureText);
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
        // Each ZONES row gives a maker, a getter for the zone's rect as last drawn, and the screen
        // a tap there must open. A widget with several zones, such as ALL[11], has one row per
        // zone.
        WidgetTestSupport.assertEachTapZoneOpensItsScreenOutsideEditModeOnly(launcher, ZONES, 2, 2, 0);
    }
}
