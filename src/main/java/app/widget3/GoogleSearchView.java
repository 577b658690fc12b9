/*
 * Draws a round search badge: a dark grey disc, a thin half-transparent grey ring, a four-colour G
 * built from arcs, and "SEARCH" and "OK GOOGLE" captions above and below. It keeps no state beyond
 * geometry recomputed in onDraw, and its attach and detach overrides only defer to the base class.
 * A non-preview view gets a touch listener, and a tap starting inside the bounds calls
 * WidgetUtils.openSearch unless the workspace is in edit mode.
 */
package app.widget3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import drawing.DrawingSteps;
import com.timeflow.timevistalauncher.Launcher;

import common.AppInfo;
import common.WidgetUtils;
import drawing.GeometryHelper;
import layout.LayoutMath;
import widget.BaseWidgetView;
import widget.WidgetType;

public final class GoogleSearchView extends BaseWidgetView {
    public final TextPaint textPaint;
    public final Paint fillPaint;
    public float downX;
    public float downY;
    public final RectF bounds;
    public float centerX;
    public float centerY;
    public final Typeface typeface;
    public final String[] colors;
    public final RectF arcBounds;
    public final Path arcPath;

    public GoogleSearchView(Context context, AppInfo appInfo, boolean mini, boolean preview) {
        super(context, appInfo);
        this.context = context;
        fillPaint = new Paint(1);
        arcPath = new Path();
        arcBounds = new RectF();
        bounds = new RectF();
        // Initial centre values come from frame and the base class scale; onDraw overwrites both
        // before they are used.
        centerX = frame.centerX() - (scale * 10.0f);
        centerY = frame.centerY();
        textPaint = new TextPaint(1);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp9.ttf");
        colors = new String[]{"#4d4d4d", "#254327", "#808c8c8c", "#ea4335", "#fbbc05", "#34a853", "#4285f4", "#000000"};
        if (!preview) {
            setOnTouchListener(this);
        }
    }

    @Override
    public final void initWidgetType() {
        widgetType = WidgetType.CUSTOMVIEW;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rectF = frame;
        rectF.set(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
        // Bounds leave a 1% margin at left and top; right and bottom come from helpers given 0.98
        // of the frame.
        bounds.left = rectF.width() * 0.01f;
        bounds.top = rectF.height() * 0.01f;
        bounds.right = DrawingSteps.offsetByWidth(rectF, 0.98f, bounds.left);
        bounds.bottom = LayoutMath.offsetByHeight(rectF, 0.98f, bounds.top);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setColor(-65536);
        fillPaint.setStrokeWidth(4.0f);
        fillPaint.setColor(-65536);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeWidth(4.0f);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor(colors[0]));
        // Disc radius is 22% of the bounds' height.
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), LayoutMath.heightPercent(bounds, 22.0f, 100.0f), fillPaint);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeWidth((bounds.height() * 1.0f) / 100.0f);
        fillPaint.setColor(Color.parseColor(colors[2]));
        // The ring has radius 32% of the height and a stroke 1% of the height; its colour's
        // leading "80" byte is alpha, so it is half transparent.
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), LayoutMath.heightPercent(bounds, 32.0f, 100.0f), fillPaint);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeWidth((bounds.height() * 5.0f) / 100.0f);
        centerX = bounds.centerX();
        centerY = bounds.centerY();
        // The G has radius 13% of the height, drawn with a stroke 5% of the height.
        float radius = LayoutMath.heightPercent(bounds, 13.0f, 100.0f);
        arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        // Multi-coloured "G" logo drawn from arcs
        fillPaint.setColor(Color.parseColor(colors[3]));
        // Arc angles run clockwise from three o'clock and a negative sweep runs back
        // counter-clockwise: red covers 310 to 210, yellow 210 to 150 and green 150 to 50, leaving
        // 310 to 360 at the upper right open as the mouth of the G.
        canvas.drawArc(arcBounds, 310.0f, -100.0f, false, fillPaint);
        fillPaint.setColor(Color.parseColor(colors[4]));
        canvas.drawArc(arcBounds, 210.0f, -60.0f, false, fillPaint);
        fillPaint.setColor(Color.parseColor(colors[5]));
        canvas.drawArc(arcBounds, 150.0f, -100.0f, false, fillPaint);
        fillPaint.setColor(Color.parseColor(colors[6]));
        arcPath.reset();
        // Blue runs from 50 back to -0.5, just past three o'clock, and the line into the centre
        // then draws the G's crossbar.
        arcPath.arcTo(arcBounds, 50.0f, -50.5f);
        arcPath.lineTo(centerX, centerY);
        canvas.drawPath(arcPath, fillPaint);
        // Captions use text 8% of the bounds' height, centred on paths spanning the bounds 8%
        // below the top and 8% above the bottom; the offset of a third of the text size lowers
        // each baseline.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize((bounds.height() * 8.0f) / 100.0f);
        textPaint.setColor(Color.parseColor(colors[0]));
        textPaint.setTypeface(typeface);
        arcPath.reset();
        arcPath.moveTo(bounds.left, LayoutMath.addHeightPercent(bounds, 8.0f, 100.0f, bounds.top));
        arcPath.lineTo(bounds.right, LayoutMath.addHeightPercent(bounds, 8.0f, 100.0f, bounds.top));
        canvas.drawTextOnPath("SEARCH", arcPath, 0.0f, ((bounds.height() * 8.0f) / 100.0f) / 3.0f, textPaint);
        arcPath.reset();
        arcPath.moveTo(bounds.left, GeometryHelper.subtractHeightPercent(bounds, 8.0f, 100.0f, bounds.bottom));
        arcPath.lineTo(bounds.right, GeometryHelper.subtractHeightPercent(bounds, 8.0f, 100.0f, bounds.bottom));
        canvas.drawTextOnPath("OK GOOGLE", arcPath, 0.0f, ((bounds.height() * 8.0f) / 100.0f) / 3.0f, textPaint);
        drawOverlay(canvas);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (Launcher.instance.getWorkspace().getInEditMode()) {
            return super.onTouch(view, motionEvent);
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_UP:
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                // The tap must be accepted by isTap and start strictly inside the last drawn
                // bounds; false is returned so the event is not consumed.
                if (WidgetUtils.isTap(downX, x, downY, y, false, false) && downX > bounds.left && downX < bounds.right && downY > bounds.top && downY < bounds.bottom) {
                    WidgetUtils.openSearch();
                    break;
                }
        }
        return false;
    }
}
