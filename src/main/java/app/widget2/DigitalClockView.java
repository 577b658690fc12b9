/*
 * Draws a clock widget: a small tinted clock icon, the time as hour:minute with an optional AM/PM
 * suffix, a large good in an accent color, and a word for the part of the day below it. updateTime
 * refreshes the strings and the 24-hour hour value; onTick calls it and repaints only while
 * attached. onAttachedToWindow sets that flag and posts a delayed ClockTicker, and
 * onDetachedFromWindow clears it. onDraw picks morning, afternoon, evening or night from
 * hourOfDay, and a tap that starts inside the content rect opens the clock. Preview instances show
 * 12:10AM with morning.
 */
package app.widget2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;

import com.timeflow.timevistalauncher.Launcher;

import timing.ClockTicker;

import java.util.Locale;

import layout.LayoutMath;

import common.AppInfo;
import common.WidgetUtils;

import geometry.GeometryUtils;
import widget.BaseWidgetView;
import widget.WidgetType;
import listeners.Tickable;
import graphics.DrawableUtils;

public final class DigitalClockView extends BaseWidgetView implements Tickable {
    /**
     * Hour in 0 to 23 whatever the display format; only the choice of part-of-day word reads it.
     */
    public int hourOfDay;
    public final boolean preview;
    /**
     * Display strings start empty, so a draw before the first updateTime shows only the colon.
     */
    public String hour;
    public boolean attached;
    public final Drawable clockIcon;
    /**
     * Three faces loaded once: one for the time, one for the part-of-day word and one for good;
     * onTypefaceChanged never replaces them.
     */
    public final Typeface timeTypeface;
    public final Typeface periodTypeface;
    public final Path path;
    public final RectF contentRect;
    public final TextPaint textPaint;
    public final Typeface greetingTypeface;

    public String minute;

    public String amPm;

    public float downY;

    public float downX;

    public DigitalClockView(Context context, AppInfo appInfo, boolean editable, boolean preview) {
        super(context, appInfo);
        this.hour = "";
        this.minute = "";
        this.amPm = "";
        this.attached = false;
        this.context = context;
        this.preview = preview;
        this.timeTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp6.ttf");
        this.periodTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp12.ttf");
        this.greetingTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp9.ttf");
        new Paint(1);
        this.path = new Path();
        this.contentRect = new RectF();
        this.textPaint = new TextPaint();
        this.clockIcon = context.getResources().getDrawable(com.timeflow.timevistalauncher.R.drawable.clock);
        // In preview mode a fixed sample time is shown and touches are not handled.
        if (preview) {
            this.hour = "12";
            this.minute = "10";
            this.amPm = "AM";
            // Hour 5 falls in the morning band, matching the sample time.
            this.hourOfDay = 5;
            return;
        }
        setOnTouchListener(this);
    }

    /**
     * In 24-hour mode the suffix is cleared and hours use HH; otherwise the suffix comes from
     * pattern aa and hours use hh. hourOfDay is always parsed from HH, so 9 PM in a 12-hour
     * display still yields 21 and selects night.
     */
    public final void updateTime() {
        String hourPattern;
        if (DateFormat.is24HourFormat(this.context)) {
            this.amPm = "";
            hourPattern = "HH";
        } else {
            this.amPm = WidgetUtils.formatDate("aa");
            hourPattern = "hh";
        }
        this.hour = WidgetUtils.formatDate(hourPattern);
        this.minute = WidgetUtils.formatDate("mm");
        this.hourOfDay = Integer.parseInt(WidgetUtils.formatDate("HH"));
    }

    @Override
    public final void onTick() {
        // The strings are refreshed first so the repaint shows the new time.
        updateTime();
        if (this.attached) {
            invalidate();
        }
    }

    @Override
    public final void onTypefaceChanged(Typeface typeface) {
    }

