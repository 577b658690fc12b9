/*
 * Checks the sixteen widgets of app/widgets, app/weather2, ui/weather and widget/calendar on a
 * Launcher started in GMT. The clock and date tests share assertFollowsAndStops. It names a
 * widget's public field, moves the default zone with a broadcast and expects the field to change.
 * It then removes the widget, overwrites the field and expects it to stay untouched after a second
 * move. The default zone is saved and restored around every test because zone moves affect the
 * whole JVM.
 */
package app.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static widget.WidgetTestSupport.BATTERY;
import static widget.WidgetTestSupport.CALENDAR;
import static widget.WidgetTestSupport.CLOCK;
import static widget.WidgetTestSupport.SEARCH;
import static widget.WidgetTestSupport.WEATHER;
import static widget.WidgetTestSupport.battery;
import static widget.WidgetTestSupport.idle;
import static widget.WidgetTestSupport.moveZone;
import static widget.WidgetTestSupport.setZone;
import static widget.WidgetTestSupport.storeWeather;
import static widget.WidgetTestSupport.what;

import android.content.Intent;
import android.graphics.RectF;
import android.os.BatteryManager;
import android.speech.RecognizerIntent;

import com.timeflow.timevistalauncher.Launcher;
import com.timeflow.timevistalauncher.R;

import java.lang.reflect.Field;
import java.util.TimeZone;
import java.util.function.Function;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.weather2.AppsLogoView;
import app.weather2.CalendarView;
import app.weather2.SearchView;
import core.WeatherData;
import ui.weather.ClockView;
import ui.weather.DateWeatherWidget;
import widget.BaseWidgetView;
import widget.WidgetTestSupport;
import widget.WidgetTestSupport.Maker;
import widget.calendar.DateWidget;

