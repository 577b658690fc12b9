/*
 * Draws a digital clock face with the weekday, part of day, date, battery level and charge status,
 * and opens the calendar, battery settings or clock when one of those areas is tapped. The tick,
 * date, weather and battery callbacks all run the same refresh sequence: they re-read weather
 * settings, battery and date, then the time, and request a redraw only while the view is attached.
 * onDraw recomputes every layout rectangle from the current view size on each pass, and onTouch
 * hit-tests against those same rectangles, so taps rely on at least one draw having happened.
 * Preview instances keep fixed sample values and register no touch listener or ticker.
 */
package app.widget4;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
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
import com.timeflow.timevistalauncher.R;

import timing.ClockTicker;
import geometry.GeometryUtils;
import layout.LayoutMath;
import listeners.Refreshable;
import listeners.Tickable;
import listeners.TimeListener;
import listeners.TypefaceListener;
import common.AppInfo;
import core.WeatherData;
import core.WeatherProvider;
import common.WidgetUtils;
import widget.BaseWidgetView;
import widget.WidgetType;

public final class DigitalClockWidget extends BaseWidgetView implements Refreshable, TimeListener, TypefaceListener, Tickable {

    public final boolean preview;
    public final Paint paint;
    public final TextPaint textPaint;
    public final Path path;
    public final RectF dayRect;
    public final RectF clockRect;
    public final RectF batteryRect;
    /**
     * Shared instance taken from WeatherProvider in the constructor; syncSettings reads its unit
     * on every refresh.
     */
    public final WeatherData weatherData;
    public float tickSize;
    public final Typeface regularTypeface;
    public final Typeface digitalTypeface;
    public final Typeface boldTypeface;
    /**
     * Scratch values reused inside onDraw to build the path the minute text is drawn along.
     */
    public double angle;
    public float handX, handY;
    /**
     * Cleared on each attach and set on detach.
     */
    public boolean paused;
    public float touchX, touchY;

    public ClockTicker tick;
    public Handler handler;
    public int batteryLevel;
    public String unit;
    public boolean attached;
    public float arcRadius;
    public String hourText;
    public String minuteText;
    public String hourPattern;
    /**
     * Hour of day from 0 to 23, kept separately from hourText so the part-of-day label works the
     * same in 12-hour and 24-hour mode.
     */
    public int hour24;
    public String periodLabel;
    public final String afternoonLabel;
    public final String morningLabel;
    public final String eveningLabel;
    public final String nightLabel;
    public String dayOfMonth;
    public String monthName;
    public String weekday;
    public String chargingText;
    public String dischargingText;
    public String batteryStatus;
    /**
     * Refers to the same RectF as the inherited frame, so the bounds.set call in onDraw also
     * updates frame.
     */
    public final RectF bounds = this.frame;

    public DigitalClockWidget(Context context, AppInfo widgetInfo, boolean isEditable, boolean preview) {
        super(context, widgetInfo);
        unit = "";
        chargingText = "";
        dischargingText = "";
        batteryStatus = "";
        dayOfMonth = "15";
        weekday = "";
        monthName = "";
        hourText = "";
        minuteText = "";
        hourPattern = "";
        paused = false;
        this.context = context;
        this.preview = preview;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        dayRect = new RectF();
        clockRect = new RectF();
        batteryRect = new RectF();
        weatherData = WeatherProvider.getInstance().data;
        tickSize = (int) bounds.height() / 40.0F;
        attached = false;
        regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp1.ttf");
        digitalTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp3.ttf");
        boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp9.ttf");
        chargingText = context.getResources().getString(R.string.is_charging);
        dischargingText = context.getResources().getString(R.string.disCharging);
        afternoonLabel = "Afternoon";
        morningLabel = "Morning";
        eveningLabel = "Evening";
        nightLabel = "Night";
        // Previews get fixed sample text and no touch listener, so they show a stable face and
        // ignore taps.
        if (preview) {
            unit = "C";
            batteryLevel = 70;
            batteryStatus = "DisCharging";
            dayOfMonth = "13";
            monthName = "August";
            weekday = "Wed";
            periodLabel = "Morning";
            hourText = "09";
            minuteText = "15";
            hour24 = 9;
        } else setOnTouchListener(this);
    }

    @Override
    public final void onLabelChanged(String dayPhase) {
    }

    @Override
    public final void onTypefaceChanged(Typeface typeface) {
    }

    /**
     * Runs the full refresh; invalidate is skipped while detached so a view that is off screen is
     * not queued for redraw.
     */
    @Override
    public final void onTick() {
        syncSettings();
        updateBattery();
        updateDate();
        updateTime();
        if (attached)
            invalidate();
    }


    @Override
    public final void onDateChanged() {
        syncSettings();
        updateBattery();
        updateDate();
        updateTime();
        if (attached)
            invalidate();
    }

    @Override
    public final void onWeatherUpdated() {
        syncSettings();
        updateBattery();
        updateDate();
        updateTime();
        if (attached)
            invalidate();
    }

    @Override
    public final void onBatteryChanged() {
        syncSettings();
        updateBattery();
        updateDate();
        updateTime();
        if (attached)
            invalidate();
    }

