/*
 * Combines a date block and weather text into one widget: the month and day number sit in the
 * upper middle, the weekday name runs vertically down the left quarter beside a gradient divider,
 * and four weather lines fill the lower area. A tap on either date area opens the calendar, and a
 * tap on the weather area opens weather. In preview mode the fields hold fixed sample values, and
 * no touch listener or ticker is set up. Otherwise, attaching to a window sets attached, creates a
 * Handler and runs a WeatherTask with this widget. Tick and date callbacks then refresh the date
 * strings, but redraw only while attached.
 */
package ui.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import drawing.DrawingSteps;
import com.timeflow.timevistalauncher.Launcher;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import layout.LayoutMath;

import geometry.GeometryUtils;

import widget.BaseWidgetView;
import widget.WidgetType;

import app.weather.WeatherTask;

import listeners.TimeListener;
import listeners.Tickable;

import common.AppInfo;
import core.WeatherData;
import core.WeatherProvider;
import common.WidgetUtils;

public final class DateWeatherWidget extends BaseWidgetView implements TimeListener, Tickable {
    /**
     * baseIndex 0 serves as the horizontal offset for drawTextOnPath and as the start index for
     * getTextBounds.
     */
    public static final int baseIndex = 0;
    public final Paint strokePaint;
    public final TextPaint textPaint;
    public final boolean preview;
    public final Path path;
    public final Rect textBounds;
    public final LinearGradient gradient;
    public SimpleDateFormat dayFormat;
    public WeatherTask ticker;
    public Date now;
    public Calendar calendar;
    public Typeface typeface;
    public float touchX, touchY;
    /**
     * The strings start empty so that onDraw can concatenate and uppercase them before any value
     * is assigned.
     */
    public String today, monthName = "",
            dayOfMonth = "",
            weekdayName = "", unit = "", temperature = "", condition = "",
            city = "", maxTemp = "", minTemp = "";
    public final RectF weekdayRect, dayRect, weatherRect;
    public boolean attached = false;
    public Handler handler;
    public int temperatureValueInt;
    public final WeatherData settings;

