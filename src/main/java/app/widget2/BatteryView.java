/*
 * Draws a battery widget: the word BATTERY and the charge percentage, rotated to read upward,
 * beside a vertical gauge whose dark part grows with the level and is capped by a dot. A
 * battery-change callback re-reads the level through WidgetUtils and repaints only while the
 * attached flag is set. Attaching sets that flag and schedules a ClockTicker; detaching clears it.
 * A tap whose down point falls inside the gauge area opens battery settings, while edit mode hands
 * touches to the base widget. Preview instances show a fixed 70% and take no touches.
 */
package app.widget2;

import android.content.Context;
import android.graphics.Canvas;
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

import layout.LayoutMath;

import common.AppInfo;
import common.WidgetUtils;

import geometry.GeometryUtils;
import widget.BaseWidgetView;
import widget.WidgetType;
import listeners.TypefaceListener;

public final class BatteryView extends BaseWidgetView implements TypefaceListener {
    /**
     * Charge percentage drawn as text and used to scale the gauge fill, so values are read on a 0
     * to 100 scale.
     */
    public int level;
    /**
     * Coordinates of the last ACTION_DOWN; they feed both the isTap movement check and the hit
     * test against batteryRect.
     */
    public float downY;
    public final Paint paint;
    public final TextPaint textPaint;
    /**
     * Rebuilt on every draw and read by onTouch, so the hit area follows the last drawn layout;
     * before the first draw it is all zeros and no tap can fall strictly inside it.
     */
    public final RectF batteryRect;
    public final Path path;
    public Typeface typeface;
    public final boolean preview;
    public final Context context;
    /**
     * Fill length from the most recent draw; only onDraw writes it.
     */
    public float levelHeight;
    public float downX;
    /**
     * True only between attach and detach of a non-preview view; while false, callbacks update
     * state without asking for a redraw.
     */
    public boolean attached = false;

    public BatteryView(Context context, AppInfo appInfo, boolean editable, boolean preview) {
        super(context, appInfo);
        this.context = context;
        this.preview = preview;
        this.paint = new Paint(1);
        this.textPaint = new TextPaint(1);
        this.path = new Path();
        this.batteryRect = new RectF();
        this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp6.ttf");
        // In preview mode a fixed sample level is shown and touches are not handled.
        if (preview) {
            this.level = 70;
            return;
        }
        setOnTouchListener(this);
    }

    @Override
    public final void onTypefaceChanged(Typeface typeface) {
        this.typeface = typeface;
        if (this.attached) {
            invalidate();
        }
    }

    @Override
    public final void onBatteryChanged() {
        this.level = (int) WidgetUtils.getBatteryLevel(this.context);
        if (this.attached) {
            invalidate();
        }
    }

