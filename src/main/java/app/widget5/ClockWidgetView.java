/*
 * Draws a home-screen weather card with a large temperature, the location, a condition line with
 * max and min, a month-and-year line and a battery line. Each is placed as a fraction of the
 * view's size. The text lives in fields that the date, weather and battery callbacks rebuild, and
 * they redraw only while attached; onDraw just reads these fields. A preview instance is filled
 * with fixed sample values and never gets a touch listener or a weather task. Taps are routed by
 * the rectangles that onDraw computes, so hit testing depends on a prior draw.
 */
package app.widget5;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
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

import common.AppInfo;
import core.WeatherData;
import core.WeatherProvider;
import common.WidgetUtils;
import layout.LayoutMath;
import listeners.Refreshable;
import listeners.TimeListener;
import listeners.TypefaceListener;
import app.weather.WeatherTask;
import widget.BaseWidgetView;
import widget.WidgetType;

public final class ClockWidgetView extends BaseWidgetView implements Refreshable, TimeListener, TypefaceListener {
    public final Paint strokePaint;
    public final TextPaint textPaint;
    /**
     * When true, the constructor loads sample data, and onAttachedToWindow neither sets attached
     * nor starts a weather task.
     */
    public final boolean preview;
    public SimpleDateFormat dateFormat;
    public Calendar calendar;
    public Date date;
    public final Path path;
    public final Typeface boldFont;
    public final Typeface lightFont;
    public String dayOfMonth;
    public String month = "";
    public String year = "";
    /**
     * These three rectangles are recomputed on every onDraw and reused by onTouch. Before the
     * first draw they are all zero, so no tap can match them.
     */
    public final RectF topRect;
    public final RectF batteryRect;
    public final RectF bottomRect;
    /**
     * Set only by a non-preview attach. It gates invalidate() in the refresh callbacks.
     */
    public boolean attached = false;
    /**
     * Press point stored on ACTION_DOWN. The hit tests use this point, not the release point.
     */
    public float touchX;
    public float touchY;
    public Handler handler;
    /**
     * Stays 0 until onBatteryChanged runs, unless preview sets it.
     */
    public int batteryPercent;
    public String unit = "";
    public String temperatureText = "";
    public String location = "";
    public String summary = "";
    public int temperature;
    public String minTempText = "";
    public String maxTempText = "";
    /**
     * Taken once from the WeatherProvider singleton at construction; refreshWeather reads from
     * this same object.
     */
    public final WeatherData weatherSource;
    public boolean detached = false;
    public WeatherTask weatherTask;

    public ClockWidgetView(Context context, AppInfo info, boolean isEditing, boolean isPreview) {
        super(context, info);
        this.context = context;
        this.preview = isPreview;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, for both the stroke and the text paint.
        strokePaint = new Paint(1);
        textPaint = new TextPaint(1);
        path = new Path();
        topRect = new RectF();
        batteryRect = new RectF();
        bottomRect = new RectF();
        weatherSource = WeatherProvider.getInstance().data;
        boldFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/tp9.ttf");
        lightFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/tp6.ttf");
        date = new Date();
        calendar = Calendar.getInstance();
        // Pattern "d" gives the day without padding, so the 5th formats as "5", not "05".
        dateFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        dayOfMonth = dateFormat.format(calendar.getTime());
        // Sample values let a preview draw without live data. Returning early skips the touch
        // listener, so previews ignore taps.
        if (isPreview) {
            summary = "Clear";
            location = "Jaipur";
            temperatureText = "7°";
            maxTempText = "9°C";
            minTempText = "5°C";
            batteryPercent = 75;
            dayOfMonth = "15";
            month = "March";
            year = "2023";
            return;
        }
        // Registers this view as its own listener, so touches reach onTouch below.
        setOnTouchListener(this);
    }

    @Override
    public void onDateChanged() {
        // Rebuilds the day, month and year. A view that is not attached only updates its fields
        // and is not redrawn.
        refreshDate();
        if (attached) {
            invalidate();
        }
    }

    @Override
    public void onTypefaceChanged(Typeface typeface) {
    }

    @Override
    public void onWeatherUpdated() {
        refreshWeather();
        if (attached) {
            invalidate();
        }
    }

    @Override
    public void onBatteryChanged() {
        // The level is cast to int before it is stored and later shown as a percentage.
        this.batteryPercent = (int) WidgetUtils.getBatteryLevel(context);
        if (attached) {
            invalidate();
        }
    }

    @Override
    public void onLabelChanged(String dayPhase) {
    }

    @Override
    public void initWidgetType() {
        // Reports WEATHER as the widget type, even though the card also shows date and battery.
        this.widgetType = WidgetType.WEATHER;
    }

