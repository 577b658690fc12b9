/*
 * Draws a digital clock in one of two layouts picked by the constructor's mode, and calls
 * WidgetUtils.openClock when the clock area is tapped. When the view is attached, and was not
 * built as a preview, it creates a Handler and runs a WeatherTask holding this view. onTick calls
 * updateTime, which fills hourText, minuteText and suffixText through WidgetUtils.formatDate, then
 * redraws while the mode's live flag is set. onDraw sets bounds from the view size and calls
 * drawClock, which lays the text along a reused Path. onTouch tests the down point against those
 * same bounds, so no tap can open the clock before the first draw.
 */
package ui.weather;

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
import java.util.Locale;

import widget.BaseWidgetView;
import widget.WidgetType;
import layout.LayoutMath;
import app.weather.WeatherTask;
import listeners.Tickable;
import drawing.GeometryHelper;
import common.AppInfo;
import common.WidgetUtils;

/*
 * Digital clock widget. Mode 0 draws the hour with the minutes spelled out in words;
 * other modes draw hour, minutes and A.M./P.M. beside a pair of vertical strokes.
 * Several flags are shared between the modes with different meanings.
 */
public final class ClockView extends BaseWidgetView implements Tickable {

    /**
     * Drawing area, recomputed on every onDraw; it starts as an all-zero rect, so the strict
     * bounds checks in onTouch reject every tap until a draw has run.
     */
    public final RectF bounds;
    public final TextPaint textPaint;
    public final int mode;
    /**
     * In mode 1 this holds the preview flag and stops onAttachedToWindow from starting ticks; in
     * mode 0 it is only set to true on detach.
     */
    public boolean isDetached;
    public String hourText;
    public String minuteText;
    /**
     * Mode 1 stores A.M., P.M. or an empty string here; mode 0 keeps its hour pattern here, which
     * drawClock never draws.
     */
    public String suffixText;
    /**
     * One Path is reset and rebuilt for each stroke and text line, so drawing steps must not
     * overlap in their use of it.
     */
    public final Path path;
    public final Context context;
    /**
     * Mode 0 live flag: it is set on attach and cleared on detach, and onTick and
     * onTypefaceChanged redraw only while it is true. Mode 1 only clears it on touch down and
     * passes it to isTap.
     */
    public boolean isAttached;
    public WeatherTask tickTask;
    public Handler handler;
    public Calendar calendar;
    public float touchDownX;
    public float touchDownY;
    /**
     * Mode 1 live flag that gates the redraw in onTick; mode 0 clears it on touch down and passes
     * it to isTap.
     */
    public boolean isShowing;
    /**
     * Mode 0 keeps the preview flag here, which blocks ticking in onAttachedToWindow; mode 1
     * clears it on touch down and passes it to isTap.
     */
    public boolean isHidden;
    public final Paint strokePaint;


    public Typeface typeface;
    /**
     * Mode 1 sets this on detach; mode 0 clears it on touch down and passes it to isTap.
     */
    public boolean isStopped = false;

    /**
     * The constructor switches on case 1 and default, while every other method switches on case 0
     * and default, so mode 0 is built by the default branch and mode 1 by case 1.
     */
    public ClockView(int mode, Context context, AppInfo info, boolean flag, boolean isPreview) {
        super(context, info);
        this.mode = mode;
        switch (mode) {
            case 1:
                this.hourText = "";
                this.minuteText = "";
                this.suffixText = "";
                this.isShowing = false;
                this.context = context;
                isDetached = isPreview;
                // Flag 1 is Paint.ANTI_ALIAS_FLAG, so strokes and text are smoothed.
                strokePaint = new Paint(1);
                textPaint = new TextPaint(1);
                path = new Path();
                bounds = new RectF();
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp6.ttf");
                // A preview shows a fixed sample time and ignores touches
                if (isPreview) {
                    hourText = "09";
                    minuteText = "15";
                    suffixText = "A.M.";
                    return;
                }
                setOnTouchListener(this);
                return;
            default:
                this.hourText = "";
                this.minuteText = "";
                this.suffixText = "";
                this.isDetached = false;
                this.isAttached = false;
                this.context = context;
                // Mode 0 keeps the preview flag in isHidden, which onAttachedToWindow reads to
                // decide whether ticking starts.
                this.isHidden = isPreview;
                strokePaint = new Paint(1);
                textPaint = new TextPaint(1);
                path = new Path();
                bounds = new RectF();
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp11.ttf");
                // Style 1 is Typeface.BOLD, applied on top of the asset font.
                typeface = Typeface.create(this.typeface, 1);
                // Mode 0 preview gets a fixed hour and minute only, and no touch listener.
                if (isPreview) {
                    this.hourText = "09";
                    this.minuteText = "15";
                    return;
                }
                setOnTouchListener(this);
                return;
        }
    }

