/*
 * Draws a date widget in one of two layouts chosen by variant, and opens the calendar on a tap
 * inside its drawn area. Variant 1 stacks four day labels in a column, the second one bold, with a
 * stroked ring. Variant 0 draws day, year and uppercase month above a large vertical TO/DAY
 * caption. Label fields hold sample values for previews, or are filled by updateLabels, which
 * onDateChanged and a delayed post after attach call; onDraw only reads them. The attached flag
 * gates the redraws from onDateChanged and scheduleReveal, so onAttachedToWindow must set it
 * before calling scheduleReveal.
 */
package app.clock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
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
import java.util.Locale;

import widget.BaseWidgetView;
import widget.WidgetType;
import layout.LayoutMath;
import listeners.TimeListener;
import common.AppInfo;
import common.WidgetUtils;

public final class CalendarWidget extends BaseWidgetView implements TimeListener {
    public final TextPaint textPaint;
    public final Paint paint;
    public final Path path;
    public final RectF bounds;
    /**
     * Hex colours without the leading '#', which each use adds. The variant 1 branch holds three
     * entries and the other branch two.
     */
    public final String[] colors;
    public final Typeface typeface;
    /**
     * True only between attach and detach of a non-preview widget.
     */
    public boolean attached = false;
    public final boolean preview;
    public final int variant;
    /**
     * For variant 1 the names do not match the content: monthText holds the centre day, dayText
     * yesterday and yearText tomorrow.
     */
    public String monthText = "", dayText = "", yearText = "";
    public float touchDownX, touchDownY;
    /**
     * Holds a Rect in the non-1 branch, reused by getTextBounds to measure DAY. For variant 1 it
     * holds a String, the day after tomorrow. onDraw casts it to the type its branch expects.
     */
    public Object measured = "";

