/*
 * Draws a calendar tile: a filled square holding the day of the month as large digits, with the
 * three-letter weekday spread across the top of its bounds and the three-letter month across the
 * bottom, one letter per text path. refreshDate fills the text fields from WidgetUtils.formatDate,
 * onDateChanged calls it and then redraws, and onDraw only reads those fields, so new text appears
 * only after a refresh followed by an invalidate. The attached flag is set only for non-compact
 * views while they are in a window, and it gates every invalidate coming from the listener
 * callbacks. Outside edit mode, a tap inside the bounds opens the calendar.
 */
package app.widget;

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

import timing.WidgetTicker;

import drawing.DrawingSteps;
import com.timeflow.timevistalauncher.Launcher;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import layout.LayoutMath;

import listeners.TimeListener;

import common.AppInfo;
import common.WidgetUtils;

public final class CalendarWidget extends widget.BaseWidgetView implements TimeListener {
    /**
     * When true the view is a preview: it shows fixed sample text, gets no touch listener and is
     * never marked attached.
     */
    public final boolean compact;
    public final RectF bounds;
    public Typeface boldFont;
    public final Typeface lightFont;
    public final TextPaint textPaint;
    public final Paint paint;
    public final Path textPath;
    /**
     * Colour strings by index: 0 for the day digits, 1 for the weekday and month letters, 2 for
     * the square's fill.
     */
    public final String[] colors;
    /**
     * Position of the last ACTION_DOWN. On ACTION_UP the bounds test checks this stored point, not
     * the release point.
     */
    public float touchX;
    public float touchY;
    public String dayDigits = "";
    public String weekdayName = "";
    public String monthName = "";
    public String monthFirst = "";
    public String monthSecond = "";
    public String monthThird = "";
    public String weekdayFirst = "";
    public String weekdaySecond = "";
    public String weekdayThird = "";
    /**
     * Scratch array reused by refreshDate, first for the month letters and then for the weekday
     * letters.
     */
    public char[] letters;
    public Date now;
    public Calendar calendar;
    public SimpleDateFormat dayFormat;
    public String dayOfMonth;
    /**
     * True only while a non-compact view is attached. Every invalidate from the three callbacks
     * and from refreshDate depends on it.
     */
    public boolean attached = false;

    public CalendarWidget(Context context, AppInfo appInfo, boolean small, boolean compact) {
        super(context, appInfo);
        this.compact = compact;
        this.bounds = new RectF();
        Typeface asset = Typeface.createFromAsset(context.getAssets(), "fonts/tp6.ttf");
        this.boldFont = asset;
        // The asset font is replaced by its bold form. onDraw applies BOLD again to whatever
        // boldFont holds, so a font passed to onTypefaceChanged is also drawn bold.
        this.boldFont = Typeface.create(asset, Typeface.BOLD);
        this.lightFont = Typeface.createFromAsset(context.getAssets(), "fonts/tp12.ttf");
        // Flag 1 is ANTI_ALIAS_FLAG for both paints.
        this.textPaint = new TextPaint(1);
        this.paint = new Paint(1);
        this.textPath = new Path();
        this.colors = new String[]{"#000000", "#FFFFFF", "#03c132"};
        if (compact) {
            // Preview values for the compact widget
            dayDigits = "28";
            weekdayFirst = "S";
            weekdaySecond = "U";
            weekdayThird = "N";
            monthFirst = "M";
            monthSecond = "A";
            monthThird = "Y";
            return;
        }
        setOnTouchListener(this);
    }

    /**
     * Ignores the label value and only redraws, so the current text is painted again unchanged.
     */
    @Override
    public final void onLabelChanged(String dayPhase) {
        if (this.attached) {
            invalidate();
        }
    }

    @Override
    public final void onTypefaceChanged(Typeface typeface) {
        this.boldFont = typeface;
        if (this.attached) {
            invalidate();
        }
    }

    @Override
    public final void onDateChanged() {
        refreshDate();
        if (this.attached) {
            invalidate();
        }
    }

    @Override
    public final void initWidgetType() {
        this.widgetType = widget.WidgetType.CALENDER;
    }

