/*
 * Draws a calendar card: a thin rule, then a line with the day number at the left and the year at
 * the right, the upper-case month centred below it, and a tall vertical "TODAY" word made of two
 * runs of text. The date strings are filled by onDateChanged. The attach hook schedules it 350 ms
 * after the view joins a window, and the listener callbacks can call it again. Each update
 * repaints only while the view is attached. A tap inside the card opens the calendar, except in
 * edit mode, while preview instances keep fixed sample text and handle no touches.
 */
package app.clockwidget;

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

import com.timeflow.timevistalauncher.Launcher;

import layout.LayoutMath;

import common.AppInfo;
import common.WidgetUtils;

import geometry.GeometryUtils;
import drawing.GeometryHelper;

import widget.BaseWidgetView;
import widget.WidgetType;

import listeners.TimeListener;

public final class CalendarWidget extends BaseWidgetView implements TimeListener {

    /**
     * Card area, recomputed from the view size in every onDraw. onTouch tests taps against the
     * last computed value, so before the first draw it is empty and no tap can match.
     */
    public final RectF bounds;
    public final TextPaint textPaint;
    public final Paint linePaint;
    public final Path path;
    /**
     * Day-phase label, set from the launcher at construction and replaced by onLabelChanged.
     * onDraw does not read it.
     */
    public String timeOfDay;
    /**
     * Hex colours stored without the leading '#', which onDraw adds before parsing. onDraw reads
     * only index 0, and the third entry is a copy of timeOfDay taken once in the constructor.
     */
    public final String[] colors;

    public String monthText = "";
    public String dayText = "15";
    public String yearText = "";
    public final Typeface labelTypeface;
    public final Typeface dayTypeface;
    public final boolean preview;
    /**
     * Holds the measured size of "DAY" so that the "TO" run can end where "DAY" begins.
     */
    public final Rect textBounds;

    /**
     * Down position kept from ACTION_DOWN to ACTION_UP. The hit test checks only this point
     * against bounds, not the up point.
     */
    public float touchDownX, touchDownY;

    /**
     * Set only for non-preview views, between attach and detach. It guards invalidate in the
     * listener callbacks.
     */
    public boolean attached = false;
    /** The base's frame. */
    public final RectF viewRect = this.frame;

    public CalendarWidget(Context context, AppInfo info, boolean battery, boolean preview) {
        super(context, info);
        this.preview = preview;
        bounds = new RectF();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        timeOfDay = Launcher.instance.getDayPhase();
        colors = new String[]{"000000", "f54228", "" + timeOfDay};
        labelTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp13.ttf");
        dayTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp22.ttf");
        textBounds = new Rect();
        if (preview) {
            dayText = "15";
            monthText = "December";
            yearText = "2023";
        } else {
            setOnTouchListener(this);
        }
    }

    @Override
    public final void onTypefaceChanged(Typeface typeface) {

    }

    @Override
    public final void onLabelChanged(String curDayPhase) {
        timeOfDay = curDayPhase;
        // A callback that arrives while detached only stores the new label.
        if (attached) invalidate();
    }

    @Override
    public final void onDateChanged() {
        // Each string is formatted separately on every call, and onDraw upper-cases the month
        // itself.
        monthText = WidgetUtils.formatDate("MMMM");
        dayText = WidgetUtils.formatDate("dd");
        yearText = WidgetUtils.formatDate("yyyy");
        if (attached) invalidate();
    }

