/*
 * Home-screen widget with two side-by-side rounded panels: the left shows the time as HH:mm and
 * opens the clock when tapped, and the right shows a fixed search label and opens search. onTick
 * refreshes timeText and redraws while the view is attached. onDraw recomputes both panel
 * rectangles from the view size and draws each shape and its text with shared Paint, Path and
 * baselineY state. Compact views are previews fixed at 01:40 with no touch listener, and
 * non-compact views post a ClockTicker 350 ms after attach.
 */
package app.widget5;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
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

import java.util.Calendar;

import layout.LayoutMath;

import widget.BaseWidgetView;
import widget.WidgetType;

import listeners.Tickable;

import common.AppInfo;
import common.WidgetUtils;

public final class DigitalClockWidgetView extends BaseWidgetView implements Tickable {
    public final RectF leftBounds;
    public float touchDownY;
    public final boolean compact;
    public boolean attached = false;
    public final RectF rightBounds;
    public float touchDownX;
    public final TextPaint textPaint;
    /**
     * Corner rounding shared by both panel shapes. Its radius, frame.width() / 18 * 2, is taken
     * from frame once at construction, so resizing the view later does not change it.
     */
    public final CornerPathEffect cornerEffect;
    public final Paint paint;
    public final Path path;
    public final Typeface typeface;
    public String timeText = "";
    /**
     * Scratch y for the text line, set to the centre of whichever panel is being drawn.
     */
    public float baselineY;

    public DigitalClockWidgetView(Context context, AppInfo ai, boolean home, boolean compact) {
        super(context, ai);
        this.context = context;
        this.compact = compact;

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();

        leftBounds = new RectF();
        rightBounds = new RectF();

        typeface = Typeface.create(Typeface.createFromAsset(context.getAssets(), "fonts/tp20.ttf"), Typeface.BOLD);

        Calendar.getInstance();

        cornerEffect = new CornerPathEffect(frame.width() / 18 * 2);

        baselineY = frame.centerY();

        if (compact) {
            timeText = "01:40";
        } else {
            setOnTouchListener(this);
        }
    }

    @Override
    public final void onLabelChanged(String dayPhase) {
    }

    @Override
    public final void onTypefaceChanged(Typeface font) {
    }

    @Override
    public final void onTick() {
        // HH gives 24-hour time, so 1:40 pm shows as 13:40.
        timeText = WidgetUtils.formatDate("HH:mm");
        if (attached) {
            invalidate();
        }
    }

