/*
 * Draws an analog clock face: translucent triangular hour and minute hands, a dot beyond the
 * minute tip, and a seconds arc swept clockwise from twelve o'clock with a red dot drawn at a
 * point tied to the second angle. Each onTick rebuilds the time formats and invalidates the view
 * while it is attached and live. onDraw then calls getHandDegrees, which reads the current time
 * through those formats into a shared three-slot angle array. Preview instances get fixed angles
 * and no touch listener or update task, while on a live view a tap that starts inside the clock
 * area calls WidgetUtils.openClock.
 */
package app.widget3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import drawing.DrawingSteps;
import com.timeflow.timevistalauncher.Launcher;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.weather.WeatherTask;
import common.AppInfo;
import common.WidgetUtils;
import drawing.GeometryHelper;
import geometry.GeometryUtils;
import layout.LayoutMath;
import listeners.TickListener;
import widget.BaseWidgetView;
import widget.WidgetType;

public final class AnalogClockView extends BaseWidgetView implements TickListener {
    public final Paint handPaint;
    public SimpleDateFormat secondFormat;
    public SimpleDateFormat minuteFormat;
    public SimpleDateFormat hourFormat;
    public Date now;
    public WeatherTask updateTask;
    public Handler handler;
    public float seconds;
    public float minutes;
    public boolean detached = false;
    public boolean running = false;
    /**
     * Taken from frame at construction, before onDraw resizes frame to the view; it is the hour
     * hand's length, and the minute hand, dot and seconds arc add multiples of unit to it.
     */
    public final float handRadius;
    public float downX;
    public float downY;
    /**
     * unit and heightUnit are one fortieth of the clock bounds' width and height, recomputed on
     * every draw; they set hand widths, the seconds arc radius and the dot sizes.
     */
    public float unit;
    public float heightUnit;
    public float pivotX;
    public float pivotY;
    public final Path handPath;
    public float tipX;
    public float tipY;
    public double angle;
    public final float[] angleBuffer;
    public final RectF clockBounds;
    public float[] handAngles;
    public final boolean preview;
    public final String[] colors;

    public AnalogClockView(Context context, AppInfo appInfo, boolean mini, boolean preview) {
        super(context, appInfo);
        // Holds the second, minute and hour angles in degrees. getHandDegrees returns this
        // same array on every call, so callers see it change.
        angleBuffer = new float[3];
        this.context = context;
        this.preview = preview;
        handPaint = new Paint(1);
        handPath = new Path();
        clockBounds = new RectF();
        handRadius = (int) GeometryUtils.widthPercent(frame, 20.0f, 100.0f);
        pivotX = frame.centerX();
        pivotY = frame.centerY();
        colors = new String[]{"bababa", "ff000e", "ffffff"};
        // A preview keeps these angles only while the formats stay null, because getHandDegrees
        // leaves the array untouched in that case.
        if (preview) {
            // Fixed hand positions for the preview
            angleBuffer[0] = 120.0f;
            angleBuffer[1] = 60.0f;
            angleBuffer[2] = 305.0f;
        } else {
            setOnTouchListener(this);
        }
    }

    @Override
    public final void initWidgetType() {
        widgetType = WidgetType.ANALOG_CLOCK;
    }

    @Override
    public final void onLabelChanged(String dayPhase) {
    }

    @Override
    public final void onTick() {
        // The formats are rebuilt on every tick, so a change of time zone is picked up. Until
        // the first tick they are null, and the angles keep their last values: zero for a new live
        // view.
        createFormats();
        // running is set only by onAttachedToWindow on a non-preview view and cleared on detach,
        // so ticks redraw only a live, attached clock.
        if (this.running) {
            invalidate();
        }
    }

    /** English keeps the digits that Float.parseFloat reads, whatever the default locale. */
    public final void createFormats() {
        secondFormat = new SimpleDateFormat("ss", Locale.ENGLISH);
        minuteFormat = new SimpleDateFormat("mm", Locale.ENGLISH);
        hourFormat = new SimpleDateFormat("hh", Locale.ENGLISH);
    }

