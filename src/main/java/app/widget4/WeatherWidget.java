/*
 * Draws the shared WeatherData as three centred lines inside the frame. Live widgets reload the
 * text when attached and on every onWeatherUpdated, but invalidate only while attached. Previews
 * keep their fixed sample text and never register the touch listener. Outside edit mode, a press
 * and release that isTap accepts, and that started inside the text bounds, opens the weather; in
 * edit mode, touches go to the base class.
 */
package app.widget4;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import com.timeflow.timevistalauncher.Launcher;

import common.AppInfo;
import common.WidgetUtils;
import core.WeatherData;
import core.WeatherProvider;
import geometry.GeometryUtils;
import layout.LayoutMath;
import listeners.Refreshable;
import widget.BaseWidgetView;
import widget.WidgetType;

/**
 * Weather card of two by three cells: the city at the top, the temperature large in the middle and
 * the condition under it, from the shared weather data. A tap on the card opens the weather. A
 * preview shows a fixed sample reading and takes no touches.
 */
public class WeatherWidget extends BaseWidgetView implements Refreshable {
    public final RectF bounds = new RectF();
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final Typeface typeface;
    public final WeatherData weatherData;
    public final boolean preview;
    /**
     * Set only for live widgets, so updates never invalidate a preview or a detached card.
     */
    public boolean attached;
    /**
     * Where the current press went down, compared with the release on ACTION_UP.
     */
    public float downX, downY;
    public String location = "";
    public String condition = "";
    public String temperatureText = "";

    public WeatherWidget(Context context, AppInfo appInfo, boolean enabled, boolean preview) {
        // enabled is not used; this constructor always picks the fonts/tp4.ttf asset.
        this(context, appInfo, preview, "fonts/tp4.ttf");
    }

    /** A weather widget in the font of the asset path given. */
    protected WeatherWidget(Context context, AppInfo appInfo, boolean preview, String font) {
        super(context, appInfo);
        this.preview = preview;
        this.weatherData = WeatherProvider.getInstance().data;
        this.typeface = Typeface.createFromAsset(context.getAssets(), font);
        if (preview) {
            this.location = "New York";
            this.condition = "Clouds";
            this.temperatureText = 7 + "\u00B0C";
        } else {
            this.setOnTouchListener(this);
        }
    }

    @Override
    public void initWidgetType() {
        this.widgetType = WidgetType.WEATHER;
    }

    @Override
    public void onWeatherUpdated() {
        // The text is refreshed even while detached, so a later draw shows current values.
        this.updateWeather();
        if (this.attached) {
            this.invalidate();
        }
    }

    public void updateWeather() {
        String unit = this.weatherData.getUnit();
        int temperature = this.weatherData.getTemperature();
        this.location = this.weatherData.getLocation();
        this.condition = this.weatherData.getCondition();
        // Stored in Celsius: shown as is for "C" in either case, converted to Fahrenheit otherwise.
        this.temperatureText = ("C".equalsIgnoreCase(unit) ? temperature : WidgetUtils.convertTemperature(temperature)) + "\u00B0" + unit;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!this.preview) {
            this.attached = true;
            // Reads the data on attach, so a card first shown after the last update still has
            // current text.
            this.updateWeather();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // From here on, updates refresh the text without asking for a redraw.
        this.attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // frame, from the base class, is reset to the view's size on every draw, so bounds follow
        // layout changes.
        this.frame.set(0f, 0f, this.getWidth(), this.getHeight());
        this.textPaint.setTypeface(this.typeface);
        this.textPaint.setColor(Color.WHITE);
        this.drawWeather(canvas);
        this.drawOverlay(canvas);
    }

    /** Sets bounds in the frame and draws the reading in them. */
    public void drawWeather(Canvas canvas) {
        // Bounds run from the 5 to the 95 percent points of the frame, as the helpers compute
        // them; onTouch also tests presses against these bounds.
        this.bounds.set(GeometryUtils.widthPercent(this.frame, 5, 100), LayoutMath.heightPercent(this.frame, 5, 100),
                GeometryUtils.widthPercent(this.frame, 95, 100), LayoutMath.heightPercent(this.frame, 95, 100));
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        // City at a fifth of the card, temperature at three fifths, condition at four fifths.
        this.textPaint.setTextSize(LayoutMath.heightPercent(this.bounds, 10, 100));
        // drawText's y is the baseline, so each line sits just above its 20, 60 or 80 percent
        // mark. The text sizes are 10, 30 and 12 percent of the bounds' height.
        canvas.drawText(this.location, this.bounds.centerX(), LayoutMath.addHeightPercent(this.bounds, 20, 100, this.bounds.top), this.textPaint);
        this.textPaint.setTextSize(LayoutMath.heightPercent(this.bounds, 30, 100));
        canvas.drawText(this.temperatureText, this.bounds.centerX(), LayoutMath.addHeightPercent(this.bounds, 60, 100, this.bounds.top), this.textPaint);
        this.textPaint.setTextSize(LayoutMath.heightPercent(this.bounds, 12, 100));
        canvas.drawText(this.condition, this.bounds.centerX(), LayoutMath.addHeightPercent(this.bounds, 80, 100, this.bounds.top), this.textPaint);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // In edit mode the base class's result is returned and no tap is checked.
        if (Launcher.instance.getWorkspace().getInEditMode()) {
            return super.onTouch(view, motionEvent);
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = motionEvent.getX();
                this.downY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The press must have started inside bounds; bounds stays empty until the first
                // draw, so a touch before then never opens anything.
                if (WidgetUtils.isTap(this.downX, motionEvent.getX(), this.downY, motionEvent.getY(), false, false)
                        && this.bounds.contains(this.downX, this.downY)) {
                    WidgetUtils.openWeather();
                }
                break;
        }
        // Returning false lets the view's own onTouchEvent still run for every event.
        return false;
    }
}
