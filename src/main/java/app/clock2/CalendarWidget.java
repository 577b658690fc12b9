/*
 * Draws today's date as a launcher widget: the uppercase weekday and month names run vertically, a
 * black bar carries the month and two-digit year, and the zero-padded day number sits along the
 * bottom edge. updateDate fills the four display strings. onDateChanged calls it and repaints only
 * while isRunning, which onAttachedToWindow sets and onDetachedFromWindow clears. onDraw rebuilds
 * every rectangle and path from the current view size on each pass, so layout state does not carry
 * over between frames. Outside workspace edit mode, a tap that starts inside contentRect opens the
 * calendar; in edit mode touches go to the base class.
 */
package app.clock2;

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
import java.util.Date;
import java.util.Locale;

import listeners.TimeListener;

import drawing.GeometryHelper;

import common.AppInfo;
import common.WidgetUtils;

import widget.WidgetType;

import app.weather.WeatherTask;

public final class CalendarWidget extends widget.BaseWidgetView implements TimeListener {
    public Date date;
    public Calendar calendar;
    public SimpleDateFormat dayFormat;
    public RectF contentRect;
    public String dayName;
    public String dayNumber;
    public String monthName;
    public String monthYear;
    /**
     * Day of month as formatted by dayFormat ("d", no zero padding), compared inside updateDate;
     * it is not drawn.
     */
    public String currentDay;
    /**
     * Position of the last ACTION_DOWN, read on ACTION_UP to decide whether the tap began inside
     * contentRect.
     */
    public float downX;
    public float downY;
    /**
     * Set only for a non-preview widget between onAttachedToWindow and onDetachedFromWindow; it
     * gates redraws caused by date changes.
     */
    public boolean isRunning;
    public final boolean isPreview;
    public final TextPaint textPaint;
    public final Paint paint;
    public final Path path;
    public final Rect textBounds;
    public final Typeface dayTypeface;
    public final Typeface numberTypeface;
    public final Typeface labelTypeface;
    /** The base's frame. */
    public final RectF bounds = this.frame;

