/*
 * Draws a digital time string with a small analog dial beside it as a launcher widget. updateTime
 * picks a 12- or 24-hour pattern, fills timeText and amPm, and creates the second, minute and hour
 * formats. getHandDegrees then turns the current time into hand angles through those formats, and
 * onDraw converts each angle into tail and tip points. onTick refreshes the time and repaints
 * unless isStopped, which onDetachedFromWindow sets and onAttachedToWindow clears. Previews start
 * with preset text and angles and get no touch listener; live widgets open the clock on a tap
 * outside edit mode.
 */
package app.clock2;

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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import layout.LayoutMath;

import app.weather.WeatherTask;

import listeners.Tickable;
import listeners.TickListener;

import common.AppInfo;
import common.WidgetUtils;

import widget.WidgetType;

public final class ClockWidget extends widget.BaseWidgetView implements Tickable, TickListener {
    /**
     * Slot 0 holds the second-hand angle, slot 1 the minute hand and slot 2 the hour hand, all in
     * degrees.
     */
    public final float[] degrees;
    public final TextPaint textPaint;
    public final Paint paint;
    public final Path path;
    public final RectF clockRect;
    public final Typeface clockTypeface;
    public final boolean isPreview;
    public int seconds;
    public int minutes;
    public int hours;
    public float dialCenterY;
    public float dialCenterX;
    public float secondHandLength;
    public float tailLength;
    public float hourHandLength;
    public float minuteHandLength;
    public float dialRadius;
    public float tipX;
    public float tipY;
    public float tailX;
    public float tailY;
    public float downX;
    public float downY;
    /**
     * Angle in radians of the hand currently being drawn; reused for all three hands in turn.
     */
    public double angle;
    public float[] handDegrees;
    public Date date;
    public Handler handler;
    public WeatherTask ticker;
    /**
     * While true, onTick still refreshes the time strings but skips invalidate.
     */
    public boolean isStopped;
    public SimpleDateFormat secondFormat;
    public SimpleDateFormat minuteFormat;
    public SimpleDateFormat hourFormat;
    public String timeText;
    /**
     * "HH" in 24-hour mode, "hh" otherwise.
     */
    public String hourPattern;
    public String amPm;
    /** The base's frame. */
    public final RectF bounds = this.frame;

    public ClockWidget(Context context, AppInfo labelInfo, boolean inDock, boolean isPreview) {
        super(context, labelInfo);
        this.degrees = new float[3];
        this.isStopped = false;
        this.timeText = "";
        this.hourPattern = "";
        this.amPm = "";
        this.context = context;
        this.isPreview = isPreview;
        this.textPaint = new TextPaint(1);
        this.paint = new Paint(1);
        this.path = new Path();
        this.clockRect = new RectF();
        this.clockTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/tp22.ttf");
        Calendar.getInstance();
        String.valueOf(this.hours);
        if (isPreview) {
            this.timeText = "01:40";
            this.amPm = "AM";
            float[] presetDegrees = this.degrees;
            // Preview sample angles: 120° for the hour hand, 60° for the minute hand, 305° for the
            // second hand.
            presetDegrees[0] = 120.0f;
            presetDegrees[1] = 60.0f;
            presetDegrees[2] = 305.0f;
        } else {
            setOnTouchListener(this);
        }
    }

    @Override
    public final void onLabelChanged(String dayPhase) {
    }

    @Override
    public final void onTypefaceChanged(Typeface typeface) {
    }

    @Override
    public final void onTick() {
        // The strings are refreshed before the stopped check, so a stopped widget still tracks the
        // time.
        updateTime();
        if (this.isStopped) {
            return;
        }
        invalidate();
    }

    // Angles of the second, minute and hour hands in degrees.
    public float[] getHandDegrees() {
        // Until updateTime has created the three formats they are null and the array is returned
        // unchanged, which is how the preview angles survive.
        Date time = Calendar.getInstance().getTime();
        this.date = time;
        if (this.secondFormat != null && this.minuteFormat != null && this.hourFormat != null) {
            this.seconds = Integer.parseInt(this.secondFormat.format(time));
            this.minutes = Integer.parseInt(this.minuteFormat.format(this.date));
            this.hours = Integer.parseInt(this.hourFormat.format(this.date));
            int sec = this.seconds;
            int min = this.minutes;
            // Worked case for 10:15:30: seconds 30 gives 180°, the minute hand 30 × 0.1 + 15 × 6 =
            // 93°, and the hour hand 15 × 0.5 + 10 × 30 = 307.5°. The minute hand advances 0.1°
            // per second and the hour hand 0.5° per minute.
            this.degrees[0] = sec * 6;
            this.degrees[1] = (sec * 0.1f) + (min * 6);
            this.degrees[2] = (min * 0.5f) + (this.hours * 30);
        }
        return this.degrees;
    }

