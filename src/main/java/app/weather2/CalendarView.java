/*
 * Draws a vertical calendar strip. The month name runs upward along the right edge, the day number
 * sits in red at the month's lower end, and the weekday runs upward beside it. Translucent yellow
 * blocks fill the space below and above. onDateChanged refreshes the three strings from
 * WidgetUtils.formatDate and redraws only while scheduled is true, which is set on attach for
 * non-preview views and cleared on detach. Preview instances show fixed sample text and set no
 * touch listener. Other instances open the calendar on a tap in the middle of the strip outside
 * edit mode.
 */
package app.weather2;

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
import layout.LayoutMath;
import listeners.TimeListener;
import drawing.GeometryHelper;
import common.AppInfo;
import common.WidgetUtils;

public final class CalendarView extends BaseWidgetView implements TimeListener {

    public final boolean preview;
    /**
     * These start empty, so a non-preview view draws no text until onDateChanged runs.
     */
    public String month = "";
    public String day = "";
    public String weekday = "";
    public final Paint highlightPaint;
    public final RectF bounds;
    public final RectF viewRect = this.frame;
    public final TextPaint textPaint;
    public final Typeface typeface;
    public float lineHeight;
    public final Path path;


    public CalendarView(Context context, AppInfo appInfo, boolean isPreview, boolean preview) {
        super(context, appInfo);
        this.preview = preview;
        this.context = context;
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.path = new Path();
        this.bounds = new RectF();
        this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp6.ttf");
        // Preview returns before the touch listener is set, so it never reacts to taps.
        if (preview) {
            day = "15";
            month = "December";
            weekday = "Wednesday";
            return;
        }
        setOnTouchListener(this);
    }

    @Override
    public final void onLabelChanged(String dayPhase) {

    }

    @Override
    public final void onTypefaceChanged(Typeface font) {

    }

    @Override
    public final void onDateChanged() {
        // Passes date-format patterns for the full month name, the two-digit day and the full
        // weekday name.
        month = WidgetUtils.formatDate("MMMM");
        day = WidgetUtils.formatDate("dd");
        weekday = WidgetUtils.formatDate("EEEE");
        if (scheduled) {
            invalidate();
        }
    }

    @Override
    public final void initWidgetType() {
        widgetType = WidgetType.CALENDER;
    }