    public CalendarWidget(Context context, AppInfo labelInfo, boolean inDock, boolean isPreview) {
        super(context, labelInfo);
        this.dayName = "";
        this.dayNumber = "";
        this.monthName = "";
        this.monthYear = "";
        this.isRunning = false;
        this.context = context;
        this.isPreview = isPreview;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, as for paint on the next line.
        this.textPaint = new TextPaint(1);
        this.paint = new Paint(1);
        this.path = new Path();
        this.textBounds = new Rect();
        this.contentRect = new RectF();
        this.dayTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/tp11.ttf");
        // Style 0 is Typeface.NORMAL.
        this.numberTypeface = Typeface.create(Typeface.createFromAsset(getContext().getAssets(), "fonts/tp6.ttf"), 0);
        this.labelTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/tp1.ttf");
        this.date = new Date();
        this.calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        this.dayFormat = simpleDateFormat;
        // Seeded here so currentDay is non-null before the first updateDate call.
        this.currentDay = simpleDateFormat.format(this.calendar.getTime());
        // A preview shows fixed sample text and never registers for touch. It also never sets
        // isRunning, so onDateChanged never redraws it.
        if (isPreview) {
            this.currentDay = "15";
            this.dayName = "SUNDAY";
            this.dayNumber = "15";
            this.monthName = "MARCH";
            this.monthYear = "09/2023";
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
    public final void onDateChanged() {
        // The strings are refreshed even while detached, so a later attach draws the values from
        // the last change.
        updateDate();
        if (this.isRunning) {
            invalidate();
        }
    }

    @Override
    public final void initWidgetType() {
        this.widgetType = WidgetType.CALENDER;
    }

    /**
     * Rebuilds date, calendar and dayFormat from the current clock, then fills the display strings
     * through WidgetUtils.formatDate. "EEEE" and "MMMM" are uppercased, "dd" gives a two-digit day
     * such as 05, and "MM/yy" gives a two-digit month and year joined by a slash. The early
     * invalidate fires only when the trimmed currentDay and day strings differ and the view is
     * running.
     */
    public final void updateDate() {
        this.date = new Date();
        this.calendar = Calendar.getInstance();
        this.dayFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        this.currentDay = this.dayFormat.format(this.calendar.getTime());
        this.calendar.setTime(this.date);
        String day = this.dayFormat.format(this.calendar.getTime());
        if (this.currentDay != null && !this.currentDay.trim().equals(day.trim()) && this.isRunning) {
            invalidate();
        }
        this.dayName = WidgetUtils.formatDate("EEEE").toUpperCase();
        this.dayNumber = WidgetUtils.formatDate("dd");
        this.monthName = WidgetUtils.formatDate("MMMM").toUpperCase();
        this.monthYear = WidgetUtils.formatDate("MM/yy");
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!this.isPreview) {
            this.isRunning = true;
            // Only live widgets post the WeatherTask, 350 ms after attach, on a Handler bound to
            // the attaching thread's looper.
            new Handler().postDelayed(new WeatherTask(this, 15), 350L);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops onDateChanged from redrawing a detached view.
        this.isRunning = false;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Writing bounds writes the base class frame, since both fields name the same RectF.
        this.bounds.set(0.0f, 0.0f, getWidth(), getHeight());
        // contentRect starts 20% in from the left and spans the full height; its right edge comes
        // from DrawingSteps.offsetByWidth.
        this.contentRect.left = this.bounds.width() * 0.2f;
        this.contentRect.top = 0.0f;
        this.contentRect.right = DrawingSteps.offsetByWidth(this.bounds, 0.8f, this.contentRect.left);
        this.contentRect.bottom = this.bounds.height() + this.contentRect.top;
        // Clears the previous pass's alignment, spacing and typeface before this pass sets them
        // again.
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.parseColor("#ffffff"));
        textPaint.setTextSize(this.contentRect.height() * 0.1775f);
        // Style 1 is Typeface.BOLD.
        textPaint.setTypeface(Typeface.create(this.dayTypeface, 1));
        textPaint.setLetterSpacing(0.0f);
        path.reset();
        // The day-name path runs straight up at a fixed x, from 19% of the height above the bottom
        // to the top, so the weekday reads bottom to top.
        path.moveTo(DrawingSteps.offsetByWidth(this.contentRect, 0.3f, this.contentRect.centerX()), (this.contentRect.bottom - (this.contentRect.height() * 0.19f)));
        path.lineTo(DrawingSteps.offsetByWidth(this.contentRect, 0.3f, this.contentRect.centerX()), this.contentRect.top);
        canvas.drawTextOnPath(this.dayName, path, 0.0f, 0.0f, textPaint);
        // Measured now, while textPaint still holds the bold day-name size. The bar and the
        // month/year path below take their length from textBounds.width(), so measuring after the
        // next size change would shrink them.
        textPaint.getTextBounds(this.dayName, 0, this.dayName.length(), this.textBounds);
        textPaint.setTextSize(this.contentRect.height() * 0.05f);
        textPaint.setLetterSpacing(0.1f);
        textPaint.setTypeface(this.labelTypeface);
        textPaint.setColor(Color.parseColor("#E6ffffff"));
        // Reuses the weekday path, shifted a quarter of the content width along it and 20% of the
        // height to one side, in smaller, slightly translucent white label type.
        canvas.drawTextOnPath(this.monthName, path, this.contentRect.width() * 0.25f, -(this.contentRect.height() * 0.2f), textPaint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#000000"));
        // A black bar sized from the weekday text's measured width. With height 200, bottom 200
        // and a measured width of 100, the base line is 200 - 44 = 156, so the bar runs from y 56
        // to y 101, ending 55% of the text width above the base line.
        canvas.drawRect(DrawingSteps.offsetByWidth(this.contentRect, 0.07f, this.contentRect.centerX()), (this.contentRect.bottom - (this.contentRect.height() * 0.22f)) - this.textBounds.width(), DrawingSteps.offsetByWidth(this.contentRect, 0.255f, this.contentRect.centerX()), (this.contentRect.bottom - (this.contentRect.height() * 0.22f)) - (this.textBounds.width() * 0.55f), paint);
        textPaint.setLetterSpacing(0.45f);
        textPaint.setTextSize(this.contentRect.height() * 0.035f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#ffffff"));
        path.reset();
        // The month/year path is seeded by GeometryHelper.moveToOffset from the same width, 0.55
        // factor and base line used for the bar's lower edge, then runs up to the bar's upper
        // edge, so centred text lands inside the bar.
        GeometryHelper.moveToOffset(this.textBounds.width(), 0.55f, this.contentRect.bottom - (this.contentRect.height() * 0.22f), path, DrawingSteps.offsetByWidth(this.contentRect, 0.2f, this.contentRect.centerX()));
        path.lineTo(DrawingSteps.offsetByWidth(this.contentRect, 0.2f, this.contentRect.centerX()), (this.contentRect.bottom - (this.contentRect.height() * 0.22f)) - this.textBounds.width());
        canvas.drawTextOnPath(this.monthYear, path, 0.0f, 0.0f, textPaint);
        textPaint.setLetterSpacing(0.0f);
        textPaint.setTextSize(this.contentRect.height() * 0.2f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(this.numberTypeface);
        textPaint.setColor(Color.parseColor("#d9d9d9"));
        path.reset();
        // A horizontal path across the full content width, 1% of the height above the bottom;
        // centred alignment puts the day number in the middle.
        path.moveTo(this.contentRect.left, this.contentRect.bottom - (this.contentRect.height() * 0.01f));
        path.lineTo(this.contentRect.right, this.contentRect.bottom - (this.contentRect.height() * 0.01f));
        canvas.drawTextOnPath(this.dayNumber, path, 0.0f, 0.0f, textPaint);
        textPaint.setLetterSpacing(0.0f);
        drawOverlay(canvas);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // In workspace edit mode every event goes to the base class, and none of the tap handling
        // below runs.
        if (Launcher.instance.getWorkspace().getInEditMode()) {
            return super.onTouch(view, motionEvent);
        }
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP; every other action is ignored and reported
        // as unhandled.
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action == 1) {
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                boolean handled = false;
                // The hit test uses the down position, not the up position, with strict bounds, so
                // a press exactly on a contentRect edge does not open the calendar. The method
                // returns false either way.
                if (WidgetUtils.isTap(this.downX, x, this.downY, y, false, false)) {
                    float startX = this.downX;
                    if (startX > this.contentRect.left && startX < this.contentRect.right) {
                        float startY = this.downY;
                        if (startY > this.contentRect.top && startY < this.contentRect.bottom) {
                            WidgetUtils.openCalendar();
                        }
                    }
                }
                return handled;
            }
            return false;
        }
        this.downX = motionEvent.getX();
        this.downY = motionEvent.getY();
        return false;
    }
}