    /**
     * The same update runs in both modes; only the flag that gates invalidate differs: isAttached
     * in mode 0, isShowing otherwise.
     */
    @Override
    public final void onTick() {
        switch (mode) {
            case 0:
                updateTime();
                if (this.isAttached) {
                    invalidate();
                }
                return;
            default:
                updateTime();
                if (this.isShowing) {
                    invalidate();
                }
                return;
        }
    }

    @Override
    public final void onLabelChanged(String dayPhase) {
    }

    /**
     * Both branches refresh the calendar, but the text itself comes from WidgetUtils.formatDate
     * with a pattern; mode 0 turns the minutes into words and the other mode keeps digits plus an
     * A.M./P.M. marker.
     */
    public final void updateTime() {
        String words = "";
        switch (mode) {
            case 0:
                if (this.calendar == null) {
                    this.calendar = Calendar.getInstance();
                }
                this.calendar.setTimeInMillis(System.currentTimeMillis());
                // The device's 12/24-hour setting chooses the pattern: HH gives 00–23 and hh gives
                // 01–12.
                if (DateFormat.is24HourFormat(this.context)) {
                    this.suffixText = "HH";
                } else {
                    this.suffixText = "hh";
                }
                this.hourText = WidgetUtils.formatDate(this.suffixText);
                this.minuteText = WidgetUtils.formatDate("mm");
                // The mm pattern yields two digits, so value is 0–59; parseInt accepts a leading
                // zero, so "05" becomes 5.
                long value = Integer.parseInt(this.minuteText);
                // Spell the minutes out in English words
                if (value == 0) {
                    words = "Zero";
                } else {
                    String[] scales = new String[]{words, "Trillion", "Billion", "Million", "Thousand"};
                    // The empty entry at index 0 of each array lets ones be indexed directly by
                    // value, and tens[n / 10 - 1] map 20 to "Twenty", because tens[1] is "Twenty".
                    String[] ones = new String[]{words, "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine", "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen", "Nineteen"};
                    String[] tens = new String[]{words, "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty", "Ninety"};
                    // Below 20, a single lookup gives the word, for example 7 gives "Seven".
                    if (value < 20) {
                        words = ones[(int) value];
                    } else {
                        // The divisor starts at 10^12 and drops by 1000 each step, so groups of
                        // three digits are taken from the highest scale down. For 45 the inner
                        // loop runs four times, reaching divisor 1 with group 45 and scaleIndex 4.
                        long divisor = 1000000000000L;
                        long scaleIndex = 0;
                        long remaining = value;
                        while (remaining > 0) {
                            long group = remaining / divisor;
                            while (group == 0) {
                                remaining %= divisor;
                                divisor /= 1000;
                                group = remaining / divisor;
                                scaleIndex++;
                            }
                            // Only groups of 100 or more get a hundreds word; minute values never
                            // reach it.
                            if (group > 99) {
                                words = LayoutMath.appendToString(new StringBuilder(words), ones[((int) group) / 100], " Hundred ");
                            }
                            group %= 100;
                            // Groups from 20 to 99 go to the tens branch and 1 to 19 to the else
                            // branch. A group of 0 matches neither inner test, so it adds nothing.
                            if (group <= 0 || group >= 20) {
                                // An exact multiple of ten uses just the tens word, for example 30
                                // picks tens[2], "Thirty".
                                if (group % 10 == 0 && group != 0) {
                                    words = LayoutMath.appendToString(new StringBuilder(words), tens[((int) group) / 10 - 1], " ");
                                } else if (group > 20 && group < 100) {
                                    // For 45 this picks tens[3], "Forty", and then ones[5],
                                    // "Five".
                                    words = LayoutMath.appendToString(new StringBuilder(words).append(tens[((int) group) / 10 - 1]).append(" "), ones[((int) group) % 10], " ");
                                }
                            } else {
                                words = LayoutMath.appendToString(new StringBuilder(words), ones[(int) group], " ");
                            }
                            // For minutes, scaleIndex has already reached 4 by the time a nonzero
                            // group is found, so no scale word is added; scale words only follow
                            // groups above the last one.
                            if (scaleIndex < 4) {
                                words = LayoutMath.appendToString(new StringBuilder(words), scales[(int) (scaleIndex += 1)], " ");
                            }
                            // After the lowest group, divisor becomes 1 / 1000 = 0 and remaining
                            // becomes 0, which ends the outer loop before any division by zero.
                            remaining %= divisor;
                            divisor /= 1000;
                        }
                    }
                }
                this.minuteText = words;
                return;
            default:
                if (this.calendar == null) {
                    this.calendar = Calendar.getInstance();
                }
                this.calendar.setTimeInMillis(System.currentTimeMillis());
                if (DateFormat.is24HourFormat(this.context)) {
                    this.hourText = "HH";
                    this.suffixText = "";
                } else {
                    // The aa pattern gives the AM/PM marker; only a value equal to am, ignoring
                    // case, gives A.M., and every other value gives P.M.
                    this.suffixText = WidgetUtils.formatDate("aa").toLowerCase();
                    if (this.suffixText.equalsIgnoreCase("am")) {
                        this.suffixText = "A.M.";
                    } else {
                        this.suffixText = "P.M.";
                    }
                    this.hourText = "hh";
                }
                // hourText first holds the pattern and is then replaced by the formatted hour; in
                // 24-hour mode the suffix stays empty, so nothing is drawn after the minutes.
                this.hourText = WidgetUtils.formatDate(this.hourText);
                this.minuteText = WidgetUtils.formatDate("mm");
                return;
        }
    }