    @Override
    public final void initWidgetType() {
        this.widgetType = WidgetType.BATTERY;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.preview) {
            return;
        }
        this.attached = true;
        // Schedules a ClockTicker built with this view and code 2 after 350 ms, on a Handler bound
        // to the calling thread's looper (the UI thread for attach callbacks).
        new Handler().postDelayed(new ClockTicker(this, 2), 350L);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cleared before the base detach so later callbacks stop requesting redraws.
        this.attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF bounds = this.frame;
        // The frame is reset to the current view size on each draw, so the layout follows size
        // changes without a separate hook.
        bounds.set(0.0f, 0.0f, getWidth(), getHeight());
        RectF rect = this.batteryRect;
        rect.left = 0.0f;
        rect.top = LayoutMath.heightPercent(bounds, 10.0f, 100.0f);
        rect.right = DrawingSteps.offsetByWidth(bounds, 0.5f, rect.left);
        rect.bottom = LayoutMath.addHeightPercent(bounds, 90.0f, 100.0f, rect.top);
        TextPaint textPaint = this.textPaint;
        textPaint.setColor(-16777216);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize((rect.height() * 7.0f) / 100.0f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Style 1 is Typeface.BOLD; a bold face is derived on every draw from whatever typeface
        // onTypefaceChanged last supplied.
        textPaint.setTypeface(Typeface.create(this.typeface, 1));
        textPaint.setLetterSpacing(0.1f);
        Path path = this.path;
        path.reset();
        // The path runs from bottom to top at one x, so text placed on it reads upward; BATTERY
        // starts at the path start and the percentage is drawn further along the same path.
        path.moveTo(GeometryUtils.offsetByWidthPercent(rect, 20.0f, 100.0f, rect.centerX()), rect.bottom);
        path.lineTo(GeometryUtils.offsetByWidthPercent(rect, 20.0f, 100.0f, rect.centerX()), rect.top);
        canvas.drawTextOnPath("BATTERY", path, 0.0f, 0.0f, textPaint);
        canvas.drawTextOnPath(LayoutMath.appendToString(new StringBuilder(), this.level, "%"), path, LayoutMath.heightPercent(rect, 39.0f, 100.0f), 0.0f, textPaint);
        Paint paint = this.paint;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(-12303292);
        paint.setStrokeWidth((rect.width() * 10.0f) / 100.0f);
        // The background track is drawn first in gray, then the dark fill is painted over it from
        // the same bottom point.
        canvas.drawLine(rect.centerX(), LayoutMath.addHeightPercent(rect, 47.0f, 100.0f, rect.centerY()), rect.centerX(), LayoutMath.addHeightPercent(rect, 26.0f, 100.0f, rect.centerY()), paint);
        // Fill length scales linearly with level: if the 21 percent helper yields 42 px, a level
        // of 70 gives 42 * 70 / 100 = 29.4 px, and a level of 0 leaves only the track visible.
        float fillLength = (LayoutMath.heightPercent(rect, 21.0f, 100.0f) * this.level) / 100.0f;
        this.levelHeight = fillLength;
        paint.setColor(-16777216);
        canvas.drawLine(rect.centerX(), LayoutMath.addHeightPercent(rect, 47.0f, 100.0f, rect.centerY()), rect.centerX(), LayoutMath.addHeightPercent(rect, 47.0f, 100.0f, rect.centerY()) - fillLength, paint);
        paint.setStyle(Paint.Style.FILL);
        // The dot's center is derived from the top end of the fill, so it moves up as the level
        // rises.
        canvas.drawCircle(rect.centerX(), GeometryUtils.offsetByWidthPercent(rect, 15.0f, 100.0f, LayoutMath.addHeightPercent(rect, 47.0f, 100.0f, rect.centerY()) - fillLength), GeometryUtils.widthPercent(rect, 15.0f, 100.0f), paint);
        drawOverlay(canvas);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // In edit mode every touch goes to the base widget, so taps never open settings.
        if (Launcher.instance.getWorkspace().getInEditMode()) {
            return super.onTouch(view, motionEvent);
        }
        int action = motionEvent.getAction();
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP; the down point is remembered, and the up
        // point only serves the isTap movement check.
        if (action == 0) {
            this.downX = motionEvent.getX();
            this.downY = motionEvent.getY();
            return false;
        } else if (action == 1 && WidgetUtils.isTap(this.downX, motionEvent.getX(), this.downY, motionEvent.getY(), false, false)) {
            float touchX = this.downX;
            RectF rect = this.batteryRect;
            // Bounds are strict, so a down point exactly on an edge of the gauge rect is ignored.
            if (!(touchX > rect.left && touchX < rect.right)) {
                return false;
            }
            float touchY = this.downY;
            if (!(touchY > rect.top && touchY < rect.bottom)) {
                return false;
            }
            WidgetUtils.openBatterySettings(this.context);
            // Outside edit mode every branch returns false, so this listener never claims the
            // event.
            return false;
        } else {
            return false;
        }
    }

    @Override
    public final void onLabelChanged(String dayPhase) {
    }
}
