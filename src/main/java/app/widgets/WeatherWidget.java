/*
 * Draws the current weather condition and temperature as one line of text beside a filled yellow
 * circle with a white shadow. The values come from the WeatherData held by the WeatherProvider
 * singleton: onWeatherUpdated copies them in through updateWeather and repaints while attached,
 * and attach posts a WidgetTicker after 350 ms for live views. Taps go to a WeatherClickListener
 * set in the constructor, not to an onTouch method.
 */
package app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;

import drawing.DrawingSteps;

import layout.LayoutMath;

import listeners.Refreshable;

import weather.WeatherClickListener;
import widget.BaseWidgetView;
import widget.WidgetType;
import common.AppInfo;
import core.WeatherData;
import core.WeatherProvider;
import common.WidgetUtils;
import timing.WidgetTicker;

public final class WeatherWidget extends BaseWidgetView implements Refreshable {
    public static final int defaultMode = 0;
    public int temperature;
    public String unit;
    public float unitSize;
    public String temperatureText;
    public String conditionText;

    public final TextPaint textPaint;
    public final Paint glowPaint;
    public final Path path;
    public final RectF bounds;
    public final RectF drawRect = this.frame;
    public boolean attached;
    public final Typeface typeface;
    /**
     * Captured once at construction, so every later update reads that same object.
     */
    public final WeatherData weatherData;
    public final boolean editMode;

    /**
     * Previews show the fixed sample Clouds 7°C and get no click listener.
     */
    public WeatherWidget(Context context, AppInfo appInfo, boolean isLandscape, boolean forEdit) {
        super(context, appInfo);
        unit = "";
        temperatureText = "";
        conditionText = "";
        attached = false;
        this.context = context;
        this.editMode = forEdit;
        this.glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.path = new Path();
        this.weatherData = WeatherProvider.getInstance().data;
        this.bounds = new RectF();
        this.typeface = Typeface.create(Typeface.createFromAsset(context.getAssets(), "fonts/tp9.ttf"), Typeface.BOLD);
        if (forEdit) {
            temperature = 7;
            unit = "C";
            temperatureText = temperature + "\u00B0" + unit;
            conditionText = "Clouds";
        } else {
            this.setOnClickListener(new WeatherClickListener(5));
        }

    }

    @Override
    public void onTypefaceChanged(final Typeface newTypeface) {

    }

    @Override
    public void onLabelChanged(String dayPhase) {

    }

    @Override
    public void onWeatherUpdated() {
        this.updateWeather();
        if (this.attached) {
            this.invalidate();
        }
    }

    @Override
    public void initWidgetType() {
        this.widgetType = WidgetType.WEATHER;
    }

    /**
     * A Celsius unit in any letter case is shown as received, so 7 and C give 7°C; any other unit
     * goes through WidgetUtils.convertTemperature first.
     */
    public final void updateWeather() {
        this.unit = weatherData.getUnit();
        this.conditionText = weatherData.getCondition();
        this.temperature = weatherData.getTemperature();
        if ("C".equalsIgnoreCase(this.unit)) {
            this.temperatureText = this.temperature + "\u00B0" + this.unit;
        } else {
            this.temperatureText = WidgetUtils.convertTemperature(this.temperature) + "\u00B0" + this.unit;
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!editMode) {
            // attached gates the invalidate in onWeatherUpdated, and edit previews never set it.
            this.attached = true;
            Handler h = new Handler();
            h.postDelayed(new WidgetTicker(this,20), 350);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRect.set(0, 0, getWidth(), getHeight());
        bounds.left = drawRect.width() * .025f;
        bounds.top = drawRect.height() * .4f;
        bounds.right = DrawingSteps.offsetByWidth(drawRect, .95f, bounds.left);
        bounds.bottom = LayoutMath.offsetByHeight(drawRect, .55f, bounds.top);
        // The layout unit is a fortieth of bounds height and text is 14 units, so a 200 px tall
        // bounds gives 5 px units and 70 px text.
        this.unitSize = (this.bounds.height() / 40.0f);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(Color.parseColor("#000000"));
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTextSize(this.unitSize * 14.0f);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setTypeface(this.typeface);
        // Shadow blur is width/45, offset up and left by a quarter of that; the circle's centre
        // sits 8/45 of width right of left and 14/40 of height below top, with radius 2.5/45 of
        // width.
        glowPaint.setShadowLayer(bounds.width() / 45, -bounds.width() / 45 / 4, -bounds.width() / 45 / 4, Color.parseColor("#ffffff"));
        glowPaint.setColor(Color.parseColor("#f8db72"));
        glowPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(bounds.left + bounds.width() / 45 * 8, bounds.top + bounds.height() / 40 * 14, bounds.width() / 45 * 2.5f, glowPaint);
        // Reset clears the shadow, colour and flags, so antialiasing is turned back on; the next
        // frame sets the rest again.
        glowPaint.reset();
        glowPaint.setAntiAlias(true);
        path.reset();
        path.moveTo(bounds.left + bounds.width() / 45 * 2, bounds.bottom - bounds.height() / 40 * 4);
        path.lineTo(bounds.right + bounds.width() / 45 * 4, bounds.bottom - bounds.height() / 40 * 4);
        // Zero offsets put the baseline right on the line.
        canvas.drawTextOnPath(this.conditionText + " " +  this.temperatureText, this.path, 0.0f, 0.0f, this.textPaint);
        drawOverlay(canvas);
    }

}