    @Override
    public final void initWidgetType() {
        this.widgetType = WidgetType.DIGITAL_CLOCK;
    }

    public final void updateTime() {
        Calendar.getInstance().setTimeInMillis(System.currentTimeMillis());
        // Follows the system 12/24-hour setting. In 24-hour mode amPm is empty, so the drawn text
        // reads for example "13:05" instead of "01:05" followed by the marker.
        if (android.text.format.DateFormat.is24HourFormat(this.context)) {
            this.hourPattern = "HH";
            this.amPm = "";
        } else {
            this.hourPattern = "hh";
            this.amPm = WidgetUtils.formatDate("aa");
        }
        this.timeText = WidgetUtils.formatDate(this.hourPattern + ":mm");
        // New formats are created on every call; getHandDegrees can read them only after the first
        // call.
        this.secondFormat = new SimpleDateFormat("ss", Locale.getDefault());
        this.minuteFormat = new SimpleDateFormat("mm", Locale.getDefault());
        // "hh" is used regardless of the 24-hour setting, so the analog hour stays in 1 to 12.
        // Twelve o'clock gives 360°, which draws the same as 0°.
        this.hourFormat = new SimpleDateFormat("hh", Locale.getDefault());
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!this.isPreview) {
            this.isStopped = false;
            // The Handler is bound to the attaching thread's looper; the ticker is created and run
            // once right away instead of being posted.
            this.handler = new Handler();
            this.ticker = new WeatherTask(this, 16);
            this.ticker.run();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Stopping first means any later onTick only updates the strings.
        this.isStopped = true;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.bounds.set(0.0f, 0.0f, getWidth(), getHeight());
        // clockRect starts 20% in from the left and 10% down from the top; its right and bottom
        // edges come from the offset helpers.
        this.clockRect.left = this.bounds.width() * 0.2f;
        this.clockRect.top = this.bounds.height() * 0.1f;
        this.clockRect.right = DrawingSteps.offsetByWidth(this.bounds, 0.8f, this.clockRect.left);
        this.clockRect.bottom = LayoutMath.offsetByHeight(this.bounds, 0.5f, this.clockRect.top);
        this.dialCenterY = this.clockRect.centerY();
        // The dial centre sits on the rect's vertical centre line, offset horizontally from its
        // left edge by DrawingSteps.offsetByWidth.
        this.dialCenterX = DrawingSteps.offsetByWidth(this.clockRect, 0.125f, this.clockRect.left);
        // The second hand is 10% of the rect height, each tail a sixtieth of it, and the dial
        // radius a quarter.
        this.secondHandLength = this.clockRect.height() * 0.1f;
        this.tailLength = this.clockRect.height() / 60.0f;
        this.hourHandLength = LayoutMath.heightPercent(this.clockRect, 5.0f, 100.0f);
        this.minuteHandLength = LayoutMath.heightPercent(this.clockRect, 10.0f, 100.0f);
        this.dialRadius = this.clockRect.height() * 0.25f;
        this.textPaint.setLetterSpacing(0.02f);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setColor(Color.parseColor("#ffffff"));
        this.textPaint.setTypeface(this.clockTypeface);
        // The time text is 60% of the rect height, drawn left-aligned along a horizontal path at
        // the dial centre height that ends just short of the right edge.
        this.textPaint.setTextSize(this.clockRect.height() * 0.6f);
        this.path.reset();
        this.path.moveTo(DrawingSteps.offsetBackByWidth(this.clockRect, 0.25f, this.clockRect.centerX()), this.dialCenterY);
        this.path.lineTo(DrawingSteps.offsetBackByWidth(this.clockRect, 0.01f, this.clockRect.right), this.dialCenterY);
        // amPm is appended directly, so in 12-hour mode the marker follows the minutes with no
        // space.
        canvas.drawTextOnPath(this.timeText + this.amPm, this.path, 0.0f, LayoutMath.heightPercent(this.clockRect, 0.6f, 3.0f), this.textPaint);
        // This is the same array as degrees, so it holds whatever getHandDegrees last wrote.
        this.handDegrees = getHandDegrees();
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(Color.parseColor("#ffffff"));
        // The white dial goes down first. The black hands and hub are painted over it in the order
        // hour, minute, second, so the second hand ends up on top.
        canvas.drawCircle(this.dialCenterX, this.dialCenterY, this.dialRadius, this.paint);
        // Hour hand
        this.angle = (180.0f - this.handDegrees[2]) * 3.141592653589793d / 180.0d;
        this.tipX = (float) DrawingSteps.pointX(this.angle, this.hourHandLength, this.dialCenterX);
        this.tipY = (float) geometry.GeometryUtils.pointY(this.angle, this.hourHandLength, this.dialCenterY);
        this.tailX = (float) (this.dialCenterX - (Math.sin(this.angle) * this.tailLength));
        this.tailY = (float) (this.dialCenterY - (Math.cos(this.angle) * this.tailLength));
        this.paint.setStrokeWidth(this.clockRect.height() * 0.05f);
        // Black is set once here; the minute and second hands reuse it and only change the stroke
        // width.
        this.paint.setColor(Color.parseColor("#000000"));
        // Each hand takes two strokes to the tip: one from the tail point across the centre and
        // one from the centre itself.
        canvas.drawLine(this.tailX, this.tailY, this.tipX, this.tipY, this.paint);
        canvas.drawLine(this.dialCenterX, this.dialCenterY, this.tipX, this.tipY, this.paint);
        // Minute hand
        this.angle = (180.0f - this.handDegrees[1]) * 3.141592653589793d / 180.0d;
        this.tipX = (float) DrawingSteps.pointX(this.angle, this.minuteHandLength, this.dialCenterX);
        this.tipY = (float) geometry.GeometryUtils.pointY(this.angle, this.minuteHandLength, this.dialCenterY);
        this.tailX = (float) (this.dialCenterX - (Math.sin(this.angle) * this.tailLength));
        this.tailY = (float) (this.dialCenterY - (Math.cos(this.angle) * this.tailLength));
        // The minute stroke is 1.5% of the rect height, thinner than the 5% hour stroke.
        this.paint.setStrokeWidth(this.clockRect.height() * 0.015f);
        canvas.drawLine(this.tailX, this.tailY, this.tipX, this.tipY, this.paint);
        canvas.drawLine(this.dialCenterX, this.dialCenterY, this.tipX, this.tipY, this.paint);
        // Second hand
        this.angle = (180.0f - this.handDegrees[0]) * 3.141592653589793d / 180.0d;
        this.tipX = (float) DrawingSteps.pointX(this.angle, this.secondHandLength, this.dialCenterX);
        this.tipY = (float) geometry.GeometryUtils.pointY(this.angle, this.secondHandLength, this.dialCenterY);
        this.tailX = (float) (this.dialCenterX - (Math.sin(this.angle) * this.tailLength));
        this.tailY = (float) (this.dialCenterY - (Math.cos(this.angle) * this.tailLength));
        this.paint.setStrokeWidth(this.clockRect.height() * 0.01f);
        canvas.drawLine(this.tailX, this.tailY, this.tipX, this.tipY, this.paint);
        canvas.drawLine(this.dialCenterX, this.dialCenterY, this.tipX, this.tipY, this.paint);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(Color.parseColor("#000000"));
        // A small black hub, with a radius of 1% of the rect height, covers the point where the
        // hands meet.
        canvas.drawCircle(this.dialCenterX, this.dialCenterY, this.clockRect.height() * 0.01f, this.paint);
        drawOverlay(canvas);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        float startY;
        if (Launcher.instance.getWorkspace().getInEditMode()) {
            return super.onTouch(view, motionEvent);
        }
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action != 1) {
                return false;
            }
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            if (WidgetUtils.isTap(this.downX, x, this.downY, y, false, false)) {
                float startX = this.downX;
                // Only the down position is hit-tested against clockRect, with strict bounds.
                // Outside edit mode the event is reported as unhandled in every branch.
                if (startX > this.clockRect.left && startX < this.clockRect.right && (startY = this.downY) > this.clockRect.top && startY < this.clockRect.bottom) {
                    WidgetUtils.openClock(this.context);
                    return false;
                }
            }
            return false;
        }
        this.downX = motionEvent.getX();
        this.downY = motionEvent.getY();
        return false;
    }
}