/**
 * The widgets of app/widgets, app/weather2, ui/weather and widget/calendar on the started
 * Launcher's home: drawn at their span, showing the live time, date, battery and weather, each tap
 * zone opening its screen outside edit mode only, and nothing updated once removed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

    /**
     * The tests and ZONES refer to these by index. AppsLogoView at index 5 takes no boolean and
     * has no row in ZONES. The number passed to CalendarWidget, ClockView and DateWidget picks a
     * variant of the same class.
     */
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

    private static String field(Object view, String name) throws Exception {
        // getField finds only public fields, inherited ones included, and throws
        // NoSuchFieldException for an unknown name. String.valueOf lets fields that are not text
        // be compared as text too.
        return String.valueOf(view.getClass().getField(name).get(view));
    }

    @Test
    public void everyWidgetDrawsAtItsSpanInPreviewAndLive() {
        WidgetTestSupport.assertEveryWidgetDrawsAtItsSpan(launcher, ALL, 2, 2);
    }

    /**
     * The widget's field follows the clock from the first zone to the second (told by the action's
     * broadcast or its own ticker); once removed it keeps what it was given whatever the clock does.
     */
    private void assertFollowsAndStops(Maker maker, String name, String from, String to, String action) throws Exception {
        setZone(from);
        BaseWidgetView view = live(maker);
        // Read right after the first refresh, while the default zone is still the from zone.
        String before = field(view, name);
        moveZone(launcher, to, action);
        // One second of idling lets the broadcast reach the widget before the field is read again.
        idle(1000);
        String after = field(view, name);
        assertNotEquals(view.getClass().getName() + " " + name, before, after);

        launcher.homeView.removeView(view);
        // Setting a String through reflection works only if the field can hold a String, so every
        // name passed here must be such a field. The marker then shows whether anything wrote to
        // the field after removal.
        Field value = view.getClass().getField(name);
        value.set(view, "removed");
        // Going back to the first zone would change the value again if the widget still listened,
        // so a field still equal to removed shows that it no longer updates.
        moveZone(launcher, from, action);
        idle(1000);
        assertEquals(view.getClass().getName() + " " + name, "removed", field(view, name));
    }

    @Test
    public void clocksMoveWithTheMinuteAndStopOnceRemoved() throws Exception {
        // The same instant a minute later on the clock.
        for (Maker maker : new Maker[] {ALL[2], ALL[10], ALL[11]}) {
            // GMT to GMT+00:01 is the same instant read one minute later, so minuteText must
            // differ, for example going from minute 4 to minute 5.
            assertFollowsAndStops(maker, "minuteText", "GMT", "GMT+00:01", Intent.ACTION_TIME_TICK);
        }
    }

    @Test
    public void datesChangeTheirDayAfterADateChangeAndStopOnceRemoved() throws Exception {
        // Each row pairs a maker with the name of the public field that holds its day text.
        Object[][] days = {{ALL[0], "middleText"}, {ALL[1], "bottomText"}, {ALL[7], "day"}, {ALL[12], "dayOfMonth"},
            {ALL[13], "dateTextOfColorCalendar"}, {ALL[14], "longTextOfWeek"}, {ALL[15], "weekTextOfCalendar"}};
        // Moving from GMT-12:00 to GMT+12:00 adds 24 hours to the wall clock, so the day always
        // changes: 22:00 on one day becomes 22:00 on the next.
        for (Object[] day : days) {
            // A day later on the calendar.
            assertFollowsAndStops((Maker) day[0], (String) day[1], "GMT-12:00", "GMT+12:00", Intent.ACTION_DATE_CHANGED);
        }
    }

    @Test
    public void batteryFollowsTheStickyBatteryBroadcast() {
        // Set before the widget is added, so its first level can only come from the battery
        // broadcast already in place.
        battery(15, BatteryManager.BATTERY_STATUS_DISCHARGING);
        app.weather2.BatteryView bar = live(ALL[6]);
        assertEquals(15, bar.batteryLevel);

        battery(80, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(80, bar.batteryLevel);
    }

    @Test
    public void weatherWidgetsShowTheStoredWeatherInItsUnit() {
        WeatherData weather = storeWeather("Clouds");
        // Of the three widgets, only the date-weather one shows these maximum and minimum values.
        weather.setPreference(R.string.pref_key__weather_max_temperature, "25");
        weather.setPreference(R.string.pref_key__weather_min_temperature, "15");
        WeatherWidget sun = live(ALL[4]);
        app.weather2.WeatherWidget icon = live(ALL[9]);
        DateWeatherWidget dateWeather = live(ALL[12]);
        assertEquals("Clouds 20°C", sun.conditionText + " " + sun.temperatureText);
        assertEquals("20°C", icon.tempText);
        assertEquals("Paris Clouds 20°C 25°C 15°C", dateWeather.city + " " + dateWeather.condition + " "
                + dateWeather.temperature + " " + dateWeather.maxTemp + " " + dateWeather.minTemp);

        // After the switch to F, each value converts as x × 9 / 5 + 32: 20 becomes 68, 25 becomes
        // 77 and 15 becomes 59.
        weather.setPreference(R.string.pref_key__weather_unit, "F");
        idle(1000);
        assertEquals("Clouds 68°F", sun.conditionText + " " + sun.temperatureText);
        assertEquals("68°F", icon.tempText);
        assertEquals("68°F 77°F 59°F", dateWeather.temperature + " " + dateWeather.maxTemp + " " + dateWeather.minTemp);
    }

    /**
     * The screen value that a tap on the voice-search widget must open.
     */
    private static final String VOICE = what(new Intent(RecognizerIntent.ACTION_WEB_SEARCH));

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
        // Each ZONES row gives a maker, a getter for a zone's rect as last drawn, and the screen a
        // tap there must open. DateWidget variant 0 has three zones, and its rectFDate and
        // rectFDay fields are cast to RectF.
        WidgetTestSupport.assertEachTapZoneOpensItsScreenOutsideEditModeOnly(launcher, ZONES, 2, 2, 100);
    }
}
