/*
 * Home-screen widget that draws today's day of the month inside a filled circle and opens the
 * calendar when tapped inside it. dayText holds the digits that onDraw paints. onDateChanged
 * refreshes it through updateDate and redraws while the view is attached. Compact views are static
 * previews showing 15 with no touch handling, while non-compact views post a ClockTicker 350 ms
 * after attach.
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

import timing.ClockTicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import layout.LayoutMath;

import widget.BaseWidgetView;
import widget.WidgetType;

import listeners.TimeListener;

import common.AppInfo;
import common.WidgetUtils;

public final class CalendarWidgetView extends BaseWidgetView implements TimeListener {
    public final TextPaint textPaint;
    public final RectF bounds;
    public float touchDownX;
    public float touchDownY;
    public final Typeface typeface;
    public final Path textPath;
    /**
     * Starts empty for non-compact views, so nothing is drawn in the circle until updateDate first
     * runs.
     */
    public String dayText  = "";
    public final Paint circlePaint;
    public final boolean compact;
    public boolean attached = false;
    public Date today;
    public Calendar calendar;
    /**
     * Uses pattern d in an English locale, which gives the day without a leading zero, unlike the
     * dd used for dayText.
     */
    public SimpleDateFormat dayFormat;
    /**
     * The day string last read by updateDate, compared against a fresh reading to decide on an
     * extra invalidate.
     */
    public String lastDay;

    public CalendarWidgetView(Context context, AppInfo ai, boolean home, boolean compact) {
        super(context, ai);

        this.context = context;
        this.compact = compact;

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPath = new Path();
        bounds = new RectF();
        frame.height();
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/tp9.ttf");

        today = new Date();
        calendar = Calendar.getInstance();
        dayFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        lastDay = dayFormat.format(calendar.getTime());

        if (compact) {
            // Fixed preview day for compact views, which set neither attached nor the touch
            // listener.
            lastDay = "15";
            dayText = "15";
        } else {
            setOnTouchListener(this);
        }
    }

    @Override
    public final void onLabelChanged(String dayPhase) {
    }

    @Override
    public final void onTypefaceChanged(Typeface font) {
    }

    @Override
    public final void onDateChanged() {
        updateDate();
        // attached is true only for non-compact views between attach and detach, so previews are
        // not redrawn here.
        if (attached) {
            invalidate();
        }
    }

    @Override
    public final void initWidgetType() {
        widgetType = WidgetType.CALENDER;
    }

    public final void updateDate() {
        today = new Date();
        calendar = Calendar.getInstance();
        dayFormat = new SimpleDateFormat("d", Locale.ENGLISH);

        lastDay = dayFormat.format(calendar.getTime());

        calendar.setTime(today);
        String day = dayFormat.format(calendar.getTime());

        if (lastDay != null && !lastDay.trim().equals(day.trim()) && attached) {
            invalidate();
        }

        // The dd pattern pads to two digits, so the 5th shows as 05; this is the text onDraw
        // paints.
        dayText = WidgetUtils.formatDate("dd");
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!compact) {
            // Only non-compact views mark themselves attached and post a ClockTicker built with
            // this view and 8, to run 350 ms later.
            attached = true;
            // delayed task
            new Handler().postDelayed(new ClockTicker(this, 8), 350);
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
        RectF widget = frame;
        // frame is reset to the full view size on each draw, and bounds starts 1% of the width in
        // from the left and 20% of the height down.
        widget.set(0f, 0f, getWidth(), getHeight());

        bounds.left = widget.width() * 0.01f;
        bounds.top = widget.height() * 0.2f;
        bounds.right = DrawingSteps.offsetByWidth(widget, 0.85f, bounds.left);
        bounds.bottom =  LayoutMath.offsetByHeight(widget, 0.85f, bounds.top);

        circlePaint.setColor(Color.parseColor("#b59bfe"));
        circlePaint.setStyle(Paint.Style.STROKE);

        // Ring and disc share one colour: a stroked ring of radius 43% of the bounds height is
        // drawn first, then a filled disc of radius 42% on top. For a bounds height of 200, that
        // is a ring of radius 86 with a 2-px stroke around a disc of radius 84.
        circlePaint.setStrokeWidth(bounds.height() * 0.01f);
        // draw circle
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.height() * 0.43f, circlePaint);


        circlePaint.setStyle(Paint.Style.FILL);
        // draw circle
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.height() * 0.42f, circlePaint);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#E6ffffff"));
        // The day digits are sized to 30% of the bounds height, which is 60 px for a height of
        // 200.
        textPaint.setTextSize(bounds.height() * 0.30f);
        textPaint.setTypeface(typeface);

        textPath.reset();
        // The text path is a horizontal line through the centre. Align.CENTER centres the day on
        // it, and the heightPercent value shifts it vertically.
        textPath.moveTo(bounds.left, bounds.centerY());
        textPath.lineTo(bounds.right, bounds.centerY());
        canvas.drawTextOnPath(dayText, textPath, 0, LayoutMath.heightPercent(bounds, 0.3f, 3), textPaint);

        drawOverlay(canvas);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Edit mode hands touches to the base class; otherwise every branch returns false.
        if (Launcher.instance.getWorkspace().getInEditMode()) {
            return super.onTouch(v, event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                return false;
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();

                // A tap whose down point lies inside bounds opens the calendar; any other up event
                // falls through to the default return.
                if (WidgetUtils.isTap(touchDownX, x, touchDownY, y, false, false)
                        && (touchDownX > bounds.left && touchDownX < bounds.right)
                        && (touchDownY > bounds.top && touchDownY < bounds.bottom)) {
                    WidgetUtils.openCalendar();
                    return false;
                }
            default:
                return false;
        }
    }
}
