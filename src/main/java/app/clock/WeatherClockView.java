/*
 * Draws a home-screen widget that writes the day name, three weather sentences and the current
 * time as text along vertical paths, and opens the clock, weather or calendar screen on a tap.
 * Weather strings are rebuilt from the shared WeatherProvider data by updateWeatherData, and time
 * strings by updateClockTime; onTick and onWeatherUpdated call both, then redraw only while
 * attached. onDraw recomputes three layout rectangles from the view size on each frame, and
 * onTouch hit-tests against those same rectangles, so taps map to regions only after a draw.
 * Preview instances get fixed sample strings and no touch listener or timed refresh.
 */
package app.clock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;

import drawing.DrawingSteps;
import com.timeflow.timevistalauncher.Launcher;

import java.util.Calendar;

import layout.LayoutMath;

import listeners.Tickable;
import listeners.Refreshable;

import common.AppInfo;
import core.WeatherProvider;
import common.WidgetUtils;

import widget.BaseWidgetView;
import widget.WidgetType;
import geometry.GeometryUtils;
import core.WeatherData;

public final class WeatherClockView extends BaseWidgetView implements Refreshable, Tickable {
    /**
     * Taken from the provider once in the constructor; every refresh reads this same object
     * instead of asking the provider again.
     */
    public final WeatherData weatherData;
    public final TextPaint textPaint;
    /**
     * One Path is reset and reused for every text line in onDraw, so drawing allocates no paths.
     */
    public final Path textPath;
    /**
     * Hex digits without '#'; onDraw adds the prefix, and only index 0, the text color, is read
     * here.
     */
    public final String[] colorHexes;
    public final Typeface typeface;
    /**
     * Zero-sized until the first onDraw, so a tap before then matches no region, because a point
     * can't be strictly inside an empty rectangle.
     */
    public final RectF dayBounds, tempBounds, conditionBounds;
    public Calendar calendar;

    /**
     * Start empty so onDraw can draw before the first refresh without null checks.
     */
    public String dayName = "", unitSymbol = "", cityName = "", conditionName = "", currentTempText = "", maxTempText = "",
            minTempText = "", conditionSentence = "", cityTempText = "", tempRangeText = "",
            hourText = "", minuteText = "", hourPattern = "", amPmText = "";

    /**
     * Set on ACTION_DOWN; the region test uses the down point, and the up point only decides
     * whether it was a tap.
     */
    public float downX, downY;
    public boolean attached = false;
    public final boolean preview;

    public WeatherClockView(Context context, AppInfo info, boolean isDarkBg, boolean preview) {

        super(context, info);
        this.preview = preview;
        this.context = context;
        weatherData = WeatherProvider.getInstance().data;

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        new Paint(Paint.ANTI_ALIAS_FLAG);
        textPath = new Path();

        colorHexes = new String[]{"000000", "f54228"};
        Typeface assetTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp22.ttf");
        typeface = Typeface.create(assetTypeface, Typeface.BOLD);

        dayBounds = new RectF();
        tempBounds = new RectF();
        conditionBounds = new RectF();

        // Sample strings use the same sentence templates as updateWeatherData, so a preview lays
        // out like a live widget.
        if (preview) {

            dayName = "Wednesday";
            unitSymbol = "C";
            cityName = "New York";
            conditionName = "Clear";
            // Gives "7°C"; only the current temperature carries the unit letter.
            currentTempText = 7 + "\u00b0" + unitSymbol;
            maxTempText = 12 + "\u00b0";
            minTempText = 5 + "\u00b0";
            tempRangeText = "min temp is " + minTempText.toLowerCase() + " and max temp is " + maxTempText.toLowerCase();
            cityTempText = cityName.toLowerCase() + " with temp of " + currentTempText.toLowerCase() + " where as";
            conditionSentence = "Today's weather condition is " + conditionName + " in";
            hourText = "09";
            minuteText = "34";
            amPmText = "am";
        } else {

            // Only live widgets take touches; previews stay inert.
            setOnTouchListener(this);
        }
    }

    @Override
    public void initWidgetType() {
        widgetType = WidgetType.DIGITAL_CLOCK;
    }

    @Override
    public void onLabelChanged(String locationName) {
    }

    @Override
    public void onTypefaceChanged(Typeface typeface) {
    }

    @Override
    public void onWeatherUpdated() {
        updateWeatherData();
        updateClockTime();
        if (attached) invalidate();
    }

    @Override
    public void onTick() {
        updateWeatherData();
        updateClockTime();
        if (attached) invalidate();
    }

