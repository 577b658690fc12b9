/*
 * Draws a home-screen widget that combines the current weather condition and temperature, a date
 * with an English ordinal suffix, the time, and a stroked line-art icon with curved "Welcome Back"
 * text. The weather, tick and date-change callbacks each refresh the same string fields through
 * updateWeather, updateDate and updateTime, then request a redraw only while the view is attached.
 * onDraw recomputes four layout rectangles as fractions of the view size on every pass, and
 * onTouch reuses those last-drawn rectangles to decide which app a tap opens. In preview mode the
 * strings hold fixed sample values and no touch listener is installed.
 */
package app.widget6;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;

import drawing.DrawingSteps;
import com.timeflow.timevistalauncher.Launcher;

import java.util.Locale;

import widget.BaseWidgetView;
import widget.WidgetType;

import app.weather.WeatherTask;

import layout.LayoutMath;

import listeners.Refreshable;
import listeners.Tickable;
import listeners.TimeListener;

import drawing.GeometryHelper;

import common.AppInfo;
import core.WeatherData;
import core.WeatherProvider;
import common.WidgetUtils;

public final class WeatherClockView extends BaseWidgetView implements Refreshable, Tickable, TimeListener {

    /**
     * When true, the text fields keep their constructor values, attaching schedules no weather
     * task, and touches are not handled by this view.
     */
    public final boolean isPreview;

    /**
     * Stroke spacing for the icon, recomputed in onDraw from the icon height and truncated to a
     * whole number of pixels.
     */
    public float step;
    /**
     * Shared data object taken from the provider singleton once at construction; updateWeather
     * reads it on each refresh.
     */
    public final WeatherData weatherData;

    public float centerY;
    /**
     * Touch-down position recorded on ACTION_DOWN and compared against the rectangles on
     * ACTION_UP, so a tap is routed by where it started.
     */
    public float downY;
    public float unit;
    public float downX;

    /**
     * These RectF fields are overwritten on every draw. Until the first draw they are all zero, so
     * no touch can fall strictly inside them.
     */
    public final RectF dateRect;

    public final Typeface titleTypeface;
    public final Typeface bodyTypeface;

    public final Paint strokePaint;

    public final TextPaint textPaint;

    public final Path path;

    public final Rect textBounds;
    /**
     * Palette of colour strings; the icon strokes and curved text read only index 0.
     */
    public final String[] colors;

    public final RectF timeRect;
    public String tempUnit = "";
    public String temperatureText = "";
    public String dayOfMonth = "";
    public String month = "";

    public final RectF iconRect;
    public String daySuffix = "";
    public final RectF weatherRect;
    /**
     * Tracks window attachment so refresh callbacks skip invalidate() while the view is detached.
     */
    public boolean attached = false;
    public String weekday = "";

    public String hours = "";
    public String condition = "";
    public String minutes = "";

    public WeatherClockView(Context context, AppInfo appInfo, boolean option, boolean preview) {
        super(context, appInfo);
        this.context = context;
        this.isPreview = preview;


        // Flag 1 is Paint.ANTI_ALIAS_FLAG, so both paints start with anti-aliasing enabled.
        this.strokePaint = new Paint(1);
        this.textPaint = new TextPaint(1);
        this.path = new Path();

        this.textBounds = new Rect();
        this.iconRect = new RectF();
        this.weatherRect = new RectF();
        this.dateRect = new RectF();
        this.timeRect = new RectF();
        this.weatherData = WeatherProvider.getInstance().data;
        this.titleTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp20.ttf");
        this.bodyTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp9.ttf");
        this.colors = new String[]{"#000000", "#e8a544", "#7c4810", "#58360c"};
        if (preview) {
            // Preview shows fixed sample values and does not react to touches
            this.tempUnit = "C";
            this.temperatureText = "7°" + this.tempUnit;
            this.condition = "Clouds";
            this.month = "SEP";
            this.dayOfMonth = "30";
            this.weekday = "Wednesday";
            this.hours = "09";
            this.minutes = "15";
        } else {
            setOnTouchListener(this);
        }
    }