    // Variant 1 shows today between the neighbouring days; any other variant shows today with month and year.
    public CalendarWidget(int variant, Context context, AppInfo dataObj, boolean isDocked, boolean isPreview) {
        super(context, dataObj);
        this.variant = variant;
        if (variant != 1) {
            attached = false;
            preview = isPreview;
            this.context = context;
            textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            path = new Path();
            bounds = new RectF();
            colors = new String[]{"000000", "f54228"};
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp22.ttf");
            measured = new Rect();
            // Previews get fixed sample labels and never register the touch listener.
            if (isPreview) {
                dayText = "15";
                monthText = "December";
                yearText = "2023";
            } else setOnTouchListener(this);
        } else {
            attached = false;
            preview = isPreview;
            this.context = context;
            textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            path = new Path();
            bounds = new RectF();
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp9.ttf");
            colors = new String[]{"88909b", "ffffff", "ff000e"};
            if (isPreview) {
                // Sample day numbers in the slots updateLabels fills: centre 12, with 11 above and
                // 13 and 14 below.
                monthText = "12";
                dayText = "11";
                yearText = "13";
                measured = "14";
            } else setOnTouchListener(this);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        switch (variant) {
            default:
                super.onDraw(canvas);
                frame.set(0, 0, getWidth(), getHeight());

                bounds.left = frame.width() * 0.25f;
                bounds.top = 0;
                bounds.right = DrawingSteps.offsetByWidth(frame, 0.300f, bounds.left);
                // Bounds start at the top and span the full view height, so the offsets below are
                // fractions of the view height.
                bounds.bottom = bounds.top + frame.height();

                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setTextSize(bounds.height() * 0.140f);
                // Set on every pass because the bold face applied to the centre label below stays
                // on the shared paint into the next frame.
                textPaint.setTypeface(typeface);
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setColor(Color.parseColor("#" + colors[0]));
                path.reset();
                // All four labels share this one line at 18% of height and differ only in vertical
                // offset. With height 200 the baselines fall at 36, 86, 136 and 186.
                path.moveTo(bounds.left, bounds.top + bounds.height() * 0.180f);
                path.lineTo(bounds.right, bounds.top + bounds.height() * 0.180f);
                canvas.drawTextOnPath(dayText, path, 0, 0, textPaint);
                canvas.drawTextOnPath(yearText, path, 0, bounds.height() * 0.500f, textPaint);
                canvas.drawTextOnPath((String) measured, path, 0, bounds.height() * 0.750f, textPaint);

                textPaint.setTextSize(bounds.height() * 0.150f);
                textPaint.setColor(Color.parseColor("#" + colors[1]));
                textPaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
                // The centre label is drawn last, bold, at 15% of height in the second colour,
                // with offset 25%, between the yesterday and tomorrow labels.
                canvas.drawTextOnPath(monthText, path, 0, bounds.height() * 0.250f, textPaint);

                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(bounds.height() * 0.015f);
                DrawingSteps.applyColor(new StringBuilder("#"), colors[2], paint);

                // The ring's radius is 13.5% and its stroke 1.5% of bounds height. For height 200
                // those are 27 and 3.
                canvas.drawCircle(bounds.centerX(), LayoutMath.offsetByHeight(bounds, 0.380f, bounds.top), bounds.height() * 0.135f, paint);

                drawOverlay(canvas);
                break;

            case 0:
                super.onDraw(canvas);
                frame.set(0, 0, getWidth(), getHeight());

                bounds.left = frame.width() * 0.250f;
                bounds.top = frame.height() * 0.005f;
                bounds.right = DrawingSteps.offsetByWidth(frame, 0.575f, bounds.left);
                bounds.bottom = LayoutMath.offsetByHeight(frame, 0.990f, bounds.top);

                DrawingSteps.applyColor(new StringBuilder("#"), colors[0], paint);
                // This branch uses u = height/30 for text size and v = height/35 for spacing. For
                // a bounds 420 tall, u is 14 and v is 12, and the rule stroke is 14/6, about 2.33.
                paint.setStrokeWidth((bounds.height() / 30f) / 6);
                // The rule sits at top + 2v and runs from 3u left of centre to 3.5u right of it.
                canvas.drawLine(bounds.centerX() - (bounds.height() / 30f) * 3f, bounds.top + (bounds.height() / 35f) * 2f, (float) (bounds.centerX() + (bounds.height() / 30f) * 3.500), bounds.top + (bounds.height() / 35f) * 2f, paint);

                textPaint.setTypeface(typeface);
                DrawingSteps.applyColor(new StringBuilder("#"), colors[0], textPaint);
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setTypeface(Typeface.create(typeface, Typeface.NORMAL));
                // Left alignment is set again because the paint ends each frame right-aligned.
                textPaint.setTextAlign(Paint.Align.LEFT);
                textPaint.setTextSize(bounds.height() / 30f);
                path.reset();
                path.moveTo(bounds.centerX() - (bounds.height() / 30f) * 3f, bounds.top + (bounds.height() / 35f) * 3f / 2f);
                path.lineTo(bounds.centerX() + (bounds.height() / 30f) * 3f, bounds.top + (bounds.height() / 35f) * 3f / 2f);
                // dayText and yearText share this path. Left alignment puts the day at the path's
                // start, and right alignment puts the year at its end, 3u either side of centre.
                canvas.drawTextOnPath(dayText, path, 0, 0, textPaint);
                textPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawTextOnPath(yearText, path, 0, 0, textPaint);
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
                // The month is drawn 2v below the header line, at top + 3.5v, which places it
                // below the rule.
                canvas.drawTextOnPath(monthText.toUpperCase(), path, 0, (bounds.height() / 35f) * 2f, textPaint);
                DrawingSteps.applyColor(new StringBuilder("#"), colors[1], textPaint);
                textPaint.setTextSize((bounds.height() / 30f) * 9.50f);
                // The measurement must come after the 9.5u size is set, because the TO path below
                // is shortened by this width. For u 14 the size is 133.
                textPaint.getTextBounds("DAY", 0, 3, ((Rect) measured));
                textPaint.setTextAlign(Paint.Align.RIGHT);
                path.reset();
                path.moveTo(bounds.centerX(), bounds.top + (bounds.height() / 35f));
                // The path runs down the centre line, so DAY reads downward. Right alignment ends
                // it at the path end, 0.75v above the bottom.
                path.lineTo(bounds.centerX(), bounds.bottom - (bounds.height() / 35f) * 3f / 4);
                // The vertical offset, a third of the large size, is about 44.3 for u 14. On a
                // vertical path it shifts the word sideways off the centre line.
                canvas.drawTextOnPath("DAY", path, 0, ((bounds.height() / 30f) * 9.50f) / 3f, textPaint);
                // TO keeps the large size and right alignment left over from DAY; only its colour
                // changes.
                textPaint.setColor(Color.parseColor("#" + colors[0]));
                path.reset();
                path.moveTo(bounds.centerX(), bounds.top + (bounds.height() / 35f));
                // The TO path ends 1.25v plus the DAY width above the bottom, so TO finishes half
                // a v before DAY starts. For v 12 that gap is 6.
                path.lineTo(bounds.centerX(), bounds.bottom - (bounds.height() / 35f) * 1.250f - ((Rect) measured).width());
                canvas.drawTextOnPath("TO", path, 0, ((bounds.height() / 30f) * 9.50f) / 3f, textPaint);
                drawOverlay(canvas);
        }
    }

    @Override
    public final void initWidgetType() {
        // Both branches assign the same type.
        switch (variant) {
            default:
                widgetType = WidgetType.CALENDER;
                break;

            case 0:
                widgetType = WidgetType.CALENDER;
                break;
        }
    }

    @Override
    public final void onDateChanged() {
        // Labels are recomputed whether or not the view is attached; only the redraw request is
        // skipped while detached.
        switch (variant) {
            default:
                updateLabels();
                if (attached) invalidate();
                break;

            case 0:
                updateLabels();
                if (attached) invalidate();
        }
    }

    /**
     * Calendar.add rolls over month and year boundaries, so offset 1 on the 31st gives "01". The
     * current time in the default zone is used, with English digits and a leading zero.
     */
    public static String formatDayOffset(int offsetDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offsetDays);
        return new SimpleDateFormat("dd", Locale.ENGLISH).format(calendar.getTime());
    }