    /**
     * All sizes and offsets scale with bounds height. For mode 0 with a height of 100, the hour is
     * size 90 on a baseline 20 below the center line, and the minute words are size 20 on a
     * baseline 45 below it.
     */
    public final void drawClock(Canvas canvas) {
        float measureText;
        RectF rectF = this.bounds;
        switch (mode) {
            case 0:
                textPaint.setColor(Color.parseColor("#000000"));
                textPaint.setTextSize(rectF.height() * 0.9F);
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setTextAlign(Paint.Align.LEFT);
                textPaint.setTypeface(this.typeface);
                textPaint.setLetterSpacing(0.05F);
                path.reset();
                // A horizontal path across the middle, starting from a left edge shifted by 0.05
                // of the width, carries both text lines; the vOffset argument places each one
                // below it.
                path.moveTo(DrawingSteps.offsetByWidth(rectF, 0.05F, rectF.left), rectF.centerY());
                path.lineTo(rectF.right, rectF.centerY());
                canvas.drawTextOnPath(this.hourText.toUpperCase(Locale.ROOT), path, 0.0F, rectF.height() * 0.2F, textPaint);
                textPaint.setTextAlign(Paint.Align.LEFT);
                textPaint.setTypeface(this.typeface);
                textPaint.setTextSize(rectF.height() * 0.2F);
                textPaint.setLetterSpacing(0.3F);
                canvas.drawTextOnPath(this.minuteText.toUpperCase(Locale.ROOT), path, 0.0F, rectF.height() * 0.45F, textPaint);
                return;
            default:
                // Mode 1 draws two white vertical strokes up from the bottom center: a thick one
                // (4% of height) up to the 15% mark, then a thin one (1%) up to the 30% mark.
                Paint paint = this.strokePaint;
                paint.setColor(-1);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth((rectF.height() * 4.0F) / 100.0F);
                path.reset();
                path.moveTo(rectF.centerX(), rectF.bottom);
                path.lineTo(rectF.centerX(), GeometryHelper.subtractHeightPercent(rectF, 15.0F, 100.0F, rectF.bottom));
                canvas.drawPath(path, paint);
                paint.setStrokeWidth((rectF.height() * 1.0F) / 100.0F);
                path.reset();
                path.moveTo(rectF.centerX(), rectF.bottom);
                path.lineTo(rectF.centerX(), GeometryHelper.subtractHeightPercent(rectF, 30.0F, 100.0F, rectF.bottom));
                canvas.drawPath(path, paint);
                path.reset();
                // This path runs upward from 35% above the bottom to the top, 34% in from the
                // right, so the text follows it and reads bottom to top.
                path.moveTo(DrawingSteps.subtractWidthPercent(rectF, 34.0F, 100.0F, rectF.right), GeometryHelper.subtractHeightPercent(rectF, 35.0F, 100.0F, rectF.bottom));
                path.lineTo(DrawingSteps.subtractWidthPercent(rectF, 34.0F, 100.0F, rectF.right), rectF.top);
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setTextSize((rectF.height() * 17.0F) / 100.0F);
                textPaint.setTypeface(this.typeface);
                textPaint.setColor(-1);
                textPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawTextOnPath(this.hourText, path, 0.0F, 0.0F, textPaint);
                // The hour's width is measured at its own size of 17% before the size changes, so
                // the minutes begin right after it along the path.
                measureText = textPaint.measureText(this.hourText);
                textPaint.setTextSize((rectF.height() * 12.0F) / 100.0F);
                // -256 is 0xFFFFFF00, opaque yellow; -1 is opaque white.
                textPaint.setColor(-256);
                canvas.drawTextOnPath(LayoutMath.appendToString(new StringBuilder(" : "), this.minuteText, " "), path, measureText, 0.0F, textPaint);
                // The width of the minute string, measured at 12% size, is added so the suffix
                // starts after it at 7% size.
                measureText += textPaint.measureText(" : " + this.minuteText + " ");
                textPaint.setColor(-1);
                textPaint.setTextSize((rectF.height() * 7.0F) / 100.0F);
                canvas.drawTextOnPath(this.suffixText, path, measureText, 0.0F, textPaint);
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean onTouch = false;
        RectF rectF = this.bounds;
        switch (mode) {
            case 0:
                if (Launcher.instance.getWorkspace().getInEditMode()) {
                    onTouch = super.onTouch(view, motionEvent);
                } else {
                    int action = motionEvent.getAction();
                    if (action != 0) {
                        if (action == 1) {
                            float x = motionEvent.getX();
                            float y = motionEvent.getY();
                            if (WidgetUtils.isTap(this.touchDownX, x, this.touchDownY, y, this.isShowing, this.isStopped)) {
                                float touchDown = this.touchDownX;
                                if (touchDown > rectF.left && touchDown < rectF.right) {
                                    touchDown = this.touchDownY;
                                    if (touchDown > rectF.top && touchDown < rectF.bottom) {
                                        WidgetUtils.openClock(this.context);
                                    }
                                }
                            }
                        }
                    } else {
                        this.touchDownX = motionEvent.getX();
                        this.touchDownY = motionEvent.getY();
                        this.isShowing = false;
                        this.isStopped = false;
                    }
                }
                // Outside edit mode this returns false, so the listener does not report the event
                // as consumed.
                return onTouch;
            default:
                if (Launcher.instance.getWorkspace().getInEditMode()) {
                    onTouch = super.onTouch(view, motionEvent);
                } else {
                    int action2 = motionEvent.getAction();
                    if (action2 != 0) {
                        if (action2 == 1) {
                            float x2 = motionEvent.getX();
                            float y2 = motionEvent.getY();
                            // Mode 1 passes isAttached and isHidden to isTap, the pair it clears
                            // on touch down, where mode 0 passes isShowing and isStopped.
                            if (WidgetUtils.isTap(this.touchDownX, x2, this.touchDownY, y2, this.isAttached, this.isHidden)) {
                                float touchDown = this.touchDownX;
                                if (touchDown > rectF.left && touchDown < rectF.right) {
                                    touchDown = this.touchDownY;
                                    if (touchDown > rectF.top && touchDown < rectF.bottom) {
                                        WidgetUtils.openClock(this.context);
                                    }
                                }
                            }
                        }
                    } else {
                        this.touchDownX = motionEvent.getX();
                        this.touchDownY = motionEvent.getY();
                        this.isAttached = false;
                        this.isHidden = false;
                    }
                }
                return onTouch;
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        switch (mode) {
            case 0:
                // The super call runs before the flags change, so the next onTick stops
                // invalidating in either mode.
                super.onDetachedFromWindow();
                this.isDetached = true;
                this.isAttached = false;
                return;
            default:
                super.onDetachedFromWindow();
                this.isStopped = true;
                this.isShowing = false;
                return;
        }
    }

    @Override
    public final void onAttachedToWindow() {
        switch (mode) {
            case 0:
                super.onAttachedToWindow();
                if (!this.isHidden) {
                    this.isAttached = true;
                    this.isDetached = false;
                    this.handler = new Handler();
                    WeatherTask task = new WeatherTask(this, 3);
                    this.tickTask = task;
                    task.run();
                }
                return;
            default:
                break;
        }
        super.onAttachedToWindow();
        if (!this.isDetached) {
            this.handler = new Handler();
            this.isStopped = false;
            this.isShowing = true;
            WeatherTask task2 = new WeatherTask(this, 6);
            this.tickTask = task2;
            task2.run();
        }
    }

    @Override
    public final void onTypefaceChanged(Typeface typeface) {
        switch (mode) {
            case 0:
                this.typeface = typeface;
                if (this.isAttached) {
                    invalidate();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void initWidgetType() {
        // Both modes report DIGITAL_CLOCK.
        WidgetType type = WidgetType.DIGITAL_CLOCK;
        switch (mode) {
            case 0:
                this.widgetType = type;
                return;
            default:
                break;
        }
        this.widgetType = type;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        RectF rectF = this.bounds;
        Paint paint = this.strokePaint;
        switch (mode) {
            case 0:
                super.onDraw(canvas);
                // frame is filled before bounds are derived from it; bounds is a copy placed at
                // the origin, with the view's width and height.
                frame.set(0.0F, 0.0F, getWidth(), getHeight());
                rectF.left = 0.0F;
                rectF.top = 0.0F;
                rectF.right = frame.width() + 0.0F;
                rectF.bottom = rectF.top + frame.height();
                drawClock(canvas);
                paint.setColor(Color.RED);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(8.0F);
                drawOverlay(canvas);
                return;
            default:
                break;
        }
        super.onDraw(canvas);
        // setAndWidthFraction both fills frame with the view size and returns the left margin, so
        // it must run before the lines below read frame.
        rectF.left = GeometryHelper.setAndWidthFraction(frame, 0.0F, 0.0F, getWidth(), getHeight(), 0.01F);
        rectF.top = frame.height() * 0.01F;
        rectF.right = DrawingSteps.offsetByWidth(frame, 0.8F, rectF.left);
        rectF.bottom = LayoutMath.offsetByHeight(frame, 0.98F, rectF.top);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(4.0F);
        drawClock(canvas);
        drawOverlay(canvas);
        // After drawing, strokePaint is left red at width 3 for any later use.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(3.0F);
    }
}