    @Override
    public final void initWidgetType() {
        widgetType = WidgetType.DIGITAL_CLOCK;
    }

    public final void updateBattery() {
        batteryLevel = (int) WidgetUtils.getBatteryLevel(context);
        if (WidgetUtils.isCharging(context))
            batteryStatus = chargingText;
        else
            batteryStatus = dischargingText;
    }

    /**
     * Formats the current date through WidgetUtils: a two-digit day, a short weekday and the full
     * month name.
     */
    public final void updateDate() {
        dayOfMonth = WidgetUtils.formatDate("dd");
        weekday = WidgetUtils.formatDate("EEE");
        monthName = WidgetUtils.formatDate("MMMM");
    }

    /**
     * Picks "hh" or "HH" from the system 24-hour setting for the displayed hour, but always parses
     * "H" for hour24. For example, at 21:05 with 12-hour time, hourText is "09" and hour24 is 21.
     */
    public final void updateTime() {
        if (DateFormat.is24HourFormat(context)) {
            hourPattern = "HH";
        } else {
            hourPattern = "hh";
        }
        hourText = WidgetUtils.formatDate(hourPattern);
        minuteText = WidgetUtils.formatDate("mm");
        hour24 = Integer.parseInt(WidgetUtils.formatDate("H"));

    }

