/*
 * Draws a calendar widget in one of two layouts chosen by variant, and opens the calendar when
 * tapped. Variant 0 writes the month and then the weekday with the day number as two upright lines
 * of text running bottom to top. Any other variant writes the uppercase weekday, then the short
 * month and year, in two colours. The constructor fills fields per variant, and every later method
 * switches on variant to pick the matching branch and flag. Attaching sets that flag and may post
 * a delayed task; onDateChanged() rebuilds the strings and redraws only while the flag is set.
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
import android.view.MotionEvent;
import android.view.View;

import drawing.DrawingSteps;
import com.timeflow.timevistalauncher.Launcher;

import geometry.GeometryUtils;
import widget.BaseWidgetView;
import widget.WidgetType;

import app.weather.WeatherTask;

import timing.ClockTicker;

import listeners.TimeListener;

import drawing.GeometryHelper;

import common.AppInfo;
import common.WidgetUtils;

public final class DateWidget extends BaseWidgetView implements TimeListener
{
    /**
     * Fixed at construction; case 0 picks the vertical month layout and every other value the
     * day-name layout.
     */
    public final int variant;
    public String title = "";
    public String middleText = "";
    public String footerText = "";
    public boolean active = false;
    // The context in the vertical layout, the two text colours in the other one
    public final Object tag;
    public final TextPaint textPaint;
    public final Typeface typeface;
    public final Path textPath;
    public final RectF bounds;
    /**
     * Used only by the non-zero variant, which reads it as its preview switch in
     * onAttachedToWindow().
     */
    public boolean previewFlag;
    /**
     * Preview switch for variant 0.
     */
    public boolean previewMode;
    /**
     * Attached flag for the non-zero variant; active plays that role for variant 0.
     */
    public boolean activeAlt = false;
    
    public float downX;
    public float downY;

    public DateWidget(int variant, Context context, AppInfo appInfo, boolean previewFlag, boolean previewMode) {
        super(context, appInfo);
        this.variant = variant;
        // Variant 0 is built with the vertical month layout, every other one with the day-name
        // layout, as the methods' default branches draw it
        if (variant == 0) {
                title = "";
                this.middleText = "";
                this.footerText = "";
                this.active = false;
                this.tag = context;
                this.previewMode = previewMode;
                this.textPaint = new TextPaint(1);
                new Paint(1);
                // Style 1 is Typeface.BOLD.
                this.typeface = Typeface.create(Typeface.createFromAsset(context.getAssets(), "fonts/tp3.ttf"), 1);
                this.textPath = new Path();
                this.bounds = new RectF();
                if (previewMode) {
                    this.middleText = "15";
                    this.footerText = "Fri";
                    this.title = "April";
                    return;
                }
                setOnTouchListener(this);
                return;
        }
                this.context = context;
                // The previewMode argument is stored here, so in both layouts the constructor's
                // previewMode argument decides whether refreshing starts.
                this.previewFlag = previewMode;
                this.textPaint = new TextPaint(1);
                new Paint(1);
                this.textPath = new Path();
                this.bounds = new RectF();
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp5.ttf");
                // Grey for the weekday and white for the second line, written without '#';
                // onDraw() adds the prefix before parsing.
                this.tag = new String[]{"88909b", "ffffff"};
                if (previewMode) {
                    this.title = "SATURDAY";
                    this.middleText = "Sep";
                    this.footerText = "2022";
                    return;
                }
                setOnTouchListener(this);
    }

    @Override
    public final void onDateChanged() {
        // Both branches refresh the strings every time but redraw only while their attached flag
        // is set.
        switch (variant) {
            case 0:
                updateText();
                if (this.active) {
                    invalidate();
                    return;
                }
                return;
            default:
                updateText();
                if (this.activeAlt) {
                    invalidate();
                    return;
                }
                return;
        }
    }

    @Override
    public final void initWidgetType() {
        // Both layouts report the same widget type.
        switch (variant) {
            case 0:
                 this.widgetType = WidgetType.CALENDER;
                return;
            default:
                 this.widgetType = WidgetType.CALENDER;
                return;
        }
    }

    public final void updateText() {
        switch (variant) {
            case 0:
                this.title = WidgetUtils.formatDate("MMMM");
                this.footerText = WidgetUtils.formatDate("EEEE");
                this.middleText = WidgetUtils.formatDate("dd");
                return;
            default:
                // Example output in this layout is a weekday such as "SATURDAY", then "Sep" and
                // "2022".
                this.title = WidgetUtils.formatDate("EEEE").toUpperCase();
                this.middleText = WidgetUtils.formatDate("MMM");
                this.footerText = WidgetUtils.formatDate("yyyy");
                return;
        }
    }

    /**
     * Posts one task after 350 ms, and only while the variant's flag is set, so nothing is posted
     * in preview mode or after detach; each call creates its Handler on the calling thread's
     * Looper.
     */
    public final void scheduleRefresh() {
        switch (variant) {
            case 0:
                if (this.active) {
                    new Handler().postDelayed(new ClockTicker(this,1), 350);
                    return;
                }
                return;
            default:
                if (this.activeAlt) {
                    new Handler().postDelayed(new WeatherTask(this,22), 350);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onAttachedToWindow() {
        switch (variant) {
            case 0:
                super.onAttachedToWindow();
                if (!this.previewMode) {
                    this.active = true;
                    scheduleRefresh();
                    return;
                }
                return;
            default:
                super.onAttachedToWindow();
                // Only a widget that is not in preview turns on its flag and schedules a refresh.
                if (!this.previewFlag) {
                    this.activeAlt = true;
                    scheduleRefresh();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        switch (variant) {
            case 0:
                // Clearing the flag stops onDateChanged() from invalidating and stops scheduleRefresh()
                // from posting again.
                this.active = false;
                super.onDetachedFromWindow();
                return;
                default:
                // Same as variant 0: clearing activeAlt blocks redraws from onDateChanged() and
                // further posts from scheduleRefresh().
                this.activeAlt = false;
                super.onDetachedFromWindow();
               
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        switch (variant) {
            case 0:
                Path path = this.textPath;
                RectF rectF = this.bounds;
                super.onDraw(canvas);
                this.frame.set(0, 0, getWidth(), getHeight());
                // The text column starts at 20% of the view width, e.g. x = 100 for a 500 px wide
                // view.
                rectF.left = (((float) 20) * this.frame.width()) / 100;
                rectF.top = 0.0f;
                rectF.right = GeometryUtils.offsetByWidthPercent(this.frame, 72, 100, rectF.left);
                rectF.bottom = rectF.top + this.frame.height();
                textPaint.setStyle(Paint.Style.FILL);
                // The month's size is 30% of the column width.
                textPaint.setTextSize((rectF.width() * 3.0f) / 10.0f);
                textPaint.setTypeface(this.typeface);
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setColor(-16777216);
                // Longer month names get less spacing so they fit: "April" (5) uses 1.7 em,
                // "January" (7) 1.3, "February" (8) 1.2, "September" (9) 1.0.
                if (this.title.length() <= 6) {
                    textPaint.setLetterSpacing(1.7f);
                } else if (this.title.length() == 7) {
                    textPaint.setLetterSpacing(1.3f);
                } else if (this.title.length() == 8) {
                    textPaint.setLetterSpacing(1.2f);
                } else {
                    textPaint.setLetterSpacing(1.0f);
                }
                path.reset();
                // The path runs from the bottom up through the column's centre, so the text reads
                // upward, turned a quarter turn.
                path.moveTo(rectF.centerX(), rectF.bottom);
                path.lineTo(rectF.centerX(), rectF.top);
                // A negative vertical offset of 20% of the column width shifts the month to one
                // side of the path.
                canvas.drawTextOnPath(this.title.toUpperCase(), path, 0.0f, ((-rectF.width()) * 20.0f) / 100.0f, textPaint);
                // Spacing depends on the weekday alone, not on the day number added later:
                // "Friday" gets 0.3, "Tuesday" 0.2, "Thursday" 0.1, "Wednesday" 0.0.
                if (this.footerText.length() <= 6) {
                    textPaint.setLetterSpacing(0.3f);
                } else if (this.footerText.length() == 7) {
                    textPaint.setLetterSpacing(0.2f);
                } else if (this.footerText.length() == 8) {
                    textPaint.setLetterSpacing(0.1f);
                } else {
                    textPaint.setLetterSpacing(0.0f);
                }
                textPaint.setTextSize((rectF.width() * 55.0f) / 100.0f);
                // Draws text such as "FRIDAY 15" on the same upward path at 55% of the column
                // width, offset to the opposite side from the month.
                canvas.drawTextOnPath(this.footerText.toUpperCase() + " " + this.middleText, path, 0.0f, GeometryUtils.widthPercent(rectF, 42, 100), textPaint);
                drawOverlay(canvas);
                return;
                default:
                Paint.Align align;
        Path path2 = this.textPath;
        TextPaint textPaint2 = this.textPaint;
        RectF rectF2 = this.bounds;
                super.onDraw(canvas);
                // Unlike variant 0, the frame here is set by the GeometryHelper call, which also
                // supplies the left edge.
                rectF2.left = GeometryHelper.setAndWidthFraction(this.frame, 0.0f, 0.0f, getWidth(), getHeight(), 0.25f);
                rectF2.top = 0.0f;
                rectF2.right = DrawingSteps.offsetByWidth(this.frame, 0.3f, rectF2.left);
                rectF2.bottom = rectF2.top + this.frame.height();
                align = Paint.Align.LEFT;
                textPaint2.setStyle(Paint.Style.FILL);
                textPaint2.setTextSize(rectF2.height() * 0.16f);
                textPaint2.setTypeface(this.typeface);
                textPaint2.setTextAlign(align);
                // The cast holds because this branch only runs for non-zero variants, where the
                // constructor stores a String[] in tag.
                textPaint2.setColor(Color.parseColor("#" + ((String[]) this.tag)[0]));
                Path path3 = path2;
                path3.reset();
                // Both ends share one x, so the path is a vertical line from bottom to top; with
                // left alignment the weekday starts at the bottom edge.
                path3.moveTo(DrawingSteps.offsetByWidth(rectF2, 0.47f, rectF2.left), rectF2.bottom);
                path3.lineTo(DrawingSteps.offsetByWidth(rectF2, 0.47f, rectF2.left), rectF2.top);
                canvas.drawTextOnPath(this.title, path3, 0.0f, 0.0f, textPaint2);
               
                textPaint2.setTextSize(rectF2.height() * 0.11f);
                // The second line uses a bold version of the same font at 11% of the height.
                textPaint2.setTypeface(Typeface.create(this.typeface, 1));
                textPaint2.setColor(Color.parseColor("#" + ((String[]) this.tag)[1]));
                // Starts 12% of the height along the path and sits 38% of the column width to the
                // side of it, so "Sep 2022" runs next to the weekday.
                canvas.drawTextOnPath(this.middleText + " " + this.footerText, path2, rectF2.height() * 0.12f, rectF2.width() * 0.38f, textPaint2);
                drawOverlay(canvas);
        return;
        }
    }

    @Override
    public final void onTypefaceChanged(Typeface typeface) {
    }

    @Override
    public final void onLabelChanged(String dayPhase) {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        RectF rectF = this.bounds;
        switch (this.variant) {
            case 0:
                // In edit mode the superclass takes the touch, so the widget can be rearranged
                // instead of opening the calendar.
                if (Launcher.instance.getWorkspace().getInEditMode()) {
                    return super.onTouch(view, motionEvent);
                }
                switch (motionEvent.getAction()) {
                    // ACTION_DOWN records where the press began; the method returns false either
                    // way.
                    case 0:
                        this.downX = motionEvent.getX();
                        this.downY = motionEvent.getY();
                        this.activeAlt = false;
                        this.previewFlag = false;
                        return false;
                    case 1:
                        float x = motionEvent.getX();
                        float y = motionEvent.getY();
                        // The calendar opens only for a tap whose down point lies strictly inside
                        // the bounds from the last draw, so before any draw the zero-size
                        // rectangle rejects every tap.
                        if (WidgetUtils.isTap(this.downX, x, this.downY, y, this.activeAlt, this.previewFlag) && this.downX > rectF.left && this.downX < rectF.right && this.downY > rectF.top && this.downY < rectF.bottom) {
                            WidgetUtils.openCalendar();
                        }
                        return false;
                }
                return false;
            default:
                // The day-name layout applies the same edit-mode check, down-point capture and
                // strict bounds test as variant 0.
                if (Launcher.instance.getWorkspace().getInEditMode()) {
                    return super.onTouch(view, motionEvent);
                }
                switch (motionEvent.getAction()) {
                    case 0:
                        this.downX = motionEvent.getX();
                        this.downY = motionEvent.getY();
                        this.active = false;
                        this.previewMode = false;
                        return false;
                    case 1:
                        float x2 = motionEvent.getX();
                        float y2 = motionEvent.getY();
                        if (WidgetUtils.isTap(this.downX, x2, this.downY, y2, this.active, this.previewMode) && this.downX > rectF.left && this.downX < rectF.right && this.downY > rectF.top && this.downY < rectF.bottom) {
                            WidgetUtils.openCalendar();
                        }
                        return false;
                }
                return false;
        }
    }
}
