/*
 * Robolectric tests that start the Launcher in GMT and put widgets from ALL on its home as live 4
 * x 2 items. WidgetTestSupport then drives them with broadcasts, zone moves, stored weather and
 * battery states. Most checks read fields a widget fills on refresh, such as texts, rects and
 * levels; the dial test instead samples pixels of a drawn bitmap. The default zone is saved before
 * each test and restored after it, because the tests shift it and TimeZone's default is shared by
 * the whole JVM.
 */
package app.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static widget.WidgetTestSupport.BATTERY;
import static widget.WidgetTestSupport.CALENDAR;
import static widget.WidgetTestSupport.CLOCK;
import static widget.WidgetTestSupport.SEARCH;
import static widget.WidgetTestSupport.WEATHER;
import static widget.WidgetTestSupport.battery;
import static widget.WidgetTestSupport.broadcast;
import static widget.WidgetTestSupport.draw;
import static widget.WidgetTestSupport.idle;
import static widget.WidgetTestSupport.moveZone;
import static widget.WidgetTestSupport.now;
import static widget.WidgetTestSupport.setZone;
import static widget.WidgetTestSupport.storeWeather;
import static widget.WidgetTestSupport.what;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.BatteryManager;
import android.view.View;
import android.widget.FrameLayout;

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

import app.clockwidget.WeatherView;
import app.clockwidget.WeatherWidget;
import app.clockwidget2.DateWidget;
import common.AppInfo;
import core.WeatherData;
import widget.BaseWidgetView;
import widget.WidgetTestSupport;
import widget.WidgetTestSupport.Maker;

