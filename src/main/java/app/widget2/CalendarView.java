/*
 * Draws a calendar widget: a vertical date label made of the day number and the upper-cased month,
 * plus the full weekday name laid out letter by letter in two staggered columns. updateDate fills
 * the month, day and weekday strings and splits the weekday into single letters; onDateChanged
 * calls it and repaints only while attached. onDraw rebuilds both hit rectangles each frame, and
 * onTouch opens the calendar when a tap starts inside either one. Preview instances use fixed
 * sample text and register no touch listener.
 */
package app.widget2;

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

import java.util.ArrayList;
import java.util.Locale;

import layout.LayoutMath;

import common.AppInfo;
import common.WidgetUtils;

import widget.BaseWidgetView;
import widget.WidgetType;
import listeners.TimeListener;
import drawing.GeometryHelper;

public final class CalendarView extends BaseWidgetView implements TimeListener {
    public float downX;
    public float downY;
    public final boolean preview;
    /**
     * True only between attach and detach of a non-preview view; callbacks skip invalidate while
     * it is false.
     */
    public boolean attached = false;

    public final TextPaint textPaint;

    public final Path path;

    /**
     * Face for the date label, replaceable through onTypefaceChanged; the weekday letters always
     * use letterTypeface instead.
     */
    public Typeface typeface;
    public final Typeface letterTypeface;

    /**
     * Both rects are rebuilt in onDraw and read by onTouch as tap targets; before the first draw
     * they are all zeros and catch no tap.
     */
    public final RectF weekdayRect;

    public final RectF dateRect;

    /**
     * These strings start empty so a draw before the first updateDate measures and draws empty
     * text instead of failing on null.
     */
    public String month;

    public String dayOfMonth;

    public String weekday;
    /**
     * One single-character string per weekday character, in order; onDraw splits them by index
     * parity into two columns.
     */
    public ArrayList letters;
    /**
     * Scratch offsets for the letter loops, reset at the start of each pass in onDraw.
     */
    public int xOffset;
    public int yOffset;

    public CalendarView(Context context, AppInfo appInfo, boolean editable, boolean preview) {
        super(context, appInfo);
        this.month = "";
        this.dayOfMonth = "";
        this.weekday = "";
        this.letters = new ArrayList();
        this.preview = preview;
        this.textPaint = new TextPaint(1);
        new Paint(1);
        this.path = new Path();
        this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp9.ttf");
        this.letterTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp1.ttf");
        this.weekdayRect = new RectF();
        this.dateRect = new RectF();
        // In preview mode a fixed sample date is shown and touches are not handled.
        if (preview) {
            this.dayOfMonth = "28";
            this.month = "MAR";
            this.weekday = "Monday";
            // Monday yields the six entries M, o, n, d, a, y.
            this.letters = new ArrayList(this.weekday.length());
            for (int i = 0; i < this.weekday.length(); i++) {
                this.letters.add(this.weekday.substring(i, Math.min(this.weekday.length(), i + 1)));
            }
            return;
        }
        setOnTouchListener(this);
    }

    /**
     * Reads month, day and weekday through WidgetUtils.formatDate and rebuilds letters to match;
     * it does not repaint, which is why onDateChanged invalidates afterwards.
     */
    public final void updateDate() {
        this.month = WidgetUtils.formatDate("MMM");
        this.dayOfMonth = WidgetUtils.formatDate("dd");
        this.weekday = WidgetUtils.formatDate("EEEE");
        // The weekday name is drawn letter by letter.
        this.letters = new ArrayList(this.weekday.length());
        // A weekday of length n gives n entries; an empty weekday leaves the list empty and onDraw
        // then draws no letters.
        for (int i = 0; i < this.weekday.length(); i++) {
            this.letters.add(this.weekday.substring(i, Math.min(this.weekday.length(), i + 1)));
        }
    }

    @Override
    public final void onDateChanged() {
        updateDate();
        if (this.attached) {
            invalidate();
        }
    }

    @Override
    public final void onTypefaceChanged(Typeface typeface) {
        // Only the date label picks up this face; the weekday letters keep letterTypeface.
        this.typeface = typeface;
        if (this.attached) {
            invalidate();
        }
    }