    public boolean scheduled = false;

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!preview) {
            // Set before the post, so later onDateChanged calls redraw the view.
            scheduled = true;
            new Handler().postDelayed(new WeatherTask(this, 5), 350L);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        scheduled = false;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        viewRect.set(0, 0, getWidth(), getHeight());

        // The strip starts at 20% of the width and just below the top, e.g. a 300x600 view gives
        // left 60 and top 6.
        bounds.left = viewRect.width() * 0.20f;
        bounds.top = viewRect.height() * 0.01f;
        bounds.right = DrawingSteps.offsetByWidth(viewRect, 0.6F, bounds.left);
        bounds.bottom = LayoutMath.offsetByHeight(viewRect, 0.98F, bounds.top);

        // Spacing unit of one sixtieth of the strip height, e.g. 10px for a 600px strip.
        lineHeight = bounds.height() / 60.0f;

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);

        textPaint.setTypeface(typeface);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(bounds.height() * 6 / 100);
        // Short names get wider letter spacing: "May" gets 0.6 em, "December" gets 0.3 em.
        if (month.length() <= 5) {
            textPaint.setLetterSpacing(0.6f);
        } else {
            textPaint.setLetterSpacing(0.3f);
        }
        // Month name is drawn vertically along the right edge
        path.reset();
        // The path runs from bottom to top, so the text reads upward, and centre alignment places
        // its middle at the strip's vertical centre.
        path.moveTo(DrawingSteps.subtractWidthPercent(bounds, 2, 100, bounds.right), bounds.bottom);
        path.lineTo(DrawingSteps.subtractWidthPercent(bounds, 2, 100, bounds.right), bounds.top);
        canvas.drawTextOnPath(month.toUpperCase(), path, 0.0f, 0.0f, textPaint);

        // Measured after size and spacing are set; half this length below the centre marks the
        // month's lower end, which anchors the day, the weekday and both highlight blocks.
        float monthTextWidth = textPaint.measureText(month.toUpperCase());

        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(bounds.height() * 4 / 100);
        textPaint.setColor(Color.RED);
        textPaint.setLetterSpacing(0f);
        path.reset();
        // The day baseline sits at the month's lower end, nudged up by 0.5% of the height.
        path.moveTo(GeometryUtils.offsetByWidthPercent(bounds, 2, 100, bounds.left), GeometryHelper.subtractHeightPercent(bounds, 0.5f, 100.0f, bounds.centerY() + monthTextWidth / 2.0f));
        path.lineTo(DrawingSteps.subtractWidthPercent(bounds, 2, 100, bounds.right), GeometryHelper.subtractHeightPercent(bounds, 0.5f, 100.0f, bounds.centerY() + monthTextWidth / 2.0f));
        canvas.drawTextOnPath(day, path, 0.0f, 0.0f, textPaint);

        float dayTextWidth = textPaint.measureText(day);

        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(bounds.height() * 2.5f / 100);
        textPaint.setColor(Color.WHITE);
        if (month.length() <= 6) {
            textPaint.setLetterSpacing(0.5f);
        } else {
            textPaint.setLetterSpacing(0.3f);
        }
        path.reset();
        // The weekday path starts one day-width above the month's lower end and runs upward; left
        // alignment starts the text at that point.
        path.moveTo(DrawingSteps.subtractWidthPercent(bounds, 25, 100, bounds.centerX()), bounds.centerY() + monthTextWidth / 2.0f - dayTextWidth);
        path.lineTo(DrawingSteps.subtractWidthPercent(bounds, 25, 100, bounds.centerX()), bounds.top);
        canvas.drawTextOnPath(weekday.toUpperCase(), path, 0.0f, 0.0f, textPaint);

        float weekdayTextWidth = textPaint.measureText(weekday.toUpperCase());


        highlightPaint.setColor(Color.parseColor("#60FFFF00"));
        highlightPaint.setStyle(Paint.Style.FILL);

        // The lower block covers from half a spacing unit below the month's end down to the strip
        // bottom.
        canvas.drawRect(bounds.left, bounds.centerY() + monthTextWidth / 2.0f + lineHeight / 2.0f, bounds.right, bounds.bottom, highlightPaint);

        float remainingHeight = LayoutMath.addScaled(lineHeight, 5, 2, weekdayTextWidth);
        // If the month text is longer than this value, the upper block starts half a unit above
        // the month's top end; otherwise it starts at the month's lower end moved up by the
        // weekday length and three spacing units. Both blocks reach bounds.top.
        if (monthTextWidth > remainingHeight) {
            canvas.drawRect(bounds.left, bounds.centerY() - monthTextWidth / 2.0f - lineHeight / 2.0f, bounds.right, bounds.top, highlightPaint);
        } else {
            canvas.drawRect(bounds.left, bounds.centerY() + monthTextWidth / 2.0f - lineHeight * 3.0f - weekdayTextWidth, bounds.right, bounds.top, highlightPaint);
        }
        drawOverlay(canvas);

    }

    public float downX, downY;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Edit mode defers to the base class.
        if (Launcher.instance.getWorkspace().getInEditMode()) {
            return super.onTouch(view, event);
        }
        // Every branch returns false, so this listener never consumes the event.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stored for the tap check on the later ACTION_UP.
                downX = event.getX();
                downY = event.getY();
                return false;
            case MotionEvent.ACTION_UP:
                final float upX = event.getX();
                final float upY = event.getY();
                // Only a release close to the press point in the middle half counts as a tap
                boolean sameAsDown = WidgetUtils.isTap(downX, upX, downY, upY, false, false);
                if (sameAsDown && downX > bounds.left && downX < bounds.right && downY > LayoutMath.offsetByHeight(bounds, 0.25F, bounds.top) && downY < bounds.bottom - bounds.height() * 0.25f) {
                    WidgetUtils.openCalendar();
                }
                return false;
        }
        return false;
    }
}