    @Override
    public final void initWidgetType() {
        widgetType = WidgetType.CALENDER;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!preview) {
            attached = true;
            // The first date fill runs 350 ms later through a Handler on the calling thread's
            // looper. Until then the fields keep their initial values: "15" and an empty month and
            // year.
            new Handler().postDelayed(() -> onDateChanged(), 350);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cleared before the base detach, so a delayed onDateChanged that runs afterwards stores
        // text without invalidating.
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // viewRect is the base frame. It is reset to the current view size here, so the layout
        // follows resizes.
        viewRect.set(0, 0, getWidth(), getHeight());
        bounds.left = GeometryUtils.widthPercent(viewRect, 27, 100);
        bounds.top = LayoutMath.heightPercent(viewRect, 5, 100);
        bounds.right = GeometryUtils.offsetByWidthPercent(viewRect, 54, 100, bounds.left);
        bounds.bottom = LayoutMath.addHeightPercent(viewRect, 90, 100, bounds.top);

        linePaint.setColor(Color.parseColor("#" + colors[0]));
        // Stroke width scales with the card height; for example, a 550 px tall card gives a 5 px
        // rule.
        linePaint.setStrokeWidth(bounds.height() / 110);
        canvas.drawLine(bounds.left, LayoutMath.addHeightPercent(bounds, 7, 100, bounds.top), bounds.right, LayoutMath.addHeightPercent(bounds, 7, 100, bounds.top), linePaint);

        textPaint.setColor(Color.parseColor("#" + colors[0]));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(dayTypeface);

        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(bounds.height() * 6 / 100);

        path.reset();
        // One horizontal path carries three runs. LEFT and RIGHT alignment pin the day and year to
        // its two ends, and CENTER with a vertical offset of 10% of the card height puts the month
        // below them.
        path.moveTo(bounds.left, LayoutMath.addHeightPercent(bounds, 5, 100, bounds.top));
        path.lineTo(bounds.right, LayoutMath.addHeightPercent(bounds, 5, 100, bounds.top));
        canvas.drawTextOnPath(dayText, path, 0, 0, textPaint);

        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawTextOnPath(yearText, path, 0, 0, textPaint);

        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawTextOnPath(monthText.toUpperCase(), path, 0, LayoutMath.heightPercent(bounds, 10, 100), textPaint);

        // Large vertical "TODAY" label: "DAY" in grey, "TO" above it in the main colour
        textPaint.setTypeface(Typeface.create(labelTypeface, Typeface.BOLD));
        textPaint.setColor(Color.GRAY);
        // The size is 122% of the card width, so the rotated letters span the card. It must be set
        // before getTextBounds, so that the measured "DAY" matches the drawn one.
        textPaint.setTextSize(122 * bounds.width() / 100);
        textPaint.getTextBounds("DAY", 0, 3, textBounds);

        textPaint.setTextAlign(Paint.Align.RIGHT);
        path.reset();
        // A top-to-bottom path makes the text run downward. RIGHT alignment ends "DAY" at the
        // bottom of the card, and the offset of half the card width moves it off the centre line.
        path.moveTo(bounds.centerX(), bounds.top);
        path.lineTo(bounds.centerX(), bounds.bottom);
        canvas.drawTextOnPath("DAY", path, 0, 50 * bounds.width() / 100, textPaint);

        textPaint.setColor(Color.parseColor("#" + colors[0]));
        path.reset();
        path.moveTo(bounds.centerX(), bounds.top);
        // "TO" gets a shorter path that ends a small gap above the start of "DAY" (the bottom
        // minus the measured "DAY" width). With RIGHT alignment the two runs read as one word.
        path.lineTo(bounds.centerX(), GeometryHelper.subtractHeightPercent(bounds, 2, 100, bounds.bottom - textBounds.width()));
        canvas.drawTextOnPath("TO", path, 0, 50 * bounds.width() / 100, textPaint);

        drawOverlay(canvas);
    }


    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        // In edit mode every event goes to the base handler and no tap is detected here.
        if (Launcher.instance.getWorkspace().getInEditMode())
            return super.onTouch(v, event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float touchUpX = event.getX();
                float touchUpY = event.getY();
                // A tap counts only when isTap accepts the down/up pair and the down point lies
                // strictly inside bounds. A point exactly on an edge does not match.
                if ((WidgetUtils.isTap(touchDownX, touchUpX, touchDownY, touchUpY,
                        false, false) && touchDownX > bounds.left && touchDownX < bounds.right
                        && touchDownY > bounds.top && touchDownY < bounds.bottom)) {
                    WidgetUtils.openCalendar();
                }
                break;
        }

        // Returns false for every event, including the tap that opens the calendar.
        return false;
    }
}
