/*
 * Draws a home-screen clock showing the hour above the minutes, with a white rule near the bottom,
 * and opens the clock app on a tap. Once attached outside preview mode it builds a WeatherTask and
 * runs it once right away. onTick() re-reads the time into hourText and minuteText, and redraws
 * only while the view is attached. onDraw() lays out the bounds rectangle from the current size,
 * and onTouch() hit-tests against that same rectangle, so a tap can only land after at least one
 * draw.
 */
package app.clockwidget2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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

import geometry.GeometryUtils;
import widget.BaseWidgetView;
import widget.WidgetType;

import app.weather.WeatherTask;

import listeners.Tickable;

import common.AppInfo;
import common.WidgetUtils;

public final class ClockWidget extends BaseWidgetView implements Tickable
{
    /**
     * Touch-down point, saved on ACTION_DOWN and checked on ACTION_UP.
     */
    public float downX;
    public float downY;
    public String hourText = "";
    public String minuteText = "";
    public String timeFormat = "";
    /**
     * True only between attach and detach; onTick() skips invalidate() while it is false.
     */
    public boolean visible = false;
    public final Paint dividerPaint;
    public final TextPaint textPaint;
    public final Path linePath;
    /**
     * Text area rebuilt on every onDraw() and reused by onTouch(); it stays all zero until the
     * first draw, so no tap passes the hit test before then.
     */
    public final RectF bounds;
    public final Typeface typeface;
    public final boolean previewMode;
    public final Context context;
    public WeatherTask ticker;
    public Handler handler;
    public boolean detached = false;

    public ClockWidget(Context context, AppInfo appInfo, boolean previewFlag, boolean previewMode) {
        super(context, appInfo);
        this.context = context;
        this.previewMode = previewMode;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.dividerPaint = new Paint(1);
        this.textPaint = new TextPaint(1);
        this.linePath = new Path();
        this.bounds = new RectF();
        this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp22.ttf");
        // Preview widgets show the fixed sample "10" and "15" and return before a touch listener
        // is set, so they never react to taps.
        if (previewMode) {
            this.hourText = "10";
            this.minuteText = "15";
            return;
        }
        setOnTouchListener(this);
    }

    @Override
    public final void onLabelChanged(String dayPhase) {
    }

    @Override
    public final void onTypefaceChanged(Typeface typeface) {
    }

    @Override
    public final void onTick() {
        this.updateTime();
        // The text is refreshed even when hidden, so the first draw after a re-attach shows the
        // current values.
        if (this.visible) {
            this.invalidate();
        }
    }

    @Override
    public final void initWidgetType() {
        this.widgetType = WidgetType.DIGITAL_CLOCK;
    }

    public final void updateTime() {
        // Follows the system 12/24-hour setting on every tick, so a change shows up on the next
        // tick without a restart; "hh" gives 01–12 and "HH" gives 00–23.
        if (DateFormat.is24HourFormat(this.context)) {
            this.timeFormat = "HH";
        } else {
            this.timeFormat = "hh";
        }
        this.hourText = WidgetUtils.formatDate(this.timeFormat);
        this.minuteText = WidgetUtils.formatDate("mm");
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Preview views never start the ticker, so their sample text stays as set.
        if (!this.previewMode) {
            this.detached = false;
            this.visible = true;
            this.handler = new Handler();
            this.ticker = new WeatherTask(this,1);
            // Runs the task once on attach so the text is filled without waiting for a first
            // delay.
            this.ticker.run();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.detached = true;
        // With visible false, onTick() still updates the text but no longer invalidates.
        this.visible = false;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Path path = this.linePath;
        RectF rectF = this.bounds;
        super.onDraw(canvas);
        this.frame.set(0, 0, getWidth(), getHeight());
        rectF.left = GeometryUtils.widthPercent(this.frame, 2, 10);
        rectF.top = 0.0f;
        rectF.right = GeometryUtils.offsetByWidthPercent(this.frame, 6, 10, rectF.left);
        rectF.bottom = rectF.top + this.frame.height();
        Paint paint = this.dividerPaint;
        // -1 is opaque white as an ARGB int.
        paint.setColor(-1);
        paint.setStyle(Paint.Style.STROKE);
        // Stroke is 2% of the height and the rule sits 4% above the bottom; with a 200 px tall
        // view that is a 4 px line at y = 192.
        paint.setStrokeWidth(rectF.height() * 0.02f);
        canvas.drawLine(DrawingSteps.offsetByWidth(rectF, 0.1f, this.frame.left), rectF.bottom - (0.04f * rectF.height()), DrawingSteps.offsetBackByWidth(rectF, 0.1f, this.frame.right), rectF.bottom - (rectF.height() * 0.04f), paint);
        textPaint.setStyle(Paint.Style.FILL);
        // Text size is 48% of the height, so a 200 px view gets 96 px digits.
        textPaint.setTextSize(rectF.height() * 0.48f);
        textPaint.setTypeface(this.typeface);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#FFFFFF"));
        path.reset();
        path.moveTo(rectF.left, rectF.centerY());
        path.lineTo(rectF.right, rectF.centerY());
        // Both strings share one horizontal path through the vertical centre; the hour baseline
        // sits 7% of the height above it and the minutes 38% below, e.g. 14 px up and 76 px down
        // at 200 px.
        canvas.drawTextOnPath(this.hourText, path, 0.0f, (-rectF.height()) * 0.07f, textPaint);
        canvas.drawTextOnPath(this.minuteText, path, 0.0f, rectF.height() * 0.38f, textPaint);
        // The divider paint is reset after use and only anti-aliasing is restored, which matches
        // its state from construction.
        paint.reset();
        paint.setAntiAlias(true);
        drawOverlay(canvas);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // In workspace edit mode the superclass handles the touch, so the widget can be moved
        // rather than opening the clock.
        if (Launcher.instance.getWorkspace().getInEditMode()) {
            return super.onTouch(view, motionEvent);
        }
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP; any other action falls through to return
        // false.
        switch (motionEvent.getAction()) {
            case 0:
                this.downX = motionEvent.getX();
                this.downY = motionEvent.getY();
                break;
            case 1:
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                // Opens the clock only if the gesture counts as a tap and its down point lies
                // strictly inside the bounds from the last draw; edges count as outside.
                if (WidgetUtils.isTap(this.downX, x, this.downY, y, false, false) && this.downX > this.bounds.left && this.downX < this.bounds.right && this.downY > this.bounds.top && this.downY < this.bounds.bottom) {
                    WidgetUtils.openClock(this.context);
                    break;
                }
        }
        // Returning false leaves the event unconsumed.
        return false;
    }

}
