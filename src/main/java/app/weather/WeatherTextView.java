/*
 * Custom view that draws a three-line weather sentence from the shared WeatherData and calls
 * WidgetUtils.openWeather on a tap inside its text area. Attaching posts a WeatherTask with id 0
 * after 350 ms; that task re-reads the data and redraws while the attached flag holds.
 * onWeatherUpdated does the same on provider callbacks. Preview instances show fixed sample
 * values, install no touch listener and never start a refresh.
 */
package app.weather;

import android.content.Context;
import android.content.res.AssetManager;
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

import com.timeflow.timevistalauncher.Launcher;

import layout.LayoutMath;

import geometry.GeometryUtils;

import widget.BaseWidgetView;
import widget.WidgetType;

import listeners.Refreshable;

import common.AppInfo;
import core.WeatherData;
import core.WeatherProvider;
import common.WidgetUtils;

public final class WeatherTextView extends BaseWidgetView implements Refreshable {
    /**
     * Text area recomputed in every onDraw and reused by onTouch for hit testing. A tap before the
     * first draw is tested against an all-zero rectangle and never matches.
     */
    public final RectF bounds;
    public final boolean preview;
    /**
     * Shared WeatherProvider data object, read on every updateWeather call.
     */
    public final WeatherData weatherData;
    public final Path textPath;
    public final Typeface typeface;
    public final TextPaint textPaint;

    public int temperature;
    public float touchDownX, touchDownY;
    public boolean attached = false;

    public String location = "";
    public String condition = "";
    public String unit = "";
    public String temperatureText = "";

    public WeatherTextView(Context context, AppInfo appInfo, boolean useCinematicSweep, boolean preview) {
        super(context, appInfo);
        this.preview = preview;
        bounds = new RectF();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPath = new Path();
        weatherData = WeatherProvider.getInstance().data;
        AssetManager am = context.getAssets();
        String fontName = "fonts/tp6.ttf";
        // Style 1 is Typeface.BOLD, applied over the asset font.
        typeface = Typeface.create(Typeface.createFromAsset(am, fontName), 1);

        // Preview shows fixed sample values and attaches no touch listener, so it never reacts to
        // taps.
        if (preview) {
            unit = "C";
            location = "New York";
            condition = "Clear";
            temperature = 7;
            temperatureText = temperature + "°" + unit;
        } else {
            setOnTouchListener(this);
        }
    }

    @Override
    public final void onLabelChanged(String s) {
    }

    @Override
    public final void onTypefaceChanged(Typeface typeface) {
    }

    @Override
    public final void onWeatherUpdated() {
        // Fields are refreshed even while detached, so the first draw after reattaching is
        // current; only the invalidate is skipped.
        updateWeather();
        if (!attached) {
            return;
        }
        invalidate();
    }

    @Override
    public final void initWidgetType() {
        widgetType = WidgetType.WEATHER;
    }

    public final void updateWeather() {
        unit = weatherData.getUnit();
        location = weatherData.getLocation();
        condition = weatherData.getCondition();
        temperature = weatherData.getTemperature();
        // Only "C", in either case, is shown unconverted; every other unit is converted through
        // convertTemperature.
        if ("C".equalsIgnoreCase(unit)) {
            temperatureText = temperature + "°" + unit;
        } else {
            temperatureText = WidgetUtils.convertTemperature(temperature) + "°" + unit;
        }

    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Preview views keep their sample values: attached stays false and no refresh is posted.
        if (preview) {
            return;
        }
        // The delayed task 0 refreshes once. new Handler() binds to the calling thread's Looper,
        // which for view attachment is the main thread.
        attached = true;
        (new Handler()).postDelayed(new WeatherTask(this, 0), 350);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cleared before the superclass call so a pending task 0 or onWeatherUpdated no longer redraws.
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF source = frame;
        // frame is an inherited RectF, reused on each draw and reset to the full view size before
        // bounds are derived from it.
        source.set(0f, 0f, getWidth(), getHeight());

        bounds.left = GeometryUtils.widthPercent(source, 5, 100);
        bounds.top = source.top;
        bounds.right = GeometryUtils.offsetByWidthPercent(source, 75, 100, bounds.left);
        bounds.bottom = bounds.top + source.height();

        textPaint.setStyle(Paint.Style.FILL);
        // Text size is 20% of the bounds height, so a view 300 px tall gives 60 px text.
        textPaint.setTextSize(20f * bounds.height() / 100f);
        textPaint.setTypeface(typeface);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.parseColor("#FFFFFF"));

        textPath.reset();
        // All three lines share one horizontal path. The second and third lines are pushed down by
        // 30% and 60% of the bounds height through the vOffset argument.
        textPath.moveTo(bounds.left, LayoutMath.addHeightPercent(bounds, 25, 100, bounds.top));
        textPath.lineTo(bounds.right, LayoutMath.addHeightPercent(bounds, 25, 100, bounds.top));
        canvas.drawTextOnPath("Today's weather condition is " + condition, textPath, 0f, 0f, textPaint);
        canvas.drawTextOnPath("with temperature " + temperatureText + " in your", textPath, 0f, LayoutMath.heightPercent(bounds, 30, 100), textPaint);
        canvas.drawTextOnPath("location " + location + ".", textPath, 0f, LayoutMath.heightPercent(bounds, 60, 100), textPaint);

        drawOverlay(canvas);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {

        if (Launcher.instance.getWorkspace().getInEditMode()) {
            return super.onTouch(view, motionEvent);
        }
        // Action 0 is ACTION_DOWN, which records the start point. Action 1 is ACTION_UP, where the
        // tap test runs.
        switch (motionEvent.getAction()) {
            case 1: {
                float upX = motionEvent.getX();
                float upY = motionEvent.getY();
                if (WidgetUtils.isTap(touchDownX, upX, touchDownY, upY, false, false)) {
                    RectF rect = bounds;
                    // Only the down point is tested against bounds, with strict inequalities, so a
                    // press exactly on an edge does not count.
                    if (touchDownX > rect.left && touchDownX < rect.right) {
                        if (touchDownY > rect.top && touchDownY < rect.bottom) {
                            WidgetUtils.openWeather();
                        }
                    }
                }
                break;
            }
            case 0: {
                touchDownX = motionEvent.getX();
                touchDownY = motionEvent.getY();
                break;
            }
        }

        // Returns false for every action, leaving the event unconsumed.
        return false;
    }
}