    @Override
    public final void onLabelChanged(String dayPhase) {
    }

    @Override
    public final void onTypefaceChanged(Typeface typeface) {
    }

    @Override
    public final void onWeatherUpdated() {
        // All three refresh callbacks run the same three updates in the same order, so any one of
        // them brings every displayed field up to date.
        updateWeather();
        updateDate();
        updateTime();
        if (this.attached) {
            invalidate();
        }
    }

    @Override
    public final void onTick() {
        updateWeather();
        updateDate();
        updateTime();
        if (this.attached) {
            invalidate();
        }
    }

    @Override
    public final void onDateChanged() {
        updateWeather();
        updateDate();
        updateTime();
        if (this.attached) {
            invalidate();
        }
    }

    @Override
    public final void initWidgetType() {
        this.widgetType = WidgetType.DIGITAL_CLOCK;
    }

    /**
     * Fills month (upper-cased short name), weekday, two-digit day and its ordinal suffix, all
     * from the current date.
     */
    public final void updateDate() {
        this.month = WidgetUtils.formatDate("MMM").toUpperCase();
        this.weekday = WidgetUtils.formatDate("EEEE");
        this.dayOfMonth = WidgetUtils.formatDate("dd");
        String suffix;
        // English ordinal suffix for the day of the month
        switch (Integer.parseInt(this.dayOfMonth)) {
            case 1:
            case 21:
            case 31:
                suffix = "st";
                break;
            case 2:
            case 22:
                suffix = "nd";
                break;
            case 3:
            case 23:
                suffix = "rd";
                break;
            default:
                suffix = "th";
                break;
        }
        this.daySuffix = suffix.toUpperCase();
    }

    public final void updateTime() {
        // Follows the device's 12/24-hour setting, so 15:05 shows as "15" or "03" for the hours.
        this.hours = WidgetUtils.formatDate(DateFormat.is24HourFormat(this.context) ? "HH" : "hh");
        this.minutes = WidgetUtils.formatDate("mm");
    }

