/*
 * Draws a weather widget as sentences laid along text paths, in one of two layouts picked by
 * variant. Variant 0 writes four columns of text that read downward; any other value writes three
 * lines around the vertical centre. updateTexts copies the shared WeatherData into string fields,
 * onWeatherUpdated calls it and redraws, and onDraw only reads those fields. Each layout has its
 * own pair of attached and compact flags, which gate invalidation and the delayed refresh
 * scheduled on attach. Outside edit mode, a tap inside the bounds opens the weather view through
 * WidgetUtils.
 */
package app.widget;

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

import timing.ClockTicker;

import layout.LayoutMath;

import listeners.Refreshable;

import common.AppInfo;
import core.WeatherProvider;
import core.WeatherData;
import common.WidgetUtils;

public final class WeatherWidget extends widget.BaseWidgetView implements Refreshable {
    /**
     * Layout selector, fixed at construction.
     */
    public final int variant;
    /**
     * compact and attached belong to variant 0, while compactSecond and attachedSecond belong to
     * variant 1. The compact flag marks a preview; the attached flag marks a live view in a
     * window.
     */
    public boolean compact;
    public boolean compactSecond;
    public final RectF bounds;
    public Typeface typeface;
    public final TextPaint textPaint;
    public final Path textPath;
    /**
     * Taken once from WeatherProvider's instance and never reassigned, so updateTexts always reads
     * that same object.
     */
    public final WeatherData weatherData;
    /**
     * Variant 0 holds two entries and variant 1 holds one; onDraw uses only index 0 in both
     * layouts.
     */
    public final String[] colors;
    public boolean attachedSecond = false;
    public float touchX;
    public float touchY;
    public boolean attached;
    /**
     * Text fields default to empty so onDraw has strings before the first updateTexts. In variant
     * 1 they hold different data than their names suggest, as assigned in updateTexts.
     */
    public String unit = "";
    public String temperature = "";
    public String condition = "";
    public String location = "";
    public String lowTemp = "";
    public String highTemp = "";

    public WeatherWidget(int variant, Context context, AppInfo appInfo, boolean small, boolean compact) {
        super(context, appInfo);
        this.variant = variant;
        if (variant != 1) {
            this.context = context;
            this.compact = compact;
            RectF frame = this.frame;
            frame.width();
            frame.height();
            this.bounds = new RectF();
            new Paint(1);
            this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp5.ttf");
            this.textPaint = new TextPaint(1);
            this.textPath = new Path();
            this.weatherData = WeatherProvider.getInstance().data;
            this.colors = new String[]{"#99FFFFFF", "#000000"};
            // Preview values. unit is still empty at this point, so highTemp and lowTemp become
            // "5°" and "2°".
            if (compact) {
                this.temperature = "69°";
                this.condition = "clear";
                this.location = "newyork";
                this.highTemp = "5°" + this.unit;
                this.lowTemp = "2°" + this.unit;
            } else {
                setOnTouchListener(this);
            }
        } else {
            // variant == 1
            this.context = context;
            this.compactSecond = compact;
            this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp5.ttf");
            // Variant 1 bolds the asset font once here. A font later passed to onTypefaceChanged
            // replaces it as given, without bolding.
            this.typeface = Typeface.create(this.typeface, Typeface.BOLD);
            this.textPaint = new TextPaint(1);
            new Paint(1);
            this.textPath = new Path();
            this.bounds = new RectF();
            this.weatherData = WeatherProvider.getInstance().data;
            this.colors = new String[]{"#808080"};
            // In variant 1's preview, unit is set first so location and lowTemp read "5°C" and
            // "10°C". Following updateTexts' mapping, temperature holds the condition, condition
            // the place, highTemp the current temperature, location the minimum and lowTemp the
            // maximum.
            if (compact) {
                this.unit = "C";
                this.highTemp = "7°";
                this.temperature = "clear";
                this.condition = "new york";
                this.location = "5°" + this.unit;
                this.lowTemp = "10°" + this.unit;
            } else {
                setOnTouchListener(this);
            }
        }
    }

    /**
     * Label changes are ignored by both variants.
     */
    @Override
    public final void onLabelChanged(String dayPhase) {
    }