/**
 * The widgets of app/clock, clock2, clockwidget and clockwidget2 on the started Launcher's home:
 * drawn at their span, showing the live time, date, weather and battery, each tap zone opening its
 * screen outside edit mode only, and the ticking clocks stopping once removed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockWidgetsTest {

    /**
     * live(ALL[n]) and ZONES pick widgets by position here, so inserting a maker shifts every
     * index. The int first argument of CalendarWidget and DateWidget selects the variant that
     * datesFollowADateChange calls monthRow/dayColumn and month/weekday.
     */
    private static final Maker[] ALL = {
        (c, i, p) -> new AssistantWidget(c, i, false, p),
        (c, i, p) -> new CalendarWidget(0, c, i, false, p),
        (c, i, p) -> new CalendarWidget(1, c, i, false, p),
        (c, i, p) -> new WeatherClockView(c, i, false, p),
        (c, i, p) -> new app.clock2.CalendarWidget(c, i, false, p),
        (c, i, p) -> new app.clock2.ClockWidget(c, i, false, p),
        (c, i, p) -> new app.clockwidget.CalendarWidget(c, i, false, p),
        (c, i, p) -> new WeatherView(c, i, false, p),
        (c, i, p) -> new WeatherWidget(c, i, false, p),
        (c, i, p) -> new app.clockwidget2.ClockWidget(c, i, false, p),
        (c, i, p) -> new DateWidget(0, c, i, false, p),
        (c, i, p) -> new DateWidget(1, c, i, false, p),
    };

    private Launcher launcher;
    private TimeZone zone;

    @Before
    public void start() {
        zone = TimeZone.getDefault();
        launcher = WidgetTestSupport.startInGmt();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** A live widget of a 4 x 2 item on the home, after its first refresh. */
    private <T extends BaseWidgetView> T live(Maker maker) {
        return WidgetTestSupport.add(launcher, maker, 4, 2, false);
    }

    @Test
    public void everyWidgetDrawsAtItsSpanInPreviewAndLive() {
        WidgetTestSupport.assertEveryWidgetDrawsAtItsSpan(launcher, ALL, 4, 2);
    }

    @Test
    public void clocksFollowTheTimeAndStopTickingOnceRemoved() {
        // These three clocks refresh in different ways: the dial and the digits run their own
        // handler ticker, and the text clock follows the broadcast tick.
        app.clock2.ClockWidget dial = live(ALL[5]);
        app.clockwidget2.ClockWidget digits = live(ALL[9]);
        WeatherClockView text = live(ALL[3]);
        String[] before = {dial.timeText, digits.minuteText, text.minuteText};

        // The clock moves on a minute: the second ticks pick it up, the text clock at the minute's tick.
        moveZone(launcher, "GMT+00:01", Intent.ACTION_TIME_TICK);
        String[] after = {dial.timeText, digits.minuteText, text.minuteText};
        for (int i = 0; i < before.length; i++) {
            // Each index compares one clock's text before and after the one-minute shift, so any
            // clock that stayed still fails on its own.
            assertNotEquals("clock " + i, before[i], after[i]);
        }

        // Both tickers must be posted while attached, or the false checks after removal would pass
        // trivially.
        assertTrue(dial.handler.hasCallbacks(dial.ticker));
        assertTrue(digits.handler.hasCallbacks(digits.ticker));
        for (View view : new View[] {dial, digits, text}) {
            // Removing a view from the home detaches it, and detaching is what has to stop its
            // ticker.
            launcher.homeView.removeView(view);
        }
        // Two idle seconds give any pending tick time to run and repost, so a ticker that outlived
        // detaching would still be queued.
        idle(2000);
        assertFalse(dial.handler.hasCallbacks(dial.ticker));
        assertFalse(digits.handler.hasCallbacks(digits.ticker));
    }

    @Test
    public void datesFollowADateChange() {
        // The widgets are built twelve hours ahead. The loop then jumps to GMT-12:00, a full 24
        // hours back, so every date field must change at least once; at 10:00 GMT, for example,
        // the first zone shows 22:00 that day and the second 22:00 the day before.
        setZone("GMT+12:00");
        CalendarWidget monthRow = live(ALL[1]);
        CalendarWidget dayColumn = live(ALL[2]);
        app.clock2.CalendarWidget tile = live(ALL[4]);
        app.clockwidget.CalendarWidget today = live(ALL[6]);
        DateWidget month = live(ALL[10]);
        DateWidget weekday = live(ALL[11]);
        for (String zoneId : new String[] {"GMT+12:00", "GMT-12:00"}) {
            moveZone(launcher, zoneId, Intent.ACTION_DATE_CHANGED);
            String day = now("dd");
            assertEquals(day, monthRow.dayText);
            // In the day-column variant the day number sits in monthText; the fields are checked
            // by what they hold, not by their names.
            assertEquals(day, dayColumn.monthText);
            assertEquals(CalendarWidget.formatDayOffset(-1), dayColumn.dayText);
            assertEquals(day, tile.dayNumber);
            assertEquals(day, today.dayText);
            assertEquals(day, month.middleText);
            assertEquals(now("EEEE").toUpperCase(), weekday.title);
            // The calendar year, not the week-based one, which differs around the 1st of January.
            assertEquals(now("yyyy"), today.yearText);
            assertEquals(now("yyyy"), weekday.footerText);
        }
    }

    @Test
    public void weatherWidgetsShowTheStoredWeatherInItsUnit() {
        WeatherData weather = storeWeather("Cloudy");
        weather.setPreference(R.string.pref_key__weather_min_temperature, "15");
        weather.setPreference(R.string.pref_key__weather_max_temperature, "25");
        WeatherClockView text = live(ALL[3]);
        WeatherView columns = live(ALL[7]);
        WeatherWidget greeting = live(ALL[8]);
        // The text clock and the columns lower-case the unit, while the greeting keeps it upper
        // case.
        assertEquals("paris with temp of 20°c where as", text.cityTempText);
        assertEquals("Today's weather condition is Cloudy in", text.conditionSentence);
        assertEquals("is Cloudy in paris", columns.conditionLine);
        assertEquals("with temp of 20°c.", columns.tempLine);
        assertEquals("20°C", greeting.temperatureText);

        // Switching to F converts every stored Celsius value: 20 × 9 / 5 + 32 = 68, 15 gives 59
        // and 25 gives 77. The new unit only shows after the tick below refreshes the widgets.
        weather.setPreference(R.string.pref_key__weather_unit, "F");
        broadcast(launcher, Intent.ACTION_TIME_TICK);
        assertEquals("paris with temp of 68°f where as", text.cityTempText);
        assertEquals("min temp is 59° and max temp is 77°", text.tempRangeText);
        assertEquals("with temp of 68°f.", columns.tempLine);
        assertEquals("68°F", greeting.temperatureText);
    }

    @Test
    public void theGreetingIsRedrawnAtItsFirstRefresh() {
        // Built by hand rather than through live(), so the test can watch the widget before its
        // first refresh.
        AppInfo info = new AppInfo();
        info.spanX = 4;
        info.spanY = 2;
        WeatherWidget greeting = new WeatherWidget(launcher, info, false, false);
        launcher.homeView.addView(greeting, new FrameLayout.LayoutParams((int) greeting.frame.width(), (int) greeting.frame.height()));
        // The first 100 ms covers attaching and the first layout. Clearing the invalidated flag
        // after that isolates the redraw that the refresh within the next second must cause.
        idle(100);
        shadowOf(greeting).clearWasInvalidated();
        idle(1000);
        assertTrue(shadowOf(greeting).wasInvalidated());
    }

    @Test
    public void levelBarFollowsTheBattery() {
        WeatherWidget greeting = live(ALL[8]);
        // Each level is read after its own tick, so a value left over from the first round cannot
        // pass the second.
        for (int level : new int[] {15, 80}) {
            battery(level, BatteryManager.BATTERY_STATUS_CHARGING);
            broadcast(launcher, Intent.ACTION_TIME_TICK);
            assertEquals(level, greeting.batteryLevel);
        }
    }

    @Test
    public void dialHandsPointAtTheTimeWithShortTails() {
        // The preview's dial stands at 10:10: the minute hand points at 2 o'clock (60°).
        app.clock2.ClockWidget dial = (app.clock2.ClockWidget) ALL[5].make(launcher, new AppInfo(), true);
        // A fixed 1200 x 800 layout gives clockRect and the dial centre known values before
        // drawing.
        dial.setLayoutParams(new FrameLayout.LayoutParams(1200, 800));
        Bitmap bitmap = draw(dial);
        // At 8% of the dial height from the centre, the sample sits on the hand near the hub. At
        // 60°, dx = sin 60° × r ≈ 0.87r and dy = cos 60° × r = 0.5r; dy is subtracted because
        // screen y grows downward.
        float r = dial.clockRect.height() * 0.08f;
        float dx = (float) Math.sin(Math.toRadians(60)) * r, dy = (float) Math.cos(Math.toRadians(60)) * r;
        assertEquals(Color.BLACK, bitmap.getPixel(Math.round(dial.dialCenterX + dx), Math.round(dial.dialCenterY - dy)));
        // The point mirrored through the centre falls on the short tail behind the hub, which is
        // drawn white.
        assertEquals(Color.WHITE, bitmap.getPixel(Math.round(dial.dialCenterX - dx), Math.round(dial.dialCenterY + dy)));
    }

    private static final String ASSISTANT = what(new Intent(Intent.ACTION_ASSIST));

    /** Each tap zone of a widget with the zone's rect (as last drawn) and the screen it opens. */
    private static final Object[][] ZONES = {
        {ALL[0], (Function<AssistantWidget, RectF>) v -> v.bounds, ASSISTANT},
        {ALL[1], (Function<CalendarWidget, RectF>) v -> v.bounds, CALENDAR},
        {ALL[2], (Function<CalendarWidget, RectF>) v -> v.bounds, CALENDAR},
        {ALL[3], (Function<WeatherClockView, RectF>) v -> v.dayBounds, CLOCK},
        {ALL[3], (Function<WeatherClockView, RectF>) v -> v.tempBounds, WEATHER},
        {ALL[3], (Function<WeatherClockView, RectF>) v -> v.conditionBounds, CALENDAR},
        {ALL[4], (Function<app.clock2.CalendarWidget, RectF>) v -> v.contentRect, CALENDAR},
        {ALL[5], (Function<app.clock2.ClockWidget, RectF>) v -> v.clockRect, CLOCK},
        {ALL[6], (Function<app.clockwidget.CalendarWidget, RectF>) v -> v.bounds, CALENDAR},
        {ALL[7], (Function<WeatherView, RectF>) v -> v.dayNameRect, CALENDAR},
        {ALL[7], (Function<WeatherView, RectF>) v -> v.conditionRect, WEATHER},
        {ALL[8], (Function<WeatherWidget, RectF>) v -> v.topBox, CLOCK},
        {ALL[8], (Function<WeatherWidget, RectF>) v -> v.middleBox, WEATHER},
        {ALL[8], (Function<WeatherWidget, RectF>) v -> v.leftBox, SEARCH},
        {ALL[8], (Function<WeatherWidget, RectF>) v -> v.rightBox, BATTERY},
        {ALL[9], (Function<app.clockwidget2.ClockWidget, RectF>) v -> v.bounds, CLOCK},
        {ALL[10], (Function<DateWidget, RectF>) v -> v.bounds, CALENDAR},
        {ALL[11], (Function<DateWidget, RectF>) v -> v.bounds, CALENDAR},
    };

    @Test
    public void eachTapZoneOpensItsScreenOutsideEditModeOnly() {
        WidgetTestSupport.assertEachTapZoneOpensItsScreenOutsideEditModeOnly(launcher, ZONES, 4, 2, 0);
    }

    @Test
    public void eachTickHandsTheWidgetsThePartOfTheDay() {
        app.clockwidget.CalendarWidget widget = WidgetTestSupport.add(launcher,
                (c, i, p) -> new app.clockwidget.CalendarWidget(c, i, false, p), 4, 2, false);
        String before = launcher.getDayPhase();
        // Twelve hours on, it is always another part of the day.
        moveZone(launcher, "GMT+12:00", Intent.ACTION_TIME_TICK);
        // This guards the next check: if the phase had stayed the same, a stale timeOfDay would
        // still match.
        assertNotEquals(before, launcher.getDayPhase());
        assertEquals(launcher.getDayPhase(), widget.timeOfDay);
    }
}