    public final void updateWeather() {
        WeatherData data = this.weatherData;
        this.tempUnit = data.getUnit();
        this.condition = data.getCondition().toUpperCase();
        int temperature = data.getTemperature();
        // A Celsius unit, in either letter case, uses the stored temperature directly, giving for
        // example "7°C". Any other unit passes the value through WidgetUtils.convertTemperature
        // first.
        if ("C".equalsIgnoreCase(this.tempUnit)) {
            this.temperatureText = temperature + "°" + this.tempUnit;
        } else {
            this.temperatureText = WidgetUtils.convertTemperature(temperature) + "°" + this.tempUnit;
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Preview views skip this step, so attached stays false and their refresh callbacks never
        // invalidate.
        if (!this.isPreview) {
            this.attached = true;
            // Posts a WeatherTask for this view on a Handler 350 ms after attachment.
            new Handler().postDelayed(new WeatherTask(this, 21), 350);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cleared before the superclass detach runs, so a callback arriving afterwards changes the
        // strings but does not invalidate.
        this.attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rectF = this.frame;
        rectF.set(0.0f, 0.0f, getWidth(), getHeight());


        // Each region's left and top are fractions of the view size, and its far edge comes from
        // the helper methods. On a 400-pixel-wide view, the weather, date and time regions all
        // start at x = 180.
        this.iconRect.left = rectF.width() * 0.05f;
        this.iconRect.top = rectF.height() * 0.05f;
        this.iconRect.right = DrawingSteps.offsetByWidth(rectF, 0.4f, this.iconRect.left);
        this.iconRect.bottom = LayoutMath.offsetByHeight(rectF, 0.9f, this.iconRect.top);

        this.weatherRect.left = rectF.width() * 0.45f;
        this.weatherRect.top = rectF.height() * 0.7f;
        this.weatherRect.right = DrawingSteps.offsetByWidth(rectF, 0.55f, this.weatherRect.left);
        this.weatherRect.bottom = LayoutMath.offsetByHeight(rectF, 0.25f, this.weatherRect.top);

        this.dateRect.left = rectF.width() * 0.45f;
        this.dateRect.top = rectF.height() * 0.35f;
        this.dateRect.right = DrawingSteps.offsetByWidth(rectF, 0.45f, this.dateRect.left);
        this.dateRect.bottom = LayoutMath.offsetByHeight(rectF, 0.3f, this.dateRect.top);

        this.timeRect.left = rectF.width() * 0.45f;
        this.timeRect.top = rectF.height() * 0.05f;
        this.timeRect.right = DrawingSteps.offsetByWidth(rectF, 0.3f, this.timeRect.left);
        this.timeRect.bottom = LayoutMath.offsetByHeight(rectF, 0.25f, this.timeRect.top);

        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTextSize(this.weatherRect.height() * 0.225F);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setTypeface(bodyTypeface);
        this.textPaint.setColor(Color.parseColor("#7c4810"));
        // Overwrites condition with a version cut to fit the weather width, ending in an ellipsis.
        // The next refresh replaces it with the full text again.
        condition = (String) TextUtils.ellipsize(condition, this.textPaint, weatherRect.width(), TextUtils.TruncateAt.END);
        path.reset();
        // The condition baseline runs horizontally 0.21 of the weather height above its centre.
        // The temperature below reuses this path with a vertical offset of half that height.
        path.moveTo(weatherRect.left, weatherRect.centerY() - weatherRect.height() * 0.21F);
        path.lineTo(weatherRect.right, weatherRect.centerY() - weatherRect.height() * 0.21F);
        canvas.drawTextOnPath(condition, path, 0F, 0F, textPaint);
        this.textPaint.setTypeface(titleTypeface);
        this.textPaint.setColor(Color.parseColor("#58360c"));
        this.textPaint.setTextSize(weatherRect.height() * 0.4F);
        canvas.drawTextOnPath(temperatureText, path, 0.0f, weatherRect.height() * 0.5F, textPaint);


        centerY = iconRect.centerY();
        // unit is 1/55 of the icon height and step is 1/30 of it, truncated. A 330-pixel icon
        // gives unit 6 and step 11; a 100-pixel icon gives step 3 rather than 3.33.
        unit = iconRect.height() / 55;
        step = (int) (iconRect.height() / 30);
        // Rounds the polyline corners by one unit. This effect stays on the paint only until the
        // reset further down.
        CornerPathEffect pathEffect = new CornerPathEffect(unit);
        strokePaint.setStrokeWidth(unit * 0.37F);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.parseColor(this.colors[0]));
        strokePaint.setPathEffect(pathEffect);

        path.reset();
        // The top and bottom brackets mirror each other about centerY, running from unit 5 to the
        // vertical axis at unit 12.
        path.moveTo(iconRect.left + unit * 5, iconRect.top + step);
        path.lineTo(iconRect.left + unit * 12, iconRect.top + step);
        path.lineTo(iconRect.left + unit * 12, centerY - step * 10.5f);
        canvas.drawPath(path, strokePaint);

        path.reset();
        path.moveTo(iconRect.left + unit * 5, iconRect.bottom - step);
        path.lineTo(iconRect.left + unit * 12, iconRect.bottom - step);
        path.lineTo(iconRect.left + unit * 12, centerY + step * 10.5f);
        canvas.drawPath(path, strokePaint);

        canvas.drawLine(iconRect.left + unit * 12, centerY - step * 6.5f, iconRect.left + unit * 12, centerY - step * 2, strokePaint);
        canvas.drawLine(iconRect.left + unit * 12, centerY + step * 6.5f, iconRect.left + unit * 12, centerY + step * 2, strokePaint);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.parseColor(colors[0]));
        // Circles on the shared axis at ±8.5 steps and at the centre; the upper one gets a second,
        // inner circle of radius step.
        canvas.drawCircle(iconRect.left + unit * 12, centerY - step * 8.5f, step * 2, strokePaint);
        canvas.drawCircle(iconRect.left + unit * 12, centerY + step * 8.5f, step * 2, strokePaint);
        canvas.drawCircle(iconRect.left + unit * 12, centerY - step * 8.5f, step, strokePaint);
        canvas.drawCircle(iconRect.left + unit * 12, centerY, step * 2, strokePaint);
        // reset() clears the corner effect and every other setting, so anti-aliasing, style,
        // colour and width must be set again for the strokes that follow.
        strokePaint.reset();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.parseColor(colors[0]));
        strokePaint.setStrokeWidth(unit * 0.37F);
        canvas.drawLine(iconRect.left + unit * 12, centerY - step * 8.5f,
                iconRect.left + unit * 12, centerY - step * 9.5f, strokePaint);
        canvas.drawLine(iconRect.left + unit * 12, centerY - step * 8.5f,
                iconRect.left + unit * 13, centerY - step * 8.0f, strokePaint);
        // A small grid around centerY: a box from unit 10.5 to 13.5 divided by two vertical lines
        // and one horizontal line.
        canvas.drawRect(iconRect.left + unit * 10.5f, centerY - step * 1, iconRect.left + unit * 13.50f, centerY + step, strokePaint);
        canvas.drawLine(iconRect.left + unit * 11.50f, centerY - step * 1,
                iconRect.left + unit * 11.50f, centerY + step, strokePaint);
        canvas.drawLine(iconRect.left + unit * 12.50f, centerY - step * 1,
                iconRect.left + unit * 12.50f, centerY + step, strokePaint);
        canvas.drawLine(iconRect.left + unit * 10.5f, centerY, iconRect.left + unit * 13.50f, centerY, strokePaint);
        path.reset();
        // A 220° arc starting at 20°, of radius 1.5 units, centred on the lower circle; the
        // quadratic curve and close() then join it back into one outline.
        path.addArc(iconRect.left + unit * 12 - (1.5F * unit),
                centerY + step * 8.5f - (1.5F * unit),
                iconRect.left + unit * 12 + (1.5F * unit),
                centerY + step * 8.5f + (1.5F * unit), 20.0F, 220F);
        path.quadTo(iconRect.left + unit * 11f, centerY + step * 9,
                iconRect.left + unit * 13.30F, centerY + step * 8.8F);
        path.close();
        canvas.drawPath(path, strokePaint);

