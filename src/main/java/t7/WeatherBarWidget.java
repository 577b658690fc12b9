package t7;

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
 * Weather bar of four by one cells: the temperature large on the left, the condition and the city
 * beside it, from the shared weather data. A tap on the bar opens the weather. A preview shows a
 * fixed sample reading and takes no touches.
 */
public final class WeatherBarWidget extends BaseWidgetView implements Refreshable {
    public final RectF bounds = new RectF();
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final Typeface typeface;
    public final WeatherData weatherData;
    public final boolean preview;
    public boolean attached;
    public float downX, downY;
    public String location = "";
    public String condition = "";
    public String temperatureText = "";

    public WeatherBarWidget(Context context, AppInfo appInfo, boolean enabled, boolean preview) {
        super(context, appInfo);
        this.preview = preview;
        this.weatherData = WeatherProvider.getInstance().data;
        this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp11.ttf");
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
            this.updateWeather();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        this.attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.frame.set(0f, 0f, this.getWidth(), this.getHeight());
        this.bounds.set(GeometryUtils.widthPercent(this.frame, 3, 100), LayoutMath.heightPercent(this.frame, 10, 100),
                GeometryUtils.widthPercent(this.frame, 97, 100), LayoutMath.heightPercent(this.frame, 90, 100));

        this.textPaint.setTypeface(this.typeface);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setColor(Color.WHITE);
        // The temperature fills the left third; the condition and, under it, the city follow.
        this.textPaint.setTextSize(LayoutMath.heightPercent(this.bounds, 70, 100));
        canvas.drawText(this.temperatureText, this.bounds.left, LayoutMath.addHeightPercent(this.bounds, 75, 100, this.bounds.top), this.textPaint);
        float textX = GeometryUtils.offsetByWidthPercent(this.bounds, 38, 100, this.bounds.left);
        this.textPaint.setTextSize(LayoutMath.heightPercent(this.bounds, 35, 100));
        canvas.drawText(this.condition, textX, LayoutMath.addHeightPercent(this.bounds, 42, 100, this.bounds.top), this.textPaint);
        this.textPaint.setTextSize(LayoutMath.heightPercent(this.bounds, 28, 100));
        canvas.drawText(this.location, textX, LayoutMath.addHeightPercent(this.bounds, 85, 100, this.bounds.top), this.textPaint);

        this.drawOverlay(canvas);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (Launcher.instance.getWorkspace().getInEditMode()) {
            return super.onTouch(view, motionEvent);
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = motionEvent.getX();
                this.downY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (WidgetUtils.isTap(this.downX, motionEvent.getX(), this.downY, motionEvent.getY(), false, false)
                        && this.bounds.contains(this.downX, this.downY)) {
                    WidgetUtils.openWeather();
                }
                break;
        }
        return false;
    }
}