    public final void updateLabels() {
        switch (variant) {
            default:
                // For variant 1, the centre comes from WidgetUtils.formatDate, and the three
                // neighbours are computed relative to the current date.
                monthText = WidgetUtils.formatDate("dd");
                dayText = formatDayOffset(-1);
                yearText = formatDayOffset(1);
                measured = formatDayOffset(2);
                break;

            case 0:
                // This branch leaves measured alone, because it holds the Rect that onDraw reuses.
                monthText = WidgetUtils.formatDate("MMMM");
                dayText = WidgetUtils.formatDate("dd");
                yearText = WidgetUtils.formatDate("yyyy");
        }
    }

    @Override
    public final void onAttachedToWindow() {
        switch (variant) {
            default:
                super.onAttachedToWindow();

                // Previews never become attached, so onDateChanged and scheduleReveal never redraw their
                // sample labels.
                if (!preview) {
                    // Must be set before scheduleReveal, which posts nothing unless attached is
                    // true.
                    attached = true;
                    scheduleReveal();
                }
                break;

            case 0:
                super.onAttachedToWindow();
                if (!preview) {
                    attached = true;
                    scheduleReveal();
                }
        }
    }

    @Override
    public final void onLabelChanged(String dayPhase) {
    }

    @Override
    public final void onDetachedFromWindow() {
        switch (variant) {
            default:
                // Clearing attached stops onDateChanged from invalidating a view that is off the window.
                attached = false;
                super.onDetachedFromWindow();
                break;

            case 0:
                attached = false;
                super.onDetachedFromWindow();
        }
    }

    public final void scheduleReveal() {
        switch (variant) {
            default:
                if (attached) {
                    // The no-argument Handler binds to the calling thread's looper. Until the 350
                    // ms post runs, a non-preview widget draws its initial empty labels.
                    new Handler().postDelayed(() -> {
                        updateLabels();
                        invalidate();
                    }, 350);
                }
                break;

            case 0:
                if (attached) {
                    new Handler().postDelayed(() -> {
                        updateLabels();
                        invalidate();
                    }, 350);
                }
        }
    }

    @Override
    public final void onTypefaceChanged(Typeface typeface) {

    }

    // A tap that starts inside the widget bounds opens the calendar.
    @Override
    public final boolean onTouch(View view, MotionEvent ev) {
        // Both branches behave the same. Edit mode goes to the base handling; otherwise a tap that
        // starts strictly inside bounds opens the calendar.
        switch (variant) {
            default:
                if (Launcher.instance.getWorkspace().getInEditMode()) return super.onTouch(view, ev);

                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = ev.getX();
                        touchDownY = ev.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                        final float x = ev.getX(), y = ev.getY();
                        if (WidgetUtils.isTap(touchDownX, x, touchDownY, y, false, false) && touchDownX > bounds.left && touchDownX < bounds.right && touchDownY > bounds.top && touchDownY < bounds.bottom) {
                            WidgetUtils.openCalendar();
                        }
                        break;
                }
                break;

            case 0:
                if (Launcher.instance.getWorkspace().getInEditMode()) return super.onTouch(view, ev);

                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = ev.getX();
                        touchDownY = ev.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                        final float x = ev.getX(), y = ev.getY();
                        if (WidgetUtils.isTap(touchDownX, x, touchDownY, y, false, false) && touchDownX > bounds.left && touchDownX < bounds.right && touchDownY > bounds.top && touchDownY < bounds.bottom) {
                            WidgetUtils.openCalendar();
                        }
                }
        }
        // Returning false leaves the event unconsumed, so the view's own onTouchEvent still runs.
        return false;
    }
}