        this.textPaint.setColor(Color.parseColor(colors[0]));
        this.textPaint.setTextSize(this.unit * 7);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTypeface(bodyTypeface);
        path.reset();
        // Builds a curved path on the icon's left side from the geometry helpers; the centred text
        // then follows that curve.
        GeometryHelper.moveToOffset(unit, 2f, iconRect.bottom, path, iconRect.left + unit * 6.5F);
        GeometryHelper.addLowerArc(unit, 2f, iconRect.top, path, iconRect.left + unit * 6.5F);
        canvas.drawTextOnPath("Welcome Back", path, 0.0f, 0.0f, textPaint);

        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setTypeface(titleTypeface);
        this.textPaint.setColor(Color.parseColor("#58360c"));
        this.textPaint.setTextSize(dateRect.height() * 0.325F);
        path.reset();
        // One horizontal path serves all the date text: the month sits on it, the weekday 0.31 of
        // the date height lower, and the day 0.7 lower.
        path.moveTo(dateRect.left, dateRect.centerY() - dateRect.height() * 0.25F);
        path.lineTo(dateRect.right, dateRect.centerY() - dateRect.height() * 0.25F);
        canvas.drawTextOnPath(month, path, 0.0f, 0.0f, textPaint);
        this.textPaint.setColor(Color.parseColor("#7c4810"));
        this.textPaint.setTextSize(dateRect.height() * 0.18F);
        canvas.drawTextOnPath(weekday, path, 0.0f, dateRect.height() * 0.31F, textPaint);
        this.textPaint.setColor(Color.parseColor("#58360c"));
        this.textPaint.setTextSize(dateRect.height() * 0.325F);
        canvas.drawTextOnPath(dayOfMonth, path, 0.0f, dateRect.height() * 0.7F, textPaint);
        // Measured while the paint still has the day's text size, so the width matches the drawn
        // number. It must come before the size is reduced for the suffix.
        this.textPaint.getTextBounds(dayOfMonth.toUpperCase(Locale.ROOT), 0, dayOfMonth.length(), textBounds);
        this.textPaint.setTextSize(dateRect.height() * 0.25F);
        // Suffix is drawn right after the day number
        canvas.drawTextOnPath(daySuffix.toUpperCase(Locale.ROOT), path, DrawingSteps.offsetByWidth(dateRect, 0.05F, textBounds.width()), dateRect.height() * 0.7F, textPaint);