    @Override
    public final void initWidgetType() {
        widgetType = WidgetType.DIGITAL_CLOCK;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!compact) {
            // Only non-compact views mark themselves attached and post a ClockTicker built with
            // this view and 9, to run 350 ms later.
            attached = true;
            // delay task
            new Handler().postDelayed(new ClockTicker(this, 9), 350);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF widget = frame;
        widget.set(0f, 0f, getWidth(), getHeight());

        // Both panels are laid out from the view size on each draw. Both start 10% of the height
        // down; the left starts 1% of the width in and the right at 56% of the width. Each is
        // sized with 0.44 of the width and 0.7 of the height through the offset helpers.
        leftBounds.left = widget.width() * 0.01f;
        leftBounds.top = widget.height() * 0.1f;
        leftBounds.right = DrawingSteps.offsetByWidth(widget, 0.44f, leftBounds.left);
        leftBounds.bottom = LayoutMath.offsetByHeight(widget, 0.7f, leftBounds.top);

        rightBounds.left = widget.width() * 0.56f;
        rightBounds.top = widget.height() * 0.1f;
        rightBounds.right = DrawingSteps.offsetByWidth(widget, 0.44f, rightBounds.left);
        rightBounds.bottom = LayoutMath.offsetByHeight(widget, 0.7f, rightBounds.top);

        baselineY = leftBounds.centerY();

        paint.setColor(Color.parseColor("#b59bff"));
        paint.setStyle(Paint.Style.FILL);
        // The corner effect rounds the joints of the straight-edged path below, turning the inset
        // rectangle into a rounded panel.
        paint.setPathEffect(cornerEffect);

        path.reset();
        // The shape's corners sit 10% of the panel height in from the top and bottom, with small
        // horizontal insets from each side.
        path.moveTo(DrawingSteps.offsetByWidth(leftBounds, 0.005f, leftBounds.left), leftBounds.top + leftBounds.height() * 0.1f);
        path.lineTo(DrawingSteps.offsetBackByWidth(leftBounds, 0.01f, leftBounds.right), leftBounds.top + leftBounds.height() * 0.1f);
        path.lineTo(DrawingSteps.offsetBackByWidth(leftBounds, 0.01f, leftBounds.right), leftBounds.bottom - leftBounds.height() * 0.1f);
        path.lineTo(DrawingSteps.offsetBackByWidth(leftBounds, 0.01f, leftBounds.right), leftBounds.bottom - leftBounds.height() * 0.1f);
        path.lineTo(DrawingSteps.offsetByWidth(leftBounds, 0.005f, leftBounds.left), leftBounds.bottom - leftBounds.height() * 0.1f);
        path.close();
        canvas.drawPath(path, paint);

        // Letter spacing is measured in ems, so 0.1 adds a tenth of the text size between
        // characters; the text size is 30% of the panel height.
        textPaint.setLetterSpacing((float) 0.1);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#ffffff"));
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(leftBounds.height() * 0.3f);

        // draw time on path
        path.reset();
        // The path is reused: after the shape is drawn, it is reset to a horizontal line through
        // the panel centre, on which Align.CENTER centres the time.
        path.moveTo(leftBounds.left, baselineY);
        path.lineTo(leftBounds.right, baselineY);


        canvas.drawTextOnPath(timeText, path, 0, LayoutMath.heightPercent(leftBounds, 0.3f, 3), textPaint);

        // reset clears the colour, style, path effect and anti-alias flag, so each is set again
        // before the right panel is drawn.
        paint.reset();
        paint.setAntiAlias(true);

        baselineY = rightBounds.centerY();

        paint.setColor(Color.parseColor("#b59bff"));
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(cornerEffect);

        path.reset();

        // Mirror of the left panel's shape, with the same points but left and right swapped.
        path.moveTo(DrawingSteps.offsetBackByWidth(rightBounds, 0.005f, rightBounds.right), rightBounds.top + rightBounds.height() * 0.1f);
        path.lineTo(DrawingSteps.offsetByWidth(rightBounds, 0.01f, rightBounds.left), rightBounds.top + rightBounds.height() * 0.1f);
        path.lineTo(DrawingSteps.offsetByWidth(rightBounds, 0.01f, rightBounds.left), rightBounds.bottom - rightBounds.height() * 0.1f);
        path.lineTo(DrawingSteps.offsetByWidth(rightBounds, 0.01f, rightBounds.left), rightBounds.bottom - rightBounds.height() * 0.1f);
        path.lineTo(DrawingSteps.offsetBackByWidth(rightBounds, 0.005f, rightBounds.right), rightBounds.bottom - rightBounds.height() * 0.1f);
        path.close();
        canvas.drawPath(path, paint);

        textPaint.setLetterSpacing((float) 0.1);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#ffffff"));
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(rightBounds.height() * 0.3f);

        // draw search label on path
        path.reset();
        path.moveTo(rightBounds.left, baselineY);
        path.lineTo(rightBounds.right, baselineY);

        // A positive vOffset places the text below the line: for a panel height of 90, the label
        // sits 90 * 0.3 / 3 = 9 px below the centre.
        canvas.drawTextOnPath("Google", path, 0, rightBounds.height() * 0.3f / 3, textPaint);

        paint.reset();
        paint.setAntiAlias(true);

        // The overlay is drawn after both panels so it appears on top.
        drawOverlay(canvas);

    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Edit mode defers to the base class; every other branch returns false.
        if (Launcher.instance.getWorkspace().getInEditMode()) {
            return super.onTouch(v, event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                return false;
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();

                // Both hit tests use the down position, and the left panel is checked first; a tap
                // outside both panels does nothing.
                if (WidgetUtils.isTap(touchDownX, x, touchDownY, y, false, false)) {
                    if ((touchDownX > leftBounds.left && touchDownX < leftBounds.right)
                            && (touchDownY > leftBounds.top && touchDownY < leftBounds.bottom)) {
                        WidgetUtils.openClock(context);
                        return false;
                    }
                    if ((touchDownX > rightBounds.left && touchDownX < rightBounds.right)
                            && (touchDownY > rightBounds.top && touchDownY < rightBounds.bottom)) {
                        WidgetUtils.openSearch();
                        return false;
                    }
                }
            // ACTION_UP events that are not taps on a panel fall through to here.
            default:
                return false;
        }
    }
}