    public void updateClockTime() {
        // The Calendar is created on first use and then reset to the current time on each call.
        if (calendar == null) calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // In 24-hour mode the hour runs 00–23 with no marker; otherwise "hh" gives 01–12 plus the
        // lowercased "aa" marker. For example, 21:05 gives "21","05","" or, in an English locale,
        // "09","05","pm".
        if (DateFormat.is24HourFormat(context)) {
            hourPattern = "HH";
            amPmText = "";
        } else {
            hourPattern = "hh";
            amPmText = WidgetUtils.formatDate("aa").toLowerCase();
        }

        hourText = WidgetUtils.formatDate(hourPattern);
        minuteText = WidgetUtils.formatDate("mm");
    }

    /**
     * For Celsius (any case) the stored values are used as they are; any other unit passes each
     * value through WidgetUtils.convertTemperature. With min 5, max 12, current 7 C and city New
     * York, the sentences become "min temp is 5° and max temp is 12°" and "new york with temp of
     * 7°c where as"; note that toLowerCase also lowers the unit letter.
     */
    public void updateWeatherData() {

        WeatherData w = weatherData;
        unitSymbol = w.getUnit();
        cityName = w.getLocation();
        conditionName = w.getCondition();
        int currentTemp = w.getTemperature();

        dayName = WidgetUtils.formatDate("EEEE");

        if ("C".equalsIgnoreCase(unitSymbol)) {
            currentTempText = currentTemp + "\u00b0" + unitSymbol;
            maxTempText = w.getMaxTemperature() + "\u00b0";
            minTempText = w.getMinTemperature() + "\u00b0";
        } else {
            currentTempText = WidgetUtils.convertTemperature(currentTemp) + "\u00b0" + unitSymbol;
            maxTempText = WidgetUtils.convertTemperature(w.getMaxTemperature()) + "\u00b0";
            minTempText = WidgetUtils.convertTemperature(w.getMinTemperature()) + "\u00b0";
        }

        tempRangeText = "min temp is " + minTempText.toLowerCase() + " and max temp is " + maxTempText.toLowerCase();
        cityTempText = cityName.toLowerCase() + " with temp of " + currentTempText.toLowerCase() + " where as";
        conditionSentence = "Today's weather condition is " + conditionName + " in";
    }