    @Override
    public final void initWidgetType() {
        this.widgetType = WidgetType.CALENDER;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.preview) {
            return;
        }
        this.attached = true;
        // Same scheduling pattern as the other widgets here, a ClockTicker after 350 ms, but with
        // code 3.
        new Handler().postDelayed(new ClockTicker(this, 3), 350L);
    }

    @Override
    public final void onDetachedFromWindow() {
        this.attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF bounds = this.frame;
        bounds.set(0.0f, 0.0f, getWidth(), getHeight());
        RectF rect = this.weekdayRect;
        // The weekday area begins a quarter of the way across and 2% down; the date area begins at
        // the left edge and 10% down.
        rect.left = bounds.width() * 0.25f;
        rect.top = bounds.height() * 0.02f;
        rect.right = DrawingSteps.offsetByWidth(bounds, 0.5f, rect.left);
        rect.bottom = LayoutMath.offsetByHeight(bounds, 0.98f, rect.top);
        RectF dateRect = this.dateRect;
        dateRect.left = 0.0f;
        dateRect.top = bounds.height() * 0.1f;
        dateRect.right = DrawingSteps.offsetByWidth(bounds, 0.25f, dateRect.left);
        dateRect.bottom = LayoutMath.offsetByHeight(bounds, 0.5f, dateRect.top);
        TextPaint textPaint = this.textPaint;
        textPaint.setColor(-16777216);
        textPaint.setStyle(Paint.Style.FILL);
        // Date text size is 11% of the weekday rect's height, so both parts scale with the same
        // box.
        textPaint.setTextSize((rect.height() * 11.0f) / 100.0f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(this.typeface);
        // The combined width of month and day sets the length of the vertical path centered on
        // dateRect, keeping the pair centered as the text changes; for example 80 px of text gives
        // a path from centerY + 40 up to centerY - 40.
        float textWidth = textPaint.measureText(this.month.toUpperCase(Locale.ROOT) + this.dayOfMonth);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setColor(-12303292);
        Path path = this.path;
        path.reset();
        float halfWidth = textWidth / 2.0f;
        // Drawn from bottom to top, so the date reads upward.
        path.moveTo(dateRect.centerX(), dateRect.centerY() + halfWidth);
        path.lineTo(dateRect.centerX(), dateRect.centerY() - halfWidth);
        // Day and month share one path and the same offsets; only their alignment (RIGHT for the
        // day, LEFT for the month) and color tell them apart.
        canvas.drawTextOnPath(this.dayOfMonth, path, 0.0f, dateRect.width() * 0.15f, textPaint);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(-16777216);
        canvas.drawTextOnPath(this.month.toUpperCase(Locale.ROOT), path, 0.0f, dateRect.width() * 0.15f, textPaint);
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setStyle(Paint.Style.FILL);
        // Weekday letters are much larger, at 25% of the rect height, and use their own face.
        textPaint.setTextSize((rect.height() * 25.0f) / 100.0f);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(this.letterTypeface);
        path.reset();
        // A short horizontal path near the top of the weekday rect serves as the baseline for
        // every letter; each letter is moved down from it by yOffset rather than by building a new
        // path.
        path.moveTo(GeometryHelper.subtractHeightPercent(rect, 14.0f, 100.0f, rect.centerX()), LayoutMath.addHeightPercent(rect, 21.0f, 100.0f, rect.top));
        path.lineTo(LayoutMath.addHeightPercent(rect, 11.0f, 100.0f, rect.centerX()), LayoutMath.addHeightPercent(rect, 21.0f, 100.0f, rect.top));
        this.xOffset = 0;
        this.yOffset = 0;
        // Even letters go in the left column, odd letters in the right one.
        if (this.letters.size() >= 1) {
            // Even indices form the left column, each step down being 17.5% of the rect height
            // truncated to an int.
            for (int i = 0; i < this.letters.size(); i += 2) {
                // With an odd word length the last letter has an even index and no partner, so it
                // is centered with a small shift: Tuesday (7 letters) centers its final y, while
                // Monday's last letter sits at odd index 5 and gets no special case.
                if (i == this.letters.size() - 1) {
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    this.xOffset = (int) ((rect.height() * 4.0f) / 100.0f);
                } else {
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    this.xOffset = 0;
                }
                canvas.drawTextOnPath((String) this.letters.get(i), path, this.xOffset, this.yOffset, textPaint);
                this.yOffset += (int) LayoutMath.heightPercent(rect, 17.5f, 100.0f);
            }
        }
        // The right column restarts from the top.
        this.yOffset = 0;
        textPaint.setTextAlign(Paint.Align.RIGHT);
        if (this.letters.size() >= 1) {
            for (int i = 1; i < this.letters.size(); i += 2) {
                // Odd letters are right-aligned, moved along the path by a small amount, and given
                // an extra vertical offset on top of yOffset, so they sit staggered against the
                // left column.
                canvas.drawTextOnPath((String) this.letters.get(i), path, LayoutMath.heightPercent(rect, 2.2f, 100.0f), LayoutMath.addHeightPercent(rect, 4.0f, 100.0f, this.yOffset), textPaint);
                this.yOffset += (int) LayoutMath.heightPercent(rect, 17.5f, 100.0f);
            }
        }
        drawOverlay(canvas);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (Launcher.instance.getWorkspace().getInEditMode()) {
            return super.onTouch(view, motionEvent);
        }
        int action = motionEvent.getAction();
        if (action == 0) {
            this.downX = motionEvent.getX();
            this.downY = motionEvent.getY();
            return false;
        } else if (action != 1 || !WidgetUtils.isTap(this.downX, motionEvent.getX(), this.downY, motionEvent.getY(), false, false)) {
            return false;
        } else {
            float touchX = this.downX;
            RectF rect = this.weekdayRect;
            // Either rectangle opens the calendar; the down point is tested strictly inside each
            // one, the weekday area first.
            if (touchX > rect.left && touchX < rect.right) {
                float touchY = this.downY;
                if (touchY > rect.top && touchY < rect.bottom) {
                    WidgetUtils.openCalendar();
                    return false;
                }
            }
            RectF dateRect = this.dateRect;
            if (touchX > dateRect.left && touchX < dateRect.right) {
                float touchY = this.downY;
                if (touchY > dateRect.top && touchY < dateRect.bottom) {
                    WidgetUtils.openCalendar();
                    return false;
                }
            }
            // Outside edit mode the listener never consumes the event.
            return false;
        }
    }

    @Override
    public final void onLabelChanged(String dayPhase) {
    }
}