    /**
     * Rebuilds every text field that onDraw reads: the month and weekday abbreviations from
     * WidgetUtils.formatDate, split into letters, and the day as dd. It only assigns fields and
     * invalidates just in the midnight case below; onDateChanged does the normal redraw
     * afterwards.
     */
    public final void refreshDate() {
        String month = WidgetUtils.formatDate("MMM");
        this.monthName = month;
        String weekday = WidgetUtils.formatDate("EEE");
        this.weekdayName = weekday;
        char[] charArray = month.toCharArray();
        this.letters = charArray;
        // Letters are replaced only when the abbreviation has exactly three characters. Any other
        // length keeps the previous letters, which on a fresh full widget are empty strings, so
        // that row draws nothing.
        if (charArray.length == 3) {
            this.monthFirst = String.valueOf(charArray[0]);
            this.monthSecond = String.valueOf(this.letters[1]);
            this.monthThird = String.valueOf(this.letters[2]);
        }
        char[] charArray2 = weekday.toCharArray();
        this.letters = charArray2;
        if (charArray2.length == 3) {
            this.weekdayFirst = String.valueOf(charArray2[0]);
            this.weekdaySecond = String.valueOf(this.letters[1]);
            this.weekdayThird = String.valueOf(this.letters[2]);
        }
        Date date = new Date();
        this.now = date;
        this.calendar = Calendar.getInstance();
        // Pattern d with Locale.ENGLISH gives the unpadded day, e.g. "7", used only for the
        // comparison below.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        this.dayFormat = simpleDateFormat;
        this.dayOfMonth = simpleDateFormat.format(this.calendar.getTime());
        this.calendar.setTime(date);
        String currentDay = this.dayFormat.format(this.calendar.getTime());
        // dayOfMonth came from a Calendar created after date, while currentDay comes from date
        // itself. The two differ only when midnight falls between those two reads, and only then
        // is an attached view invalidated here.
        if (!(this.dayOfMonth == null || this.dayOfMonth.trim().equals(currentDay.trim()) || !this.attached)) {
            invalidate();
        }
        // Moves calendar back to the present after it was pinned to date above.
        this.calendar.setTimeInMillis(System.currentTimeMillis());
        this.dayDigits = WidgetUtils.formatDate("dd");
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Compact views never set attached, so onLabelChanged, onTypefaceChanged and onDateChanged never
        // invalidate them.
        if (!this.compact) {
            this.attached = true;
            // Handler() binds to the calling thread's looper, which is the UI thread during
            // attach, and posts the ticker to run after 350 ms.
            new Handler().postDelayed(new WidgetTicker(this, 22), 350);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared so later callbacks stop invalidating a view that is off screen.
        this.attached = false;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rectF = this.frame;
        rectF.set(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
        // bounds is a sub-rectangle of the view, with its left edge at 22.5% of the width and its
        // top at 10% of the height; the layout helpers derive right and bottom from those values.
        this.bounds.left = rectF.width() * 0.225f;
        this.bounds.top = rectF.height() * 0.1f;
        this.bounds.right = DrawingSteps.offsetByWidth(rectF, 0.55f, this.bounds.left);
        this.bounds.bottom = LayoutMath.offsetByHeight(rectF, 0.8f, this.bounds.top);
        // The square's side is half the bounds height, centred in bounds. All text sizes use the
        // unit width/40 + height/30. With 220 by 160 bounds the unit is 5.5 + 5.33 = 10.83, so the
        // digits get 9 units (about 97.5), the letters get 1.5 units (about 16.25), and the square
        // is 80 by 80.
        float halfSide = this.bounds.height() * 0.25f;
        this.paint.setStrokeWidth((this.bounds.width() / 40.0f) + (this.bounds.height() / 30.0f));
        this.paint.setColor(Color.parseColor(this.colors[2]));
        this.paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(this.bounds.centerX() - halfSide, this.bounds.centerY() - halfSide, this.bounds.centerX() + halfSide, this.bounds.centerY() + halfSide, this.paint);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTextSize(((this.bounds.width() / 40.0f) + (this.bounds.height() / 30.0f)) * 9.0f);
        this.textPaint.setTypeface(this.lightFont);
        this.textPaint.setColor(Color.parseColor(this.colors[0]));
        this.textPath.reset();
        // The digits sit on a horizontal path across the square, 4 height-thirtieths below its
        // centre, and are centred because of Align.CENTER.
        this.textPath.moveTo(this.bounds.centerX() - halfSide, this.bounds.centerY() + ((this.bounds.height() / 30.0f) * 4.0f));
        this.textPath.lineTo(this.bounds.centerX() + halfSide, this.bounds.centerY() + ((this.bounds.height() / 30.0f) * 4.0f));
        canvas.drawTextOnPath(this.dayDigits, this.textPath, 0.0f, 0.0f, this.textPaint);
        this.textPaint.setColor(Color.parseColor(this.colors[1]));
        this.textPaint.setTextSize(((this.bounds.width() / 40.0f) + (this.bounds.height() / 30.0f)) * 1.5f);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setTypeface(this.boldFont);
        // BOLD is applied to the current boldFont on every draw, so a plain font from onTypefaceChanged
        // still renders bold.
        this.textPaint.setTypeface(Typeface.create(this.boldFont, Typeface.BOLD));
        // The three month letters share one baseline 3 height-thirtieths above bottom. The first
        // is left-aligned 5 width-fortieths in from left, the second is centred on the full width,
        // and the third is right-aligned 5 width-fortieths in from right, which spreads them
        // across the row. A vOffset of a third of the letter size moves each glyph below the path.
        this.textPath.reset();
        this.textPath.moveTo(this.bounds.left + ((this.bounds.width() / 40.0f) * 5.0f), this.bounds.bottom - ((this.bounds.height() / 30.0f) * 3.0f));
        this.textPath.lineTo(this.bounds.right, this.bounds.bottom - ((this.bounds.height() / 30.0f) * 3.0f));
        canvas.drawTextOnPath(this.monthFirst.toUpperCase(), this.textPath, 0.0f, (((this.bounds.width() / 40.0f) + (this.bounds.height() / 30.0f)) * 1.5f) / 3.0f, this.textPaint);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPath.reset();
        this.textPath.moveTo(this.bounds.left, this.bounds.bottom - ((this.bounds.height() / 30.0f) * 3.0f));
        this.textPath.lineTo(this.bounds.right, this.bounds.bottom - ((this.bounds.height() / 30.0f) * 3.0f));
        canvas.drawTextOnPath(this.monthSecond.toUpperCase(), this.textPath, 0.0f, (((this.bounds.width() / 40.0f) + (this.bounds.height() / 30.0f)) * 1.5f) / 3.0f, this.textPaint);
        this.textPaint.setTextAlign(Paint.Align.RIGHT);
        this.textPath.reset();
        this.textPath.moveTo(this.bounds.left, this.bounds.bottom - ((this.bounds.height() / 30.0f) * 3.0f));
        this.textPath.lineTo(this.bounds.right - ((this.bounds.width() / 40.0f) * 5.0f), this.bounds.bottom - ((this.bounds.height() / 30.0f) * 3.0f));
        canvas.drawTextOnPath(this.monthThird.toUpperCase(), this.textPath, 0.0f, (((this.bounds.width() / 40.0f) + (this.bounds.height() / 30.0f)) * 1.5f) / 3.0f, this.textPaint);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPath.reset();
        // The weekday row repeats the month layout on a baseline 3.5 height-thirtieths below top.
        this.textPath.moveTo(this.bounds.left + ((this.bounds.width() / 40.0f) * 5.0f), this.bounds.top + ((this.bounds.height() / 30.0f) * 3.5f));
        this.textPath.lineTo(this.bounds.right, this.bounds.top + ((this.bounds.height() / 30.0f) * 3.5f));
        canvas.drawTextOnPath(this.weekdayFirst.toUpperCase(), this.textPath, 0.0f, (((this.bounds.width() / 40.0f) + (this.bounds.height() / 30.0f)) * 1.5f) / 3.0f, this.textPaint);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPath.reset();
        this.textPath.moveTo(this.bounds.left, this.bounds.top + ((this.bounds.height() / 30.0f) * 3.5f));
        this.textPath.lineTo(this.bounds.right, this.bounds.top + ((this.bounds.height() / 30.0f) * 3.5f));
        canvas.drawTextOnPath(this.weekdaySecond.toUpperCase(), this.textPath, 0.0f, (((this.bounds.width() / 40.0f) + (this.bounds.height() / 30.0f)) * 1.5f) / 3.0f, this.textPaint);
        this.textPaint.setTextAlign(Paint.Align.RIGHT);
        this.textPath.reset();
        this.textPath.moveTo(this.bounds.left, this.bounds.top + ((this.bounds.height() / 30.0f) * 3.5f));
        this.textPath.lineTo(this.bounds.right - ((this.bounds.width() / 40.0f) * 5.0f), this.bounds.top + ((this.bounds.height() / 30.0f) * 3.5f));
        canvas.drawTextOnPath(this.weekdayThird.toUpperCase(), this.textPath, 0.0f, (((this.bounds.width() / 40.0f) + (this.bounds.height() / 30.0f)) * 1.5f) / 3.0f, this.textPaint);
        drawOverlay(canvas);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // In edit mode, events go to the base view's handling and nothing below runs.
        if (Launcher.instance.getWorkspace().getInEditMode()) {
            return super.onTouch(view, motionEvent);
        }
        int action = motionEvent.getAction();
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP; other actions are ignored. Every path except
        // edit mode returns false.
        if (action != 0) {
            if (action == 1) {
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                // Opens the calendar only when WidgetUtils.isTap accepts the down and up points
                // and the down point lies strictly inside bounds. A press on the edge, e.g. touchX
                // equal to bounds.left, does nothing.
                if (!WidgetUtils.isTap(this.touchX, x, this.touchY, y, false, false) || this.touchX <= this.bounds.left || this.touchX >= this.bounds.right || this.touchY <= this.bounds.top || this.touchY >= this.bounds.bottom) {
                    return false;
                }
                WidgetUtils.openCalendar();
            }
            return false;
        }
        this.touchX = motionEvent.getX();
        this.touchY = motionEvent.getY();
        return false;
    }
}