    public void refreshDate() {
        this.date = new Date();
        this.calendar = Calendar.getInstance();
        this.dateFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        // dayOfMonth comes from calendar.getTime(), and dayCheckStr from date, which is created a
        // moment earlier. They differ only if midnight passes between those two reads, and that
        // case adds an invalidate.
        this.dayOfMonth = this.dateFormat.format(this.calendar.getTime());
        calendar.setTime(date);
        String dayCheckStr = dateFormat.format(calendar.getTime());
        if ((dayOfMonth != null) && (!dayOfMonth.trim().equals(dayCheckStr.trim()))) {
            if (attached) {
                invalidate();
            }
        }
        // With the sample values, onDraw joins these fields as "March of 2023, Weather right now".
        month = WidgetUtils.formatDate("MMMM");
        year = WidgetUtils.formatDate("yyyy");
    }

    public void refreshWeather() {
        this.unit = weatherSource.getUnit();
        this.summary = weatherSource.getCondition();
        this.location = weatherSource.getLocation();
        this.temperature = weatherSource.getTemperature();
        // Celsius uses the raw integers with a fixed "°C" suffix, so a max of 9 reads "9°C". Other
        // units go through convertTemperature and append the unit string.
        if ("C".equalsIgnoreCase(this.unit)) {
            // equalsIgnoreCase lets "c" match as well. The current temperature gets only "°" with
            // no letter, so 7 becomes "7°".
            this.temperatureText = LayoutMath.appendToString(new StringBuilder(), temperature, "°");
            this.maxTempText = weatherSource.getMaxTemperature() + "°C";
            this.minTempText = weatherSource.getMinTemperature() + "°C";
        } else {
            // Outside Celsius the current value also gets no unit letter, while max and min append
            // the unit string, so unit F ends them in "°F".
            this.temperatureText = WidgetUtils.convertTemperature(temperature) + "°";
            this.maxTempText = WidgetUtils.convertTemperature(weatherSource.getMaxTemperature()) + "°" + unit;
            this.minTempText = WidgetUtils.convertTemperature(weatherSource.getMinTemperature()) + "°" + unit;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Preview views never set attached, so callbacks never invalidate them.
        if (!preview) {
            attached = true;
            detached = false;
            handler = new Handler();
            // Each attach builds a new WeatherTask with argument 19. Its run() is called directly
            // on the calling thread, not posted to handler.
            weatherTask = new WeatherTask(this, 19);
            weatherTask.run();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing attached lets later callbacks keep updating fields without invalidating a view
        // that is off screen.
        detached = true;
        attached = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF bounds = this.frame;
        bounds.set(0.0F, 0.0F, this.getWidth(), this.getHeight());
        // topRect covers the whole view, so every fraction below is a fraction of the full height.
        // For a 400-pixel-high view the temperature size is 130 and its baseline sits at y=160.
        RectF topArea = this.topRect;
        this.topRect.left = 0.0F;
        this.topRect.top = 0.0F;
        this.topRect.right = 0.0F + bounds.width();
        this.topRect.bottom = this.topRect.top + bounds.height();
        RectF batteryArea = this.batteryRect;
        this.batteryRect.left = 0.0F;
        // For a 400-pixel-high view this rectangle's top is at y=302. It holds the month-and-year
        // line, not the battery text.
        this.batteryRect.top = bounds.height() * 0.755F;
        this.batteryRect.right = DrawingSteps.offsetByWidth(bounds, 0.475F, this.batteryRect.left);
        this.batteryRect.bottom = LayoutMath.offsetByHeight(bounds, 0.06F, this.batteryRect.top);
        RectF bottomArea = this.bottomRect;
        // For a 400×400 view the left edge is at x=160 and the top at y=356. The battery line is
        // drawn from this rectangle.
        this.bottomRect.left = bounds.width() * 0.4F;
        this.bottomRect.top = bounds.height() * 0.89F;
        this.bottomRect.right = DrawingSteps.offsetByWidth(bounds, 0.6F, this.bottomRect.left);
        this.bottomRect.bottom = LayoutMath.offsetByHeight(bounds, 0.06F, this.bottomRect.top);
        this.textPaint.setColor(Color.parseColor("#ffffff"));
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setTypeface(this.boldFont);
        this.textPaint.setTextSize(topArea.height() * 0.325F);
        this.path.reset();
        this.path.moveTo(DrawingSteps.offsetByWidth(topArea, 0.01F, topArea.left), topArea.top + topArea.height() * 0.4F);
        this.path.lineTo(topArea.right, topArea.top + topArea.height() * 0.4F);
        canvas.drawTextOnPath(this.temperatureText, this.path, 0.0F, 0.0F, this.textPaint);
        this.textPaint.setTypeface(this.lightFont);
        this.textPaint.setTextSize(topArea.height() * 0.07F);
        this.textPaint.setColor(Color.parseColor("#ffffff"));
        // The location text sits 15% of the height below the temperature baseline.
        canvas.drawTextOnPath(location, this.path, 0.0F, topArea.height() * 0.15F, this.textPaint);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setColor(Color.parseColor("#b299fd"));
        // The accent bar's thickness is 7% of the height, the same as the location text size.
        this.strokePaint.setStrokeWidth(topArea.height() * 0.07F);
        canvas.drawLine(DrawingSteps.offsetByWidth(topArea, 0.01F, topArea.left),
                LayoutMath.offsetByHeight(topArea, 0.15F, topArea.centerY()),
                DrawingSteps.offsetBackByWidth(topArea, 0.25F, topArea.centerX()),
                LayoutMath.offsetByHeight(topArea, 0.15F, topArea.centerY()), this.strokePaint);
        // This 5.5% size also applies to the condition line and the " in your location, " line
        // below.
        this.textPaint.setTextSize(topArea.height() * 0.055F);
        this.path.reset();
        this.path.moveTo(DrawingSteps.offsetByWidth(topArea, 0.01F, topArea.centerX()), topArea.top + topArea.height() * 0.4F);
        this.path.lineTo(topArea.right, topArea.top + topArea.height() * 0.4F);
        canvas.drawTextOnPath("", this.path, 0.0F, topArea.height() * 0.4F, this.textPaint);
        this.path.reset();
        this.path.moveTo(DrawingSteps.offsetByWidth(topArea, 0.01F, topArea.left), topArea.top + topArea.height() * 0.405F);
        this.path.lineTo(topArea.right, topArea.top + topArea.height() * 0.405F);
        // The text is offset 47% of the height below a baseline at 40.5%. With the sample values
        // it reads "Clear. max 9°C and min 5°C".
        canvas.drawTextOnPath(summary + ". max " + maxTempText + " and min " + minTempText, path, 0.0F, topArea.height() * 0.47F, this.textPaint);
        this.path.reset();
        this.path.moveTo(DrawingSteps.offsetByWidth(topArea, 0.01F, topArea.left), topArea.top + topArea.height() * 0.4F);
        this.path.lineTo(topArea.right, topArea.top + topArea.height() * 0.4F);
        // Offset 54% below the 40% baseline, so it falls under the condition line.
        canvas.drawTextOnPath(" in your location, ", path, 0.0F, topArea.height() * 0.54F, this.textPaint);
        // With the sample value this reads "Battery level at 75%.".
        String batInfoText = LayoutMath.appendToString(new StringBuilder("Battery level at "), batteryPercent, "%.");
        // Both bottom lines are sized at 90% of batteryRect's height, even the battery line, which
        // is placed in bottomRect.
        this.textPaint.setTextSize(batteryArea.height() * 0.9F);
        this.path.reset();
        this.path.moveTo(DrawingSteps.offsetByWidth(bottomArea, 0.01F, bottomArea.left), bottomArea.centerY());
        this.path.lineTo(bottomArea.right, bottomArea.centerY());
        canvas.drawTextOnPath(batInfoText, this.path, 0.0F, LayoutMath.heightPercent(batteryArea, 0.9F, 3.0F), this.textPaint);
        this.textPaint.setTextSize(batteryArea.height() * 0.9F);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        String dateInfoText = LayoutMath.appendToString(new StringBuilder().append(month).append(" of "), year, ", Weather right now");
        this.path.reset();
        this.path.moveTo(DrawingSteps.offsetByWidth(batteryArea, 0.03F, batteryArea.left), batteryArea.centerY());
        // The date path starts inside batteryArea but runs to topRect.right, so a long line may
        // extend past batteryRect's right edge.
        this.path.lineTo(topRect.right, batteryArea.centerY());
        canvas.drawTextOnPath(dateInfoText, this.path, 0.0F, LayoutMath.heightPercent(batteryArea, 0.9F, 3.0F), this.textPaint);
        // The overlay is drawn last so that it paints over all the text.
        drawOverlay(canvas);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // In edit mode the base view handles dragging and resizing
        if (Launcher.instance.getWorkspace().getInEditMode()) {
            return super.onTouch(view, event);
        }
        // Only DOWN and UP are handled, and every action ends at return false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchX = event.getX();
                this.touchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();
                if (WidgetUtils.isTap(touchX, upX, touchY, upY, false, false)) {
                    // The bounds are strict, so a press exactly on an edge misses. batteryRect
                    // shows the date, so it opens date settings, and bottomRect shows the battery
                    // line, so it opens battery settings. Both sit inside topRect, so they must be
                    // tested first. Otherwise every tap inside the view would open weather.
                    if (touchX > batteryRect.left && touchX < batteryRect.right
                            && touchY > batteryRect.top && touchY < batteryRect.bottom) {
                        WidgetUtils.openDateSettings(context);
                        break;
                    }
                    if (touchX > bottomRect.left && touchX < bottomRect.right
                            && touchY > bottomRect.top && touchY < bottomRect.bottom) {
                        WidgetUtils.openBatterySettings(context);
                        break;
                    }
                    if (touchX > topRect.left && touchX < topRect.right
                            && touchY > topRect.top && touchY < topRect.bottom) {
                        WidgetUtils.openWeather();
                        break;
                    }
                }
                break;
        }
        // Returns false even after a handled tap, so the event is never reported as consumed.
        return false;
    }
}