    /** Returns the angles of the second, minute and hour hands, in that order. */
    public float[] getHandDegrees() {
        now = Calendar.getInstance().getTime();
        if (secondFormat != null && minuteFormat != null && hourFormat != null) {
            seconds = Float.parseFloat(secondFormat.format(now));
            minutes = Float.parseFloat(minuteFormat.format(now));
            float hours = Float.parseFloat(hourFormat.format(now));
            // Six degrees per second, so 30 s gives 180.
            this.angleBuffer[0] = seconds * 6.0f;
            // The minute angle gains a tenth of a degree per second so the hand moves smoothly: 15
            // min 30 s gives 30 * 0.1 + 15 * 6 = 93.
            this.angleBuffer[1] = (seconds * 0.1f) + (minutes * 6.0f);
            // "hh" yields 01 to 12, so twelve o'clock maps to 360, the same direction as 0; each
            // minute adds half a degree, so 3:30 gives 3 * 30 + 30 * 0.5 = 105.
            this.angleBuffer[2] = (hours * 30.0f) + (minutes * 0.5f);
        }
        return this.angleBuffer;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rectF = frame;
        // frame is reset to the full view size on every draw and the clock bounds are derived from
        // it, so the face follows size changes.
        rectF.set(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
        clockBounds.left = rectF.width() * 0.04f;
        clockBounds.top = rectF.height() * 0.01f;
        clockBounds.right = DrawingSteps.offsetByWidth(rectF, 0.7f, clockBounds.left);
        clockBounds.bottom = LayoutMath.offsetByHeight(rectF, 0.98f, clockBounds.top);
        handPaint.setStyle(Paint.Style.STROKE);
        handPaint.setColor(-65536);
        handPaint.setStrokeWidth(4.0f);
        // handAngles is the same array as angleBuffer, ordered seconds, minutes, hours.
        this.handAngles = getHandDegrees();
        this.pivotX = clockBounds.centerX();
        this.pivotY = clockBounds.centerY();
        this.unit = clockBounds.width() / 40.0f;
        this.heightUnit = clockBounds.height() / 40.0f;
        this.handPath.reset();
        StringBuilder builder = DrawingSteps.setStyleStartColor(handPaint, Paint.Style.FILL, "#66");
        // colors[2] gets the "#66" prefix, making an eight-digit ARGB string whose first byte is
        // alpha, so the hour hand is translucent.
        handPaint.setColor(Color.parseColor(builder.append(this.colors[2]).toString()));
        this.handPaint.setStrokeWidth(9.0f);
        this.handPath.reset();
        // Hour hand
        this.angle = (Math.PI * ((double) (90.0f - this.handAngles[2]))) / 180.0d;
        // Degrees become radians via (offset - angle) * PI / 180; the tip uses 180 minus the angle
        // and the two base corners use 90 and 270 minus it, 90 degrees either side, so the path is
        // a narrow triangle one unit wide each side of the pivot and handRadius long.
        this.tipX = (float) DrawingSteps.pointX(angle, unit, pivotX);
        this.tipY = (float) GeometryUtils.pointY(angle, unit, pivotY);
        this.handPath.moveTo(this.tipX, this.tipY);
        this.angle = (Math.PI * ((double) (180.0f - this.handAngles[2]))) / 180.0d;
        this.tipX = (float) DrawingSteps.pointX(angle, handRadius, pivotX);
        this.tipY = (float) GeometryUtils.pointY(angle, handRadius, pivotY);
        this.handPath.lineTo(this.tipX, this.tipY);
        this.angle = (Math.PI * ((double) (270.0f - this.handAngles[2]))) / 180.0d;
        this.tipX = (float) DrawingSteps.pointX(angle, unit, pivotX);
        this.tipY = (float) GeometryUtils.pointY(angle, unit, pivotY);
        this.handPath.lineTo(this.tipX, this.tipY);
        GeometryUtils.applyColorResetPath(GeometryUtils.drawPathStartColor(this.handPath, canvas, this.handPath, this.handPaint, "#99"), this.colors[2], this.handPaint, this.handPath);
        // Minute hand
        this.angle = (Math.PI * ((double) (90.0f - this.handAngles[1]))) / 180.0d;
        // Same triangle scheme for the minute hand, with corners 1.5 units from the pivot and a
        // length of handRadius plus 4 units, so it reaches past the hour hand.
        this.tipX = (float) DrawingSteps.pointX(angle, unit * 1.5f, pivotX);
        this.tipY = (float) GeometryUtils.pointY(angle, unit * 1.5f, pivotY);
        this.handPath.moveTo(this.tipX, this.tipY);
        this.angle = (Math.PI * ((double) (180.0f - this.handAngles[1]))) / 180.0d;
        this.tipX = (float) DrawingSteps.pointX(angle, handRadius + (unit * 4.0f), pivotX);
        this.tipY = (float) GeometryUtils.pointY(angle, handRadius + (unit * 4.0f), pivotY);
        this.handPath.lineTo(this.tipX, this.tipY);
        this.angle = (Math.PI * ((double) (270.0f - this.handAngles[1]))) / 180.0d;
        this.tipX = (float) DrawingSteps.pointX(angle, unit * 1.5f, pivotX);
        this.tipY = (float) GeometryUtils.pointY(angle, unit * 1.5f, pivotY);
        this.handPath.lineTo(this.tipX, this.tipY);
        DrawingSteps.applyColor(GeometryUtils.drawPathStartColor(this.handPath, canvas, this.handPath, this.handPaint, "#"), this.colors[0], this.handPaint);
        this.angle = (Math.PI * ((double) (180.0f - this.handAngles[1]))) / 180.0d;
        // The dot lies along the minute tip's direction, 2 units beyond the tip, with radius a
        // quarter of unit plus heightUnit.
        this.tipX = (float) DrawingSteps.pointX(angle, (unit * 6.0f) + handRadius, pivotX);
        this.tipY = (float) GeometryUtils.pointY(angle, (unit * 6.0f) + handRadius, pivotY);
        canvas.drawCircle(tipX, tipY, (unit + heightUnit) / 4.0f, handPaint);
        // Seconds arc
        this.handPaint.setStyle(Paint.Style.STROKE);
        this.handPaint.setStrokeWidth(((unit + heightUnit) * 3.0f) / 10.0f);
        DrawingSteps.applyColor(new StringBuilder("#"), this.colors[0], this.handPaint);
        this.angle = (Math.PI * ((double) (180.0f - this.handAngles[0]))) / 180.0d;
        // The dot position uses the same radius as the arc drawn next, (unit + heightUnit) * 3.5 +
        // handRadius.
        this.tipX = (float) DrawingSteps.pointX(angle, ((unit + heightUnit) * 3.5f) + handRadius, pivotX);
        this.tipY = (float) GeometryUtils.pointY(angle, ((unit + heightUnit) * 3.5f) + handRadius, pivotY);
        // Android arc angles run clockwise from three o'clock, so start 270 is twelve o'clock and
        // a sweep equal to the second angle covers the elapsed part of the minute: at 15 s the arc
        // runs from twelve to three.
        canvas.drawArc(pivotX - (((unit + heightUnit) * 3.5f) + handRadius), pivotY - (((unit + heightUnit) * 3.5f) + handRadius), pivotX + (((unit + heightUnit) * 3.5f) + handRadius), pivotY + (((unit + heightUnit) * 3.5f) + handRadius), 270.0f, handAngles[0], false, handPaint);
        this.handPaint.setColor(Color.parseColor("#" + this.colors[1]));
        this.handPaint.setStyle(Paint.Style.FILL);
        // Dot radius is 5% of the clock bounds' height.
        canvas.drawCircle(this.tipX, this.tipY, LayoutMath.heightPercent(clockBounds, 5.0f, 100.0f), handPaint);
        // The centre cap is colors[2] with alpha prefix "#BF", radius 6% of the height; drawn
        // last, it covers the bases of both hands.
        canvas.drawCircle(GeometryHelper.applyColorCenterX(new StringBuilder("#BF"), this.colors[2], handPaint, clockBounds), clockBounds.centerY(), LayoutMath.heightPercent(clockBounds, 6.0f, 100.0f), handPaint);
        // The paint goes back to the 4-pixel red stroke also set at the top of onDraw before the
        // overlay is drawn.
        handPaint.setColor(-65536);
        handPaint.setStyle(Paint.Style.STROKE);
        handPaint.setStrokeWidth(4.0f);
        drawOverlay(canvas);
    }

    @Override
    public final void onAttachedToWindow() {
        detached = false;
        super.onAttachedToWindow();
        if (!preview) {
            running = true;
            // A new Handler and update task are made on each attach, and the task's run is called
            // at once on the attaching thread.
            handler = new Handler();
            updateTask = new WeatherTask(this, 8);
            updateTask.run();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        running = false;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // In workspace edit mode the event goes to the base class handler and its result is
        // returned, so a tap cannot open the clock.
        if (Launcher.instance.getWorkspace().getInEditMode()) {
            return super.onTouch(view, motionEvent);
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_UP:
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                // A tap counts only when WidgetUtils.isTap accepts the down and up points and the
                // down point lies strictly inside clockBounds from the last draw; the up point is
                // checked only by isTap, and false is returned so the event is not consumed.
                if (WidgetUtils.isTap(downX, x, downY, y, false, false) && downX > clockBounds.left && downX < clockBounds.right && downY > clockBounds.top && downY < clockBounds.bottom) {
                    WidgetUtils.openClock(context);
                    break;
                }
        }
        return false;
    }
}