    @Override
    public final void onTypefaceChanged(Typeface typeface) {
        // Variant 0 keeps its own font
        if (variant != 0) {
            this.typeface = typeface;
            if (this.attachedSecond) {
                invalidate();
            }
        }
    }

    /**
     * Texts are updated even for a detached or preview view, but only a view whose variant's
     * attached flag is set is invalidated.
     */
    @Override
    public final void onWeatherUpdated() {
        if (variant == 0) {
            updateTexts();
            if (this.attached) {
                invalidate();
            }
        } else {
            updateTexts();
            if (this.attachedSecond) {
                invalidate();
            }
        }
    }

    @Override
    public final void initWidgetType() {
        widget.WidgetType widgetType = widget.WidgetType.WEATHER;
        this.widgetType = widgetType;
    }

    /**
     * Posts a ticker to run after 350 ms on the calling thread's looper, with the ticker class
     * depending on the variant, and only when that variant's attached flag is set.
     * onAttachedToWindow sets the flag before calling this; reversing that order would skip the
     * refresh.
     */
    public final void scheduleRefresh() {
        if (variant == 0) {
            if (this.attached) {
                new Handler().postDelayed(new WidgetTicker(this, 23), 350L);
            }
        } else {
            if (this.attachedSecond) {
                new Handler().postDelayed(new ClockTicker(this, 6), 350L);
            }
        }
    }