    /**
     * Outside preview, marks the view attached and starts a new ClockTicker right away by calling
     * run on it directly, so the refresh cycle begins without a delay.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!preview) {
            attached = true;
            paused = false;
            handler = new Handler();
            tick = new ClockTicker(this, 7);
            tick.run();
        }

    }

    /**
     * Clears attached before calling super, so any refresh callback that arrives afterwards
     * updates the fields but skips invalidate.
     */
    @Override
    public final void onDetachedFromWindow() {
        attached = false;
        paused = true;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layout depends only on the current size. For a 400 by 200 view, dayRect starts at x 4, y
        // 50, batteryRect at x 4, y 100, and clockRect at x 200, y 24, with the other edges taken
        // from the offset helpers.
        bounds.set(0.0F, 0.0F, (float) this.getWidth(), (float) this.getHeight());
        dayRect.left = bounds.width() * 0.01F;
        dayRect.top = bounds.height() * 0.25F;
        dayRect.right = DrawingSteps.offsetByWidth(bounds, 0.48F, dayRect.left);
        dayRect.bottom = LayoutMath.offsetByHeight(bounds, 0.25F, dayRect.top);
        batteryRect.left = bounds.width() * 0.01F;
        batteryRect.top = bounds.height() * 0.5F;
        batteryRect.right = DrawingSteps.offsetByWidth(bounds, 0.48F, batteryRect.left);
        batteryRect.bottom = LayoutMath.offsetByHeight(bounds, 0.25F, batteryRect.top);
        clockRect.left = bounds.width() * 0.5F;
        clockRect.top = bounds.height() * 0.12F;
        clockRect.right = DrawingSteps.offsetByWidth(bounds, 0.49F, clockRect.left);
        clockRect.bottom = LayoutMath.offsetByHeight(bounds, 0.76F, clockRect.top);
        paint.setStyle(Style.STROKE);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(4.0F);
        textPaint.setColor(Color.BLACK);
        textPaint.setStyle(Style.FILL);
        textPaint.setTextAlign(Align.RIGHT);
        textPaint.setLetterSpacing(0.06F);
        textPaint.setTextSize(33.0F * dayRect.height() / 100.0F);
        textPaint.setTypeface(Typeface.create(regularTypeface, Typeface.BOLD));
        // Buckets hour24 into four ranges: 5 to 11 gives Morning, 12 to 16 Afternoon, 17 to 19
        // Evening, and anything else, including 0 to 4, gives Night. For example, hour 17 gives
        // Evening.
        if (hour24 >= 5 && hour24 < 12)
            periodLabel = morningLabel;
        else if (hour24 >= 12 && hour24 < 17)
            periodLabel = afternoonLabel;
        else if (hour24 >= 17 && hour24 < 20)
            periodLabel = eveningLabel;
        else
            periodLabel = nightLabel;
        path.reset();
        path.moveTo(dayRect.left, LayoutMath.addHeightPercent(dayRect, 40.0F, 100.0F, dayRect.top));
        path.lineTo(dayRect.right, LayoutMath.addHeightPercent(dayRect, 40.0F, 100.0F, dayRect.top));
        // Both date lines share one path: the second line uses a positive vertical offset to sit
        // below the first instead of using a new path.
        canvas.drawTextOnPath((weekday + " - " + periodLabel), path, 0.0F, 0.0F, textPaint);
        canvas.drawTextOnPath((monthName + " " + dayOfMonth), path, 0.0F, LayoutMath.heightPercent(dayRect, 48.0F, 100.0F), textPaint);
        path.reset();
        path.moveTo(batteryRect.left, LayoutMath.addHeightPercent(batteryRect, 35.0F, 100.0F, batteryRect.top));
        path.lineTo(batteryRect.right, LayoutMath.addHeightPercent(batteryRect, 35.0F, 100.0F, batteryRect.top));
        // Uses the same path trick as the date block: the level goes on the path line and the
        // charge status is offset below it.
        canvas.drawTextOnPath((batteryLevel + "% "), path, 0.0F, 0.0F, textPaint);
        canvas.drawTextOnPath(batteryStatus, path, 0.0F, LayoutMath.heightPercent(batteryRect, 48.0F, 100.0F), textPaint);
        paint.setColor(Color.BLACK);
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(4.0F);
        // The radius is 47% of the clock height, so the circle spans 94% of it. tickSize scales
        // the minute text: a clock height of 152 gives tickSize 3.8 and minute text 19.
        arcRadius = 47.0F * clockRect.height() / 100.0F;
        tickSize = clockRect.height() / 40.0F;
        // Canvas angles run clockwise from the 3 o'clock direction. Starting at -40 and sweeping
        // 330 ends at 290, which is -70, so a 30-degree gap is left between -70 and -40.
        canvas.drawArc(clockRect.centerX() - arcRadius, clockRect.centerY() - arcRadius, clockRect.centerX() + arcRadius, clockRect.centerY() + arcRadius, -40.0F, 330.0F, false, paint);
        textPaint.setTextSize(tickSize * 5.0F);
        textPaint.setColor(Color.BLACK);
        textPaint.setStyle(Style.FILL);
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setTypeface(Typeface.create(boldTypeface, Typeface.BOLD));
        // The minute path runs between two points worked out from two fixed angles, arcRadius and
        // an x origin set 20 tickSizes in from the right edge of clockRect.
        angle = -1.2217304763960306D;
        handX = (float) GeometryUtils.pointY(-1.2217304763960306D, arcRadius, clockRect.right - tickSize * 20.0F);
        handY = (float) DrawingSteps.pointX(angle, arcRadius, clockRect.centerY());
        path.reset();
        path.moveTo(handX, handY);
        angle = -0.6108652381980153D;
        handX = (float) GeometryUtils.pointY(-0.6108652381980153D, arcRadius, clockRect.right - tickSize * 20.0F);
        handY = (float) DrawingSteps.pointX(angle, arcRadius, clockRect.centerY());
        path.lineTo(handX, handY);
        canvas.drawTextOnPath(minuteText, path, 0.0F, tickSize * 5.0F / 3.0F, textPaint);
        textPaint.setLetterSpacing(0.07F);
        textPaint.setColor(Color.parseColor("#095d57"));
        textPaint.setTypeface(digitalTypeface);
        textPaint.setTextSize(35.0F * clockRect.height() / 100.0F);
        path.reset();
        path.moveTo(clockRect.centerX() - arcRadius, clockRect.centerY());
        path.lineTo(clockRect.centerX() + arcRadius, clockRect.centerY());
        // The path lies on the circle's horizontal centre line. The vertical offset of one third
        // of the text size moves the baseline down; with a clock height of 150, the size is 52.5
        // and the shift is 17.5.
        canvas.drawTextOnPath(hourText, path, 0.0F, 35.0F * clockRect.height() / 100.0F / 3.0F, textPaint);
        textPaint.setLetterSpacing(0.0F);
        drawOverlay(canvas);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {

        // In workspace edit mode, touch handling goes to the base class instead of the tap
        // shortcuts.
        if (Launcher.instance.getWorkspace().getInEditMode()) {
            return super.onTouch(view, event);
        } else {
            switch (event.getAction()) {
                // Action 0 is ACTION_DOWN. The down position is stored because the hit tests below
                // use where the touch started, not where it ended.
                case 0:
                    touchX = event.getX();
                    touchY = event.getY();
                    return false;
                // Action 1 is ACTION_UP. WidgetUtils.isTap compares the down and up positions, and
                // only a tap is routed. Regions are checked in the order day, battery, clock, and
                // the first match wins. Every branch returns false.
                case 1:

                    float x = event.getX(), y = event.getY();
                    if (WidgetUtils.isTap(touchX, x, touchY, y, false, false)) {
                        if (touchX > dayRect.left && touchX < dayRect.right && touchY > dayRect.top && touchY < dayRect.bottom) {
                            WidgetUtils.openCalendar();
                            return false;
                        }

                        if (touchX > batteryRect.left && touchX < batteryRect.right && touchY > batteryRect.top && touchY < batteryRect.bottom) {
                            WidgetUtils.openBatterySettings(context);
                            return false;
                        }

                        if (touchX > clockRect.left && touchX < clockRect.right && touchY > clockRect.top && touchY < (clockRect.bottom)) {
                            WidgetUtils.openClock(context);
                            return false;
                        }
                    }

                    return false;
                default:
                    return false;
            }
        }
    }

    /**
     * Copies the temperature unit from the shared weather data into unit on each refresh.
     */
    public final void syncSettings() {
        unit = this.weatherData.getUnit();
        weatherData.getCondition();
        if ("C".equalsIgnoreCase(unit))
            weatherData.getTemperature();
        else
            WidgetUtils.convertTemperature(weatherData.getTemperature());
    }

}
