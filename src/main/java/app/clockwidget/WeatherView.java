/*
 * Draws a weather widget: a bold day name runs vertically in a narrow strip on the right, and
 * three lines of weather text run vertically down a wider middle column. Every rectangle is
 * recomputed from the view's current size on each draw. Live views fill their strings from the
 * shared WeatherData in updateData, and onWeatherUpdated redraws only while attached. Preview
 * views keep fixed sample text and get no touch listener. Outside edit mode, a tap that starts in
 * the day-name area opens the calendar, and one that starts in the condition area opens the
 * weather.
 */
package app.clockwidget;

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

import timing.WidgetTicker;

import drawing.DrawingSteps;
import com.timeflow.timevistalauncher.Launcher;

import layout.LayoutMath;

import listeners.Refreshable;

import common.AppInfo;
import core.WeatherProvider;
import common.WidgetUtils;

import geometry.GeometryUtils;

import widget.BaseWidgetView;
import widget.WidgetType;

import core.WeatherData;

public final class WeatherView extends BaseWidgetView implements Refreshable {
    /**
     * When true, the view shows only the constructor's sample strings, registers no touch
     * listener, starts no ticker and never sets attached.
     */
    public final boolean preview;
    public String dayName = "";
    public String cityName = "";
    public String conditionText = "";
    public String tempUnit = "";
    public String tempLabel = "";
    public String titleText = "";
    public String conditionLine = "";
    public String tempLine = "";
    /**
     * Both rects are rebuilt in every onDraw and reused by onTouch for hit tests, so a tap before
     * the first draw meets empty rects and, with the strict comparisons, hits neither.
     */
    public final RectF dayNameRect;
    public final RectF conditionRect;
    /**
     * Set on ACTION_DOWN; the ACTION_UP hit test uses this down point, not the point where the
     * finger lifts.
     */
    public float touchDownX;
    public float touchDownY;
    public final TextPaint textPaint;

    public final Path textPath;
    /**
     * Gates invalidate() in onWeatherUpdated, so updates that arrive while detached only refresh
     * the strings.
     */
    public boolean attached = false;
    /**
     * Hex colours without the '#' prefix, which onDraw adds before parsing; index 0 is the text
     * colour.
     */
    public final String[] colors;
    public final WeatherData weatherData;
    public final Typeface typeface;
    /** The base's frame. */
    public final RectF bounds = this.frame;

    public WeatherView(Context context, AppInfo appInfo, boolean skinEnabled, boolean preview) {
        super(context, appInfo);
        this.preview = preview;
        dayNameRect = new RectF();
        conditionRect = new RectF();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        new Paint(Paint.ANTI_ALIAS_FLAG);
        textPath = new Path();
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp22.ttf");
        // The provider's shared WeatherData instance; updateData reads all of its values from
        // here.
        weatherData = WeatherProvider.getInstance().data;

        colors = new String[]{"000000", "f54228"};
        // Preview text is set once. attached stays false in preview, so onWeatherUpdated() never redraws
        // it.
        if (preview) {
            dayName = "Wednesday";
            tempUnit = "C";
            cityName = "New York";
            conditionText = "Clear";
            tempLabel = "7°" + tempUnit;
            titleText = "Today's weather condition";
            conditionLine = "is " + conditionText + " in " + cityName.toLowerCase();
            tempLine = "with temp of " + tempLabel.toLowerCase() + ".";
        } else {
            setOnTouchListener(this);
        }
    }

    @Override
    public final void initWidgetType() {
        widgetType = WidgetType.WEATHER;
    }

    @Override
    public final void onWeatherUpdated() {
        updateData();
        if (attached) invalidate();
    }

    /**
     * Rebuilds every display string from weatherData. For example, unit "C", temperature 7, city
     * "New York" and condition "Clear" give tempLabel "7°C", conditionLine "is Clear in new york"
     * and tempLine "with temp of 7°c.", because both lines lowercase their inserted value.
     */
    public final void updateData() {
        tempUnit = weatherData.getUnit();
        cityName = weatherData.getLocation();
        conditionText = weatherData.getCondition();
        int temperature = weatherData.getTemperature();

        dayName = WidgetUtils.formatDate("EEEE");

        // The reported value is shown unchanged only for unit "C", in any case. Every other unit
        // goes through convertTemperature, so getTemperature() is treated as Celsius.
        if ("C".equalsIgnoreCase(tempUnit)) {
            tempLabel = temperature + "°" + tempUnit;
        } else {
            tempLabel = WidgetUtils.convertTemperature(temperature) + "°" + tempUnit;
        }

        titleText = "Today's weather condition";
        conditionLine = "is " + conditionText + " in " + cityName.toLowerCase();
        tempLine = "with temp of " + tempLabel.toLowerCase() + ".";
    }

