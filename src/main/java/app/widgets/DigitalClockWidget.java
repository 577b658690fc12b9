/*
 * Draws the current hour and minute as one line of bold text running up the widget and repaints it
 * on each tick. onAttachedToWindow marks a non-edit view live and posts a WidgetTicker after 350
 * ms, onTick reformats the time through updateTime and repaints while attached, and onDraw lays
 * the text on a vertical path inside bounds. A tap whose down point falls inside bounds, outside
 * workspace edit mode, opens the clock through WidgetUtils.openClock.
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
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;

import drawing.DrawingSteps;
import com.timeflow.timevistalauncher.Launcher;

import java.util.Calendar;

import geometry.GeometryUtils;
import widget.BaseWidgetView;
import widget.WidgetType;
import layout.LayoutMath;
import listeners.Tickable;
import common.AppInfo;
import common.WidgetUtils;
import timing.WidgetTicker;

public final class DigitalClockWidget extends BaseWidgetView implements Tickable {
    public final Context context;
    public final TextPaint textPaint;
    public final Paint metricsPaint;
    public final Path path;
    public final RectF bounds;
    public final RectF drawRect = this.frame;
    public final Typeface typeface;
    public final String[] colors;
    /**
     * Set from forEdit; previews keep the 09:15 sample and never go live.
     */
    public final boolean editMode;
    public String hourText;
    public String minuteText;
    public String timeFormat;
    public float downX;
    /**
     * True only between a non-edit attach and detach; gates the invalidate in onTick.
     */
    public boolean attached;
    public Calendar calendar;
    public float downY;

    public DigitalClockWidget(Context context, AppInfo appInfo, boolean isLandscape, boolean forEdit) {
        super(context, appInfo);
        hourText = "";
        minuteText = "";
        timeFormat = "";
        attached = false;
        this.context = context;
        this.editMode = forEdit;
        this.metricsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.path = new Path();
        this.bounds = new RectF();
        this.typeface = Typeface.create(Typeface.createFromAsset(context.getAssets(), "fonts/tp9.ttf"), Typeface.BOLD);
        this.colors = new String[]{"#000000", "#FFFFFF", "#FFFF00"};
        if (forEdit) {
            hourText = "09";
            minuteText = "15";
        } else {
            this.setOnTouchListener(this);
        }

    }

    @Override
    public void onTypefaceChanged(final Typeface newTypeface) {

    }

    @Override
    public void onLabelChanged(String dayPhase) {

    }

    /**
     * Updates the strings even when detached but repaints only while attached.
     */
    @Override
    public void onTick() {
        this.updateTime();
        if (this.attached) {
            this.invalidate();
        }

    }

    @Override
    public void initWidgetType() {
        this.widgetType = WidgetType.DIGITAL_CLOCK;
    }

    /**
     * Picks 24-hour HH or 12-hour hh from the system setting, so 21:05 shows as 21 or 09, and
     * formats the minute with mm. calendar is created once and set to now on each call, while the
     * strings come from WidgetUtils.formatDate.
     */
    public final void updateTime() {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        calendar.setTimeInMillis(System.currentTimeMillis());
        if (DateFormat.is24HourFormat(context)) {
            timeFormat = "HH";
        } else {
            timeFormat = "hh";
        }
        hourText = WidgetUtils.formatDate(timeFormat);
        minuteText = WidgetUtils.formatDate("mm");
    }


    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // attached must be true before the first tick so onTick can repaint.
        if (!editMode) {
            this.attached = true;
            Handler h = new Handler();
            h.postDelayed(new WidgetTicker(this,19), 350);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRect.set(0, 0, getWidth(), getHeight());
        bounds.left = drawRect.width() * .025f;
        bounds.top = drawRect.height() * .025f;
        bounds.right = DrawingSteps.offsetByWidth(drawRect, .95f, bounds.left);
        bounds.bottom = LayoutMath.offsetByHeight(drawRect, .95f, bounds.top);

        String hourColor = colors[0];
        textPaint.setColor(Color.parseColor(hourColor));
        float len = bounds.height();
        // Size is a quarter plus a fortieth of bounds height; 400 px gives 100 + 10 = 110 px.
        textPaint.setTextSize(len / 4 + bounds.height() / 40);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(typeface);
        textPaint.setLetterSpacing(0.05f);

        path.reset();
        // The path runs bottom to top from 1.5/40 of the height above bounds.bottom, so the time
        // reads upward from there.
        path.moveTo(GeometryUtils.offsetByWidthPercent(bounds, 60f, 100f, bounds.left), bounds.bottom - bounds.height() / 40 * 1.5f);
        path.lineTo(GeometryUtils.offsetByWidthPercent(bounds, 60f, 100f, bounds.left), bounds.top);
        // The vOffset comes from metricsPaint, whose text size is never set here, so it stays the
        // same whatever size textPaint uses.
        canvas.drawTextOnPath(hourText + ":" + minuteText, path, 0, metricsPaint.descent() - metricsPaint.ascent(), textPaint);
        drawOverlay(canvas);

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // In workspace edit mode the base class gets the touch; otherwise the method records the
        // down point, acts on a tap at ACTION_UP and returns false.
        if (Launcher.instance.getWorkspace().getInEditMode()) {
            return super.onTouch(view, event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.downX = event.getX();
                this.downY = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                final float upX = event.getX();
                final float upY = event.getY();
                if (WidgetUtils.isTap(downX, upX, this.downY, upY, false, false)) {
                    if (downX > bounds.left && downX < bounds.right && downY > bounds.top && downY < bounds.bottom) {
                        WidgetUtils.openClock(this.context);
                    }
                }
                break;
            }
        }
        return false;
    }
}