    /**
     * Builds the display strings. With unit C, in any case, the raw values are used; otherwise
     * each value goes through WidgetUtils.convertTemperature first. For variant 0 with unit C,
     * current 21, max 25 and min 14, the fields become "21°C", "25 ° C" and "14° C".
     */
    public final void updateTexts() {
        if (variant == 0) {
            this.unit = weatherData.getUnit();
            this.condition = weatherData.getCondition();
            this.location = weatherData.getLocation();
            int currentTemp = weatherData.getTemperature();
            if ("C".equalsIgnoreCase(this.unit)) {
                this.temperature = currentTemp + "°" + this.unit;
                this.highTemp = weatherData.getMaxTemperature() + " ° C";
                this.lowTemp = weatherData.getMinTemperature() + "° C";
            } else {
                this.temperature = WidgetUtils.convertTemperature(currentTemp) + "°" + this.unit;
                this.highTemp = WidgetUtils.convertTemperature(weatherData.getMaxTemperature()) + " °" + this.unit;
                this.lowTemp = WidgetUtils.convertTemperature(weatherData.getMinTemperature()) + "°" + this.unit;
            }
        } else {
            // Variant 1 keeps the condition, location, minimum, maximum and current temperature in other fields
            this.unit = weatherData.getUnit();
            this.temperature = weatherData.getCondition();
            this.condition = weatherData.getLocation();
            int currentTemp = weatherData.getTemperature();
            if ("C".equalsIgnoreCase(this.unit)) {
                this.highTemp = currentTemp + "°" + this.unit;
                this.lowTemp = weatherData.getMaxTemperature() + " ° C";
                this.location = weatherData.getMinTemperature() + "° C";
            } else {
                this.highTemp = WidgetUtils.convertTemperature(currentTemp) + "°" + this.unit;
                this.lowTemp = WidgetUtils.convertTemperature(weatherData.getMaxTemperature()) + " °" + this.unit;
                this.location = WidgetUtils.convertTemperature(weatherData.getMinTemperature()) + "°" + this.unit;
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        if (variant == 0) {
            super.onAttachedToWindow();
            // Preview views stay unattached, so they never schedule a refresh or invalidate from
            // callbacks.
            if (!this.compact) {
                this.attached = true;
                scheduleRefresh();
            }
        } else {
            super.onAttachedToWindow();
            if (!this.compactSecond) {
                this.attachedSecond = true;
                scheduleRefresh();
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        if (variant == 0) {
            // The flag is cleared before the base detach so scheduleRefresh and the callbacks stop
            // invalidating this view.
            this.attached = false;
            super.onDetachedFromWindow();
        } else {
            this.attachedSecond = false;
            super.onDetachedFromWindow();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        RectF frame = this.frame;
        TextPaint textPaint = this.textPaint;
        Path textPath = this.textPath;
        String[] colors = this.colors;
        int variant = this.variant;
        // Any non-zero variant uses the horizontal layout.
        if (variant != 0) {
            // Horizontal lines of text
            super.onDraw(canvas);
            frame.set(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
            // bounds starts at the left edge and covers nearly the full height; the layout helpers
            // derive right and bottom.
            this.bounds.left = frame.width() * 0.0f;
            this.bounds.top = frame.height() * 0.01f;
            this.bounds.right = DrawingSteps.offsetByWidth(frame, 0.8f, this.bounds.left);
            this.bounds.bottom = LayoutMath.offsetByHeight(frame, 0.98f, this.bounds.top);
            textPaint.setColor(Color.parseColor(colors[0]));
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTypeface(this.typeface);
            // Text size is 14% of the bounds height, so a bounds 300 pixels high gives 42.
            textPaint.setTextSize((this.bounds.height() * 14.0f) / 100.0f);
            textPath.reset();
            // All three lines use the same horizontal path through centerY and differ only in
            // vOffset. The first line is shifted by the negated heightPercent result divided by
            // three. The second is shifted by a third of the text size (14 for height 300), and
            // the third by 80% of the height divided by three (80 for height 300).
            textPath.moveTo(this.bounds.left, this.bounds.centerY());
            textPath.lineTo(this.bounds.right, this.bounds.centerY());
            // Under updateTexts' variant 1 mapping, temperature here holds the condition, highTemp
            // the current temperature, condition the location, location the minimum and lowTemp
            // the maximum.
            canvas.drawTextOnPath("Today's weather condition is, " + this.temperature, textPath, 0.0f, -(LayoutMath.heightPercent(this.bounds, 45.0f, 100.0f) / 3.0f), textPaint);
            textPath.reset();
            textPath.moveTo(this.bounds.left, this.bounds.centerY());
            textPath.lineTo(this.bounds.right, this.bounds.centerY());
            StringBuilder sb = new StringBuilder(" with temp being ");
            sb.append(this.highTemp);
            sb.append(" in ");
            canvas.drawTextOnPath(LayoutMath.appendToString(sb, this.condition, ","), textPath, 0.0f, ((this.bounds.height() * 14.0f) / 100.0f) / 3.0f, textPaint);
            textPath.reset();
            textPath.moveTo(this.bounds.left, this.bounds.centerY());
            textPath.lineTo(this.bounds.right, this.bounds.centerY());
            canvas.drawTextOnPath("min and max Temp are " + this.location + ", " + this.lowTemp, textPath, 0.0f, ((this.bounds.height() * 80.0f) / 100.0f) / 3.0f, textPaint);
            drawOverlay(canvas);
        } else {
            // Vertical lines of text
            super.onDraw(canvas);
            frame.set(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
            // bounds starts at 22.5% of the width and covers nearly the full height.
            this.bounds.left = frame.width() * 0.225f;
            this.bounds.top = frame.height() * 0.005f;
            this.bounds.right = DrawingSteps.offsetByWidth(frame, 0.55f, this.bounds.left);
            this.bounds.bottom = LayoutMath.offsetByHeight(frame, 0.99f, this.bounds.top);
            textPaint.setColor(Color.parseColor(colors[0]));
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTypeface(this.typeface);
            // Size is 1.1 units of width/40 + height/30. For example, 200 by 400 bounds give 5 +
            // 13.33 = 18.33, so the size is about 20.17.
            textPaint.setTextSize(((this.bounds.width() / 40.0f) + (this.bounds.height() / 30.0f)) * 1.1f);
            textPath.reset();
            // Each phrase runs along a top-to-bottom vertical path, so its glyphs run downward.
            // The columns sit at centerX plus 6, 0, minus 6 and minus 12 width-fortieths, e.g.
            // +30, 0, -30 and -60 pixels for bounds 200 wide, so the sentence continues from right
            // to left and splits mid-word across the last two columns.
            textPath.moveTo(this.bounds.centerX() + ((this.bounds.width() / 40.0f) * 6.0f), this.bounds.top + (this.bounds.height() / 30.0f));
            textPath.lineTo(this.bounds.centerX() + ((this.bounds.width() / 40.0f) * 6.0f), this.bounds.bottom - (this.bounds.height() / 30.0f));
            canvas.drawTextOnPath("today's weather condition is " + this.condition.toLowerCase(), textPath, 0.0f, 0.0f, textPaint);
            textPath.reset();
            textPath.moveTo(this.bounds.centerX(), this.bounds.top + (this.bounds.height() / 30.0f));
            textPath.lineTo(this.bounds.centerX(), this.bounds.bottom - (this.bounds.height() / 30.0f));
            canvas.drawTextOnPath("in " + this.location.toLowerCase() + " with temperature of " + this.temperature.toLowerCase() + " where ", textPath, 0.0f, 0.0f, textPaint);
            textPath.reset();
            textPath.moveTo(this.bounds.centerX() - ((this.bounds.width() / 40.0f) * 6.0f), this.bounds.top + (this.bounds.height() / 30.0f));
            textPath.lineTo(this.bounds.centerX() - ((this.bounds.width() / 40.0f) * 6.0f), this.bounds.bottom - (this.bounds.height() / 30.0f));
            canvas.drawTextOnPath("as minimum temperature is " + this.lowTemp.toLowerCase() + " and maxi - ", textPath, 0.0f, 0.0f, textPaint);
            textPath.reset();
            textPath.moveTo(this.bounds.centerX() - ((this.bounds.width() / 40.0f) * 12.0f), this.bounds.top + (this.bounds.height() / 30.0f));
            textPath.lineTo(this.bounds.centerX() - ((this.bounds.width() / 40.0f) * 12.0f), this.bounds.bottom - (this.bounds.height() / 30.0f));
            canvas.drawTextOnPath("mum temperature is " + this.highTemp.toLowerCase(), textPath, 0.0f, 0.0f, textPaint);
            drawOverlay(canvas);
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int variant = this.variant;
        if (variant != 0) {
            // In edit mode, events go to the base view's handling.
            if (Launcher.instance.getWorkspace().getInEditMode()) {
                return super.onTouch(view, motionEvent);
            }
            int action = motionEvent.getAction();
            // On ACTION_DOWN the point is stored and the two flags that ACTION_UP passes to isTap
            // are cleared, so isTap receives false for both. Other actions are ignored.
            if (action == 0) {
                this.touchX = motionEvent.getX();
                this.touchY = motionEvent.getY();
                this.attached = false;
                this.compact = false;
                return false;
            } else if (action != 1) {
                return false;
            } else {
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                // The weather view opens only when isTap accepts the gesture and the down point
                // lies strictly inside bounds. Every branch returns false.
                if (!WidgetUtils.isTap(this.touchX, x, this.touchY, y, this.attached, this.compact) || this.touchX <= this.bounds.left || this.touchX >= this.bounds.right || this.touchY <= this.bounds.top || this.touchY >= this.bounds.bottom) {
                    return false;
                }
                WidgetUtils.openWeather();
                return false;
            }
        } else {
            if (Launcher.instance.getWorkspace().getInEditMode()) {
                return super.onTouch(view, motionEvent);
            }
            int action2 = motionEvent.getAction();
            if (action2 == 0) {
                this.touchX = motionEvent.getX();
                this.touchY = motionEvent.getY();
                // Variant 0 uses the same handling but clears the other flag pair; its own
                // attached and compact flags are left unchanged here.
                this.attachedSecond = false;
                this.compactSecond = false;
                return false;
            } else if (action2 != 1) {
                return false;
            } else {
                float x2 = motionEvent.getX();
                float y2 = motionEvent.getY();
                if (!WidgetUtils.isTap(this.touchX, x2, this.touchY, y2, this.attachedSecond, this.compactSecond) || this.touchX <= this.bounds.left || this.touchX >= this.bounds.right || this.touchY <= this.bounds.top || this.touchY >= this.bounds.bottom) {
                    return false;
                }
                WidgetUtils.openWeather();
                return false;
            }
        }
    }
}