    public DateWeatherWidget(Context context, AppInfo appInfo, boolean isCalendar, boolean preview) {
        super(context, appInfo);
        this.preview = preview;
        textPaint = new TextPaint( Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        settings = WeatherProvider.getInstance().data;
        now = new Date();
        calendar = Calendar.getInstance();
        dayFormat = new SimpleDateFormat("d", Locale.ENGLISH);

        typeface = Typeface.createFromAsset(context.getAssets(),"fonts/tp11.ttf");

        today = dayFormat.format(calendar.getTime());

        path = new Path();
        weekdayRect = new RectF();
        dayRect = new RectF();
        weatherRect = new RectF();
        textBounds = new Rect();

        // The gradient spans y from 0 to frame.bottom as that value stands when the constructor
        // runs; it is not rebuilt when onDraw resizes frame.
        gradient = new LinearGradient(0, 0, 0, frame.bottom,
                Color.parseColor("#000000"),
                Color.parseColor("#aea8b2"),
                Shader.TileMode.CLAMP);

        if (preview) {
            monthName = "Jan";
            dayOfMonth = "3 0";
            weekdayName ="saturday";
            unit = "C";
            temperatureValueInt = 7;
            // The temperature reads as the number, a degree sign and the unit, so 7 becomes 7°C.
            temperature = temperatureValueInt + "\u00B0" + unit;
            condition = "Clouds";
            city = "New York";
            maxTemp = "30\u00B0" + unit;
            minTemp = "5\u00B0" + unit;
        }
        else {
            // Only live widgets listen for touches; preview copies ignore taps.
            setOnTouchListener( this);
        }
    }

    @Override public final void onLabelChanged(String dayPhase) {
    }

    @Override public final void onTypefaceChanged(Typeface typeface) {
        this.typeface = typeface;

        // A detached widget skips invalidate, so the change appears on its next draw.
        if (attached) {
            invalidate();
        }
    }

    @Override
    public final void onTick() {
        refreshDate();

        if (attached) {
            invalidate();
        }
    }

    @Override
    public final void onDateChanged() {

        refreshDate();

        if (attached) {
            invalidate();
        }
    }

    @Override
    public final void initWidgetType() {
        widgetType = WidgetType.CALENDER;
    }

    public final void refreshDate() {
        // `today` and `newDay` are both formatted from the current time, a moment apart. The extra
        // invalidate fires only when the day of month differs between the two, as it can right at
        // midnight.
        now = new Date();
        calendar = Calendar.getInstance();
        dayFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        today = dayFormat.format(calendar.getTime());
        calendar.setTime(now);
        String newDay = dayFormat.format(calendar.getTime());

        if (today != null && !today.trim().equals(newDay.trim())) {
            invalidate();
        }

        // The weekday, month and year strings are formatted with SimpleDateFormat-style patterns
        // through WidgetUtils.
        weekdayName = WidgetUtils.formatDate("EEEE");
        monthName = WidgetUtils.formatDate("MMM");
        dayOfMonth = dayFormat.format(calendar.getTime());
        WidgetUtils.formatDate("yyyy");
        // After formatting, the calendar is reset to the current time.
        calendar.setTimeInMillis(System.currentTimeMillis());
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!preview) {
            attached = true;
            handler = new Handler();
            // run() is called directly, so the task's first pass executes synchronously on the
            // thread doing the attach.
            ticker = new WeatherTask(this, 2);
            ticker.run();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // attached is cleared before the super call, so any tick or date callback that arrives
        // after detaching skips invalidate.
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // The inherited frame is resized to the view on every draw, and every layout rect below
        // derives from it.
        final RectF bounds = frame;
        bounds.set(0, 0,
                getWidth(),
                getHeight());

        // Weekday Rect 0-25 of width
        final RectF weekdayRect = this.weekdayRect;
        weekdayRect.left = 0f;
        weekdayRect.top = 0;
        weekdayRect.right = DrawingSteps.offsetByWidth(bounds, 0.25f, 0f);
        weekdayRect.bottom = weekdayRect.top + bounds.height();

        // Day Rect 25-65 of width
        final RectF dayRect = this.dayRect;
        // In a 400 × 200 view, dayRect.left is 100, and weatherRect.top below is 0.53 × 200 = 106.
        dayRect.left = bounds.width() * 0.25f;
        dayRect.top = 0f;
        dayRect.right = DrawingSteps.offsetByWidth(bounds, 0.4f, dayRect.left);
        dayRect.bottom = LayoutMath.offsetByHeight(bounds, 0.30f, dayRect.top);

        // Weather condition rect
        final RectF weatherRect = this.weatherRect;
        weatherRect.left = bounds.width() * 0.25f;
        weatherRect.top = bounds.height() * 0.53f;
        weatherRect.right = DrawingSteps.offsetByWidth(bounds, 0.75f, weatherRect.left);
        weatherRect.bottom = LayoutMath.offsetByHeight(bounds, 0.17f, weatherRect.top);

        Paint paint = textPaint;
        paint.setColor(Color.parseColor("#000000"));
        paint.setStyle(Paint.Style.FILL);
        // The month and the day number share one horizontal path a quarter of the way down dayRect
        // and differ only in vOffset. With a dayRect height of 60, the path is at y 15, the month
        // baseline at 27 and the day baseline at 57. The text size is 40% of that height.
        paint.setTextSize(dayRect.height() * 0.4f);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTypeface(typeface);
        paint.setLetterSpacing(0.22f);

        path.reset();
        path.moveTo(DrawingSteps.offsetByWidth(dayRect, 0.02f, dayRect.left), dayRect.top + (dayRect.height() / 4));
        path.lineTo(dayRect.right, dayRect.top + (dayRect.height() / 4));
        canvas.drawTextOnPath(monthName.toUpperCase(Locale.ROOT),
                path,
                baseIndex,
                dayRect.height() * 0.20f,
                paint);

        paint.setTypeface(typeface);
        canvas.drawTextOnPath(dayOfMonth.toUpperCase(Locale.ROOT),
                path,
                baseIndex,
                dayRect.height() * 0.70f,
                paint);

        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        paint.setLetterSpacing(0.25f);
        paint.setTextSize(weekdayRect.width() * 55 / 100);
        paint.setTextAlign(Paint.Align.RIGHT);
        path.reset();
        // The path runs upward along the centre of the weekday column, so the name is drawn
        // rotated to read from bottom to top. Right alignment pins its end near the top, at 3% of
        // the column height.
        path.moveTo(weekdayRect.centerX(), weekdayRect.bottom);
        path.lineTo(weekdayRect.centerX(), weekdayRect.top + weekdayRect.height() * 0.03f);

        canvas.drawTextOnPath(weekdayName.toUpperCase(Locale.ROOT),
                path,
                0,
                weekdayRect.width() * 0.2f,
                paint);

        String centerText = weekdayName.toUpperCase(Locale.ROOT);
        // The uppercase text is measured for the original name's length; the measured width sets
        // how far down the divider reaches.
        paint.getTextBounds(centerText, baseIndex, weekdayName.length(), textBounds);

        // Divider line beside the weekday text
        strokePaint.setColor(Color.parseColor("#000000"));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(dayRect.width() * 0.03f);
        strokePaint.setShader(gradient);

        // The divider sits at 96% across the weekday column, starts near the top and extends past
        // top + text width, so its length follows the length of the weekday name. The gradient
        // shader colours the stroke.
        canvas.drawLine(
                GeometryUtils.offsetByWidthPercent(weekdayRect, 96f, 100f, weekdayRect.left),
                LayoutMath.offsetByHeight(weekdayRect, 0.03f, weekdayRect.top),
                GeometryUtils.offsetByWidthPercent(weekdayRect, 96f, 100f, weekdayRect.left),
                LayoutMath.offsetByHeight(weekdayRect, 0.05f, weekdayRect.top + textBounds.width()), strokePaint);

        // reset clears the shader, stroke style and width so the next frame starts fresh;
        // anti-aliasing is turned back on because reset also drops the constructor's flag.
        strokePaint.reset();
        strokePaint.setAntiAlias(true);
        paint.setLetterSpacing(0.08f);
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        paint.setTextSize(weatherRect.height() * 18 / 100);

        path.reset();
        // The weather path is inset from the left by a sixth of the inherited scale and from the
        // right by twice that scale.
        path.moveTo(weatherRect.left + scale / 6f, weatherRect.top);
        path.lineTo(weatherRect.right - scale * 2f, weatherRect.top);

        // The four lines sit 24%, 48%, 72% and 96% of weatherRect's height below its top, each 6%
        // apart more than the 18% text size, so they don't overlap.
        canvas.drawTextOnPath(("Temperature in " + city + " is " + temperature).toUpperCase(),
                path,
                baseIndex,
                weatherRect.height() * 0.24f,
                paint);

        canvas.drawTextOnPath(("Weather condition is " + condition).toUpperCase(),
                path,
                baseIndex,
                weatherRect.height() * 0.48f,
                paint);

        canvas.drawTextOnPath(("Maximum temperature is " + maxTemp).toUpperCase(),
                path,
                baseIndex,
                weatherRect.height() * 0.72f,
                paint);

        canvas.drawTextOnPath(("Minimum is " + minTemp).toUpperCase(),
                path,
                baseIndex,
                weatherRect.height() * 0.96f,
                paint);

        drawOverlay(canvas);

    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        final Launcher launcher = Launcher.instance;

        // In edit mode, touches go to the base class and none of the launch actions below run.
        if (launcher.getWorkspace().getInEditMode()) {
            return super.onTouch(v, event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchX = event.getX();
                this.touchY = event.getY();
                break;

            case MotionEvent.ACTION_UP:
                final float x = event.getX();
                final float y = event.getY();
                // The tap test compares the down and up positions, but the hit test uses only the
                // down point. The rect edges are strict and are checked in order (weekday, day,
                // weather), so x exactly at 25% of the width matches neither date rect.
                if (WidgetUtils.isTap(this.touchX, x, this.touchY, y, false, false)) {

                    if(touchX > weekdayRect.left && touchX < weekdayRect.right
                            && this.touchY > weekdayRect.top && touchY < weekdayRect.bottom) {
                        WidgetUtils.openCalendar();
                    }
                    else if(touchX > dayRect.left && touchX < dayRect.right
                            && this.touchY > dayRect.top && touchY < dayRect.bottom) {
                        WidgetUtils.openCalendar();
                    }
                    else {
                        if (touchX > weatherRect.left && touchX < weatherRect.right
                                && this.touchY > weatherRect.top && touchY < weatherRect.bottom) {
                            WidgetUtils.openWeather();
                        }
                    }
                }
                // Both a tap and a non-tap return false.
                return false;
        }
        return false;
    }
}