    @Override
    public final void initWidgetType() {
        this.widgetType = WidgetType.DIGITAL_CLOCK;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.preview) {
            return;
        }
        this.attached = true;
        // Schedules a ClockTicker with this view and code 4 after 350 ms on a Handler for the UI
        // thread.
        new Handler().postDelayed(new ClockTicker(this, 4), 350L);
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
        // The content rect always equals the full view, so the tap target covers the whole widget.
        RectF rect = this.contentRect;
        rect.left = 0.0f;
        rect.top = 0.0f;
        rect.right = bounds.width() + 0.0f;
        rect.bottom = bounds.height() + rect.top;
        // The icon is inset by 1% of the width, e.g. (4, 4) in a 400 px wide view. Because
        // rect.left and rect.top are both 0, the same expressions give left == top and right ==
        // bottom, so the icon bounds are square whatever the height.
        int iconLeft = (int) ((rect.width() / 100.0f) + rect.left);
        int iconTop = (int) ((rect.width() / 100.0f) + rect.top);
        int iconRight = (int) GeometryUtils.offsetByWidthPercent(rect, 9.0f, 100.0f, rect.left);
        int iconBottom = (int) GeometryUtils.offsetByWidthPercent(rect, 9.0f, 100.0f, rect.top);
        Drawable drawable = this.clockIcon;
        drawable.setBounds(iconLeft, iconTop, iconRight, iconBottom);
        // Tinted on every draw to the same gray as the time text.
        DrawableUtils.setTint(drawable, -12303292);
        drawable.draw(canvas);
        TextPaint textPaint = this.textPaint;
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(-12303292);
        textPaint.setTypeface(Typeface.create(this.timeTypeface, 1));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize((rect.height() * 22.0f) / 100.0f);
        Path path = this.path;
        path.reset();
        // The time, good and part-of-day lines each get their own horizontal path (top edge,
        // vertical center, bottom edge) plus a vertical offset from it; the part-of-day word uses
        // a negative offset of 35% of the height, which lifts it above the bottom edge.
        path.moveTo(GeometryUtils.offsetByWidthPercent(rect, 10.0f, 100.0f, rect.left), rect.top);
        path.lineTo(rect.right, rect.top);
        // No space separates minute and suffix: 12, 10 and AM give 12:10AM, and 24-hour mode gives
        // just 12:10.
        canvas.drawTextOnPath(this.hour + ":" + this.minute + this.amPm.toUpperCase(Locale.ROOT), path, 0.0f, LayoutMath.heightPercent(rect, 28.0f, 100.0f), textPaint);
        textPaint.setTypeface(Typeface.create(this.periodTypeface, 1));
        textPaint.setTextSize((rect.height() * 95.0f) / 100.0f);
        textPaint.setColor(Color.parseColor("#666666"));
        path.reset();
        path.moveTo(GeometryUtils.offsetByWidthPercent(rect, 22.0f, 100.0f, rect.left), rect.bottom);
        path.lineTo(rect.right, rect.bottom);
        int currentHour = this.hourOfDay;
        // Bands are 5–11 morning, 12–16 afternoon and 17–19 evening; everything else, including
        // 0–4 and 20–23, is night. For example, hour 4 is night and hour 17 is evening.
        if (currentHour >= 5 && currentHour < 12) {
            canvas.drawTextOnPath("morning", path, 0.0f, (-(rect.height() * 35.0f)) / 100.0f, textPaint);
        } else if (currentHour >= 12 && currentHour < 17) {
            canvas.drawTextOnPath("afternoon", path, 0.0f, (-(rect.height() * 35.0f)) / 100.0f, textPaint);
        } else if (currentHour >= 17 && currentHour < 20) {
            canvas.drawTextOnPath("evening", path, 0.0f, (-(rect.height() * 35.0f)) / 100.0f, textPaint);
        } else {
            canvas.drawTextOnPath("night", path, 0.0f, (-(rect.height() * 35.0f)) / 100.0f, textPaint);
        }
        textPaint.setColor(Color.parseColor("#f16544"));
        textPaint.setTextSize((rect.height() * 40.0f) / 100.0f);
        textPaint.setTypeface(this.greetingTypeface);
        // Anti-aliasing is switched on here on the shared paint, which was created without the
        // flag.
        textPaint.setAntiAlias(true);
        path.reset();
        path.moveTo(GeometryUtils.offsetByWidthPercent(rect, 10.0f, 100.0f, rect.left), rect.centerY());
        path.lineTo(rect.right, rect.centerY());
        canvas.drawTextOnPath("good", path, 0.0f, (rect.height() * 10.0f) / 100.0f, textPaint);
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
            RectF rect = this.contentRect;
            // Only the down point is tested; since contentRect matches the view, any tap that
            // starts strictly inside the view opens the clock.
            if (!(touchX > rect.left && touchX < rect.right)) {
                return false;
            }
            float touchY = this.downY;
            if (!(touchY > rect.top && touchY < rect.bottom)) {
                return false;
            }
            WidgetUtils.openClock(this.context);
            return false;
        }
    }

    @Override
    public final void onLabelChanged(String dayPhase) {
    }
}