    /**
     * Posts to the calling thread's looper the first refresh, 350 ms after attaching. Preview views
     * skip both this and the attached flag.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!preview) {
            attached = true;
            // Handler() binds to the calling thread's looper; by the time onTick runs, attached is
            // already true, so the refresh also invalidates.
            new Handler().postDelayed(() -> onTick(), 350);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Cleared before detaching so that later ticks or weather updates skip invalidate.
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        RectF bounds = frame;
        // frame is reused and reset to the full view size on every draw.
        bounds.set(0, 0, getWidth(), getHeight());

        // Layout rectangles
        dayBounds.left = bounds.width() * 0.2f;
        dayBounds.top = bounds.height() * 0.005f;
        // The temperature column's left edge comes from the same call and arguments as the day
        // column's right edge, and the condition column's left edge repeats the temperature
        // column's right-edge call, so the three columns sit edge to edge.
        dayBounds.right = DrawingSteps.offsetByWidth(bounds, 0.15f, dayBounds.left);
        dayBounds.bottom = LayoutMath.offsetByHeight(bounds, 0.5f, dayBounds.top);

        tempBounds.left = DrawingSteps.offsetByWidth(bounds, 0.15f, dayBounds.left);
        tempBounds.top = bounds.height() * 0.005f;
        tempBounds.right = DrawingSteps.offsetByWidth(bounds, 0.3f, tempBounds.left);
        tempBounds.bottom = LayoutMath.offsetByHeight(bounds, 0.99f, tempBounds.top);

        conditionBounds.left = DrawingSteps.offsetByWidth(bounds, 0.3f, tempBounds.left);
        conditionBounds.top = bounds.height() * 0.005f;
        conditionBounds.right = DrawingSteps.offsetByWidth(bounds, 0.2f, conditionBounds.left);
        conditionBounds.bottom = LayoutMath.offsetByHeight(bounds, 0.7f, conditionBounds.top);

        // Text paint setup
        TextPaint paint = textPaint;
        paint.setColor(Color.parseColor("#" + colorHexes[0]));
        // The base size is width/12 and the day name is twice that; a 720 px wide view gives 60
        // and 120.
        paint.setTextSize((bounds.width() / 12.0f) * 2f);
        Typeface boldTypeface = Typeface.create(typeface, Typeface.BOLD);
        paint.setTypeface(boldTypeface);
        // With RIGHT alignment on a path, the text ends at the path's end point.
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setStyle(Paint.Style.FILL);

        Path path = textPath;
        path.reset();
        // The path runs from bottom to top at one x, so the day name reads upward inside
        // conditionBounds, the region whose tap opens the calendar.
        path.moveTo(DrawingSteps.subtractWidthPercent(conditionBounds, 20f, 100f, conditionBounds.right), conditionBounds.bottom);
        path.lineTo(DrawingSteps.subtractWidthPercent(conditionBounds, 20f, 100f, conditionBounds.right), conditionBounds.top);
        canvas.drawTextOnPath(dayName.toUpperCase(), path, 0f, 0f, paint);

        paint.setTextSize(bounds.width() / 12.0f);
        paint.setTextAlign(Paint.Align.LEFT);

        path.reset();
        // The three sentences run downward on parallel paths placed at 15, 40 and 65 percent of
        // tempBounds, each starting a quarter of the base size below the top and ending one base
        // size above the bottom. With base 60 that is top+15 down to bottom−60.
        path.moveTo(GeometryUtils.offsetByWidthPercent(tempBounds, 15f, 100f, tempBounds.left), tempBounds.top + (bounds.width() / 12.0f) / 4);
        path.lineTo(GeometryUtils.offsetByWidthPercent(tempBounds, 15f, 100f, tempBounds.left), tempBounds.bottom - (bounds.width() / 12.0f));
        canvas.drawTextOnPath(tempRangeText, path, 0f, 0f, paint);

        path.reset();
        path.moveTo(GeometryUtils.offsetByWidthPercent(tempBounds, 40f, 100f, tempBounds.left), tempBounds.top + (bounds.width() / 12.0f) / 4);
        path.lineTo(GeometryUtils.offsetByWidthPercent(tempBounds, 40f, 100f, tempBounds.left), tempBounds.bottom - (bounds.width() / 12.0f));
        canvas.drawTextOnPath(cityTempText, path, 0f, 0f, paint);

        path.reset();
        path.moveTo(GeometryUtils.offsetByWidthPercent(tempBounds, 65f, 100f, tempBounds.left), tempBounds.top + (bounds.width() / 12.0f) / 4);
        path.lineTo(GeometryUtils.offsetByWidthPercent(tempBounds, 65f, 100f, tempBounds.left), tempBounds.bottom - (bounds.width() / 12.0f));
        canvas.drawTextOnPath(conditionSentence, path, 0f, 0f, paint);

        paint.setTextSize(bounds.width() / 12.0f);
        paint.setTextAlign(Paint.Align.LEFT);

        path.reset();
        // The time line sits inside dayBounds, one eighth of its width left of center; that is the
        // region whose tap opens the clock.
        path.moveTo(dayBounds.centerX() - (dayBounds.width() / 8), dayBounds.top + (bounds.width() / 12.0f) / 4);
        path.lineTo(dayBounds.centerX() - (dayBounds.width() / 8), dayBounds.bottom - (bounds.width() / 12.0f));
        canvas.drawTextOnPath("Time is " + hourText + ":" + minuteText + " " + amPmText, path, 0f, 0f, paint);

        drawOverlay(canvas);
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // In edit mode touches go to the base class so the widget can be moved or resized.
        if (Launcher.instance.getWorkspace().getInEditMode()) {
            return super.onTouch(v, e);
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                break;

            case MotionEvent.ACTION_UP:
                float upX = e.getX();
                float upY = e.getY();

                // Regions are checked in order and the first match wins; edges are exclusive, so a
                // down point exactly on a shared edge opens nothing.
                if (WidgetUtils.isTap(downX, upX, downY, upY, false, false)) {
                    if (downX > dayBounds.left && downX < dayBounds.right
                            && downY > dayBounds.top && downY < dayBounds.bottom) {
                        WidgetUtils.openClock(context);
                    } else if (downX > tempBounds.left && downX < tempBounds.right
                            && downY > tempBounds.top && downY < tempBounds.bottom) {
                        WidgetUtils.openWeather();
                    } else if (downX > conditionBounds.left && downX < conditionBounds.right
                            && downY > conditionBounds.top && downY < conditionBounds.bottom) {
                        WidgetUtils.openCalendar();
                    }
                }
        }
        // Returns false in every branch, so the event is never consumed here.
        return false;
    }
}