    @Override
    public final void onLabelChanged(String dayPhase) {
    }

    @Override
    public final void onTypefaceChanged(Typeface typeface) {
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!preview) {
            attached = true;
            // Each attach of a live view posts a new WidgetTicker after 350 ms.
            new Handler().postDelayed(new WidgetTicker(this, 26), 350L);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cleared before the base detach so weather updates stop invalidating a detached view.
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        bounds.set(0, 0, getWidth(), getHeight());
        dayNameRect.left = GeometryUtils.widthPercent(bounds, 73, 100.0F);
        dayNameRect.top = bounds.top;
        dayNameRect.right = GeometryUtils.offsetByWidthPercent(bounds, 10, 100.0F, dayNameRect.left);
        // The day-name strip starts at 73% of the width and gets its right and bottom edges from
        // the helpers with 10 and 50.
        dayNameRect.bottom = LayoutMath.addHeightPercent(bounds, 50, 100.0F, dayNameRect.top);

        conditionRect.left = GeometryUtils.widthPercent(bounds, 33, 100.0F);
        conditionRect.top = bounds.top;
        conditionRect.right = GeometryUtils.offsetByWidthPercent(bounds, 35, 100.0F, conditionRect.left);
        // The condition column spans the full view height, so any tap in its width band counts.
        conditionRect.bottom = conditionRect.top + bounds.height();

        textPaint.setColor(Color.parseColor("#" + colors[0]));
        // The text size equals the strip width, so the glyph height matches the strip's width when
        // the text is turned vertical.
        textPaint.setTextSize(dayNameRect.width());

        textPaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setStyle(Paint.Style.FILL);

        // Day name is drawn vertically, bottom to top
        textPath.reset();
        textPath.moveTo(dayNameRect.centerX(), dayNameRect.bottom);
        textPath.lineTo(dayNameRect.centerX(), dayNameRect.top);
        // The text is upper-cased, and the vertical offset of 35% of the strip width moves it
        // sideways off the path's centre line.
        canvas.drawTextOnPath(dayName.toUpperCase(), textPath, 0, GeometryUtils.widthPercent(dayNameRect, 35, 100.0F), textPaint);

        // For example, a condition column 400 px wide gives a text size of 106 px.
        textPaint.setTextSize(conditionRect.width() * 26.5f / 100);

        // Condition lines are drawn vertically, top to bottom
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPath.reset();
        // All three lines share this one vertical path, set in from the column's right edge; only
        // their vOffsets of 0, 37% and 74% of the column width separate them.
        textPath.moveTo(DrawingSteps.subtractWidthPercent(conditionRect, 21.0F, 100.0F, conditionRect.right), conditionRect.top);
        textPath.lineTo(DrawingSteps.subtractWidthPercent(conditionRect, 21.0F, 100.0F, conditionRect.right), conditionRect.bottom);
        canvas.drawTextOnPath(titleText, textPath, 0, 0, textPaint);
        canvas.drawTextOnPath(conditionLine, textPath, 0, GeometryUtils.widthPercent(conditionRect, 37, 100.0F), textPaint);
        canvas.drawTextOnPath(tempLine, textPath, 0, GeometryUtils.widthPercent(conditionRect, 74, 100.0F), textPaint);

        // Drawn last, so the overlay sits above all the text.
        drawOverlay(canvas);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // In edit mode, touches go to the base class so the widget can be handled by the
        // workspace.
        if (Launcher.instance.getWorkspace().getInEditMode()) {
            return super.onTouch(view, event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownX = event.getX();
                touchDownY = event.getY();
            }
            break;
            case MotionEvent.ACTION_UP: {
                float currX = event.getX();
                float currY = event.getY();
                // If a tap starts in the day-name area, break skips the weather check, so one tap
                // never opens both.
                if (WidgetUtils.isTap(touchDownX, currX, touchDownY, currY, false, false)) {
                    if (touchDownX > dayNameRect.left && touchDownX < dayNameRect.right && touchDownY > dayNameRect.top && touchDownY < dayNameRect.bottom) {
                        WidgetUtils.openCalendar();
                        break;
                    }
                }
                if (WidgetUtils.isTap(touchDownX, currX, touchDownY, currY, false, false)) {
                    if (touchDownX > conditionRect.left && touchDownX < conditionRect.right && touchDownY > conditionRect.top && touchDownY < conditionRect.bottom) {
                        WidgetUtils.openWeather();
                    }
                }
            }
            break;
        }
        // Returns false for every event handled outside edit mode.
        return false;
    }
}
