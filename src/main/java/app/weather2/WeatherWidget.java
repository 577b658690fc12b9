/*
 * Draws a weather widget: a temperature string and a cloud icon, split by a white vertical line,
 * inside a sub-rectangle of the view. Outside preview mode, attaching marks the widget as updating
 * and posts a delayed WeatherTask. onWeatherUpdated reloads unit and temperature from the shared
 * WeatherProvider data and redraws only while that flag is set. A tap that starts inside the drawn
 * area opens the weather view unless the workspace is in edit mode.
 */
package app.weather2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import drawing.DrawingSteps;
import com.timeflow.timevistalauncher.Launcher;

import layout.LayoutMath;

import listeners.Refreshable;

import androidx.core.content.res.ResourcesCompat;

import common.AppInfo;
import core.WeatherData;
import core.WeatherProvider;
import common.WidgetUtils;

import widget.BaseWidgetView;
import widget.WidgetType;

import geometry.GeometryUtils;

import drawing.GeometryHelper;

import app.weather.WeatherTask;

public final class WeatherWidget extends BaseWidgetView implements Refreshable {

    public final Typeface typeface;
    public final TextPaint textPaint;
    public final RectF area;
    /**
     * Same RectF object as the inherited frame, so resizing bounds in onDraw also resizes frame.
     */
    public final RectF bounds = this.frame;
    public final Path textPath;
    public final Paint linePaint;
    public final Drawable icon;
    public String unit = "";
    public String tempText = "";
    public final WeatherData weatherModel;
    public int temperature;
    public final boolean preview;
    public float iconSize;
    public boolean updating = false;
    public float downX;
    public float downY;

    public WeatherWidget(Context context, AppInfo appInfo, boolean enabled, boolean preview) {
        super(context, appInfo);
        this.context = context;
        this.preview = preview;
        super.frame.width();
        super.frame.height();

        this.linePaint = new Paint(1);
        this.textPaint = new TextPaint(1);
        this.textPath = new Path();
        this.area = new RectF();
        // Keeps the data object the provider holds at construction time, and updateTemperature
        // reads from it.
        this.weatherModel = WeatherProvider.getInstance().data;
        this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp6.ttf");
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        this.icon = ResourcesCompat.getDrawable(resources, com.timeflow.timevistalauncher.R.drawable.ic_cloud_sun, theme);
        super.frame.width();
        super.frame.centerY();

        // Preview widgets get no touch listener and never start updates, so they keep the sample
        // text set below.
        if (!preview) {
            this.setOnTouchListener(this);
            return;
        }

        // Preview shows a fixed sample temperature.
        this.unit = "C";
        this.temperature = 7;
        this.tempText = this.temperature + "\u00B0" + this.unit;
    }

    @Override
    public final void onTypefaceChanged(Typeface typeface) {
    }

    @Override
    public final void onLabelChanged(String dayPhase) {
    }

    @Override
    public final void onWeatherUpdated() {
        // The text is refreshed even when detached, but invalidate is only requested while
        // attached and updating.
        this.updateTemperature();
        if (this.updating) {
            this.invalidate();
        }
    }

    @Override
    public final void initWidgetType() {
        widgetType = WidgetType.WEATHER;
    }

    public final void updateTemperature() {
        this.unit = this.weatherModel.getUnit();
        this.temperature = this.weatherModel.getTemperature();

        // Celsius values are shown as stored, and any other unit goes through
        // WidgetUtils.convertTemperature first; for example, 7 with unit C gives 7°C.
        if ("C".equalsIgnoreCase(this.unit)) {
            this.tempText =
                    this.temperature + "\u00B0" + this.unit;
        } else {
            this.tempText =
                    WidgetUtils.convertTemperature(this.temperature) + "\u00B0" + this.unit;
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (this.preview) {
            return;
        }

        this.updating = true;
        // A Handler built with no arguments uses the current thread's Looper, so the WeatherTask
        // runs on this thread 350 ms later.
        new Handler().postDelayed(new WeatherTask(this, 7), 350);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Clearing the flag stops later onWeatherUpdated calls from invalidating a detached view.
        this.updating = false;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.bounds.set(0f, 0f, this.getWidth(), this.getHeight());

        // For a 500 by 200 view the area starts at x 100 and y 2; its right and bottom edges come
        // from the DrawingSteps and LayoutMath helpers.
        area.left = bounds.width() * 0.2f;
        area.top = bounds.height() * 0.01f;
        area.right = DrawingSteps.offsetByWidth(bounds, 0.8f, area.left);
        area.bottom = LayoutMath.offsetByHeight(bounds, 0.4f, area.top);

        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setColor(Color.WHITE);
        this.linePaint.setStrokeWidth(3);
        canvas.drawLine(
                this.area.centerX(), LayoutMath.addHeightPercent(this.area, 10f, 100f, this.area.top),
                this.area.centerX(), GeometryHelper.subtractHeightPercent(this.area, 10f, 100f, this.area.bottom),
                this.linePaint);

        this.textPaint.setStyle(Paint.Style.FILL);
        // Text size is half the area height, for example 40 for an 80-pixel area; the path offset
        // of a third of that, about 13.3, moves the baseline below the centre line.
        this.textPaint.setTextSize(this.area.height() * 50 / 100f);
        this.textPaint.setTypeface(this.typeface);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setColor(Color.parseColor("#FFFFFF"));

        this.textPath.reset();
        // The text path is a horizontal segment at the area's vertical centre that ends at its
        // right edge; centre alignment puts tempText in the middle of that segment.
        this.textPath.moveTo(GeometryUtils.offsetByWidthPercent(this.area, 2f, 100f, this.area.centerX()),
                this.area.centerY());
        this.textPath.lineTo(this.area.right, this.area.centerY());
        canvas.drawTextOnPath(
                this.tempText, this.textPath, 0, this.area.height() * 50 / 100f / 3, this.textPaint);

        this.iconSize = LayoutMath.heightPercent(this.area, 55f, 100f);

        if (this.icon != null) {
            // Bounds reach iconSize on each side of the chosen x and of the area's vertical
            // centre, so the icon is a square twice iconSize wide, with fractions cut off by the
            // int casts.
            this.icon.setBounds((int) (GeometryUtils.widthPercent(this.area, 50f, 100f) - this.iconSize),
                    (int) (this.area.centerY() - this.iconSize),
                    (int) (GeometryUtils.widthPercent(this.area, 50f, 100f) + this.iconSize),
                    (int) (this.area.centerY() + this.iconSize));

            this.icon.draw(canvas);
        }

        this.drawOverlay(canvas);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // In edit mode the base class handles the touch, so taps don't open the weather view.
        if (Launcher.instance.getWorkspace().getInEditMode())
            return super.onTouch(view, motionEvent);

        switch (motionEvent.getAction()) {

            // Action 0 is ACTION_DOWN; the start point is stored for the tap and bounds tests on
            // release.
            case 0:
                this.downX = motionEvent.getX();
                this.downY = motionEvent.getY();
                return false;

            // Action 1 is ACTION_UP; the bounds test uses the press position with strict
            // comparisons, so a press exactly on an edge doesn't count.
            case 1:
                // A tap that started inside the widget area opens the weather view.
                if (WidgetUtils.isTap(this.downX, motionEvent.getX(), this.downY, motionEvent.getY(), false, false) && this.downX > this.area.left
                        && this.downX < this.area.right && this.downY > this.area.top
                        && this.downY < this.area.bottom) {
                    WidgetUtils.openWeather();
                }
        }
        return false;
    }

}