        this.textPaint.setColor(Color.parseColor("#000000"));
        this.textPaint.setTextSize(timeRect.height() * 0.45F);
        this.textPaint.setTypeface(titleTypeface);
        path.reset();
        // The time baseline sits at 52% of the time region's height. The hours and minutes go 0.35
        // of that height below it, in a smaller font.
        path.moveTo(timeRect.left, timeRect.top + timeRect.height() * 0.52F);
        path.lineTo(timeRect.right, timeRect.top + timeRect.height() * 0.52F);
        canvas.drawTextOnPath("it's", path, 0f, 0f, textPaint);
        this.textPaint.setTypeface(bodyTypeface);
        this.textPaint.setColor(Color.parseColor("#7c4810"));
        this.textPaint.setTextSize(timeRect.height() * 0.225f);
        canvas.drawTextOnPath(hours + ":" + minutes, path, 0, timeRect.height() * 0.35f, textPaint);

        drawOverlay(canvas);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // In edit mode every event goes to the superclass handler and none of the routing below
        // runs.
        if (Launcher.instance.getWorkspace().getInEditMode()) {
            return super.onTouch(view, motionEvent);
        }
        int action = motionEvent.getAction();
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP. Other actions fall through and return false.
        if (action == 0) {
            this.downX = motionEvent.getX();
            this.downY = motionEvent.getY();
        } else if (action == 1) {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            // Gestures that WidgetUtils.isTap does not classify as a tap between the down and up
            // points are ignored.
            if (!WidgetUtils.isTap(this.downX, x, this.downY, y, false, false)) {
                return false;
            }
            // Regions are checked in a fixed order: icon, weather, date, time. The first one that
            // strictly contains the down point wins, and a press on the icon opens nothing.
            if (downX > iconRect.left && downX < iconRect.right) {
                if (downY > iconRect.top && downY < iconRect.bottom) {
                    return false;
                }
            }
            if (downX > weatherRect.left && downX < weatherRect.right) {
                if (downY > weatherRect.top && downY < weatherRect.bottom) {
                    WidgetUtils.openWeather();
                    return false;
                }
            }
            if (downX > dateRect.left && downX < dateRect.right) {
                if (downY > dateRect.top && downY < dateRect.bottom) {
                    WidgetUtils.openCalendar();
                    return false;
                }
            }
            if (downX > timeRect.left && downX < timeRect.right) {
                if (downY > timeRect.top && downY < timeRect.bottom) {
                    WidgetUtils.openClock(this.context);
                }
            }
        }
        // This handler returns false on every path it reaches itself; only edit mode returns the
        // superclass result.
        return false;
    }
}
