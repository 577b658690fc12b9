/*
 * Draws a fixed assistant prompt: four filled coloured circles, a white rounded panel with a
 * three-point pointer, and a greeting in a bundled font, all sized as fractions of the view.
 * onDraw recomputes the shared bounds rectangle on every pass. onTouch then uses whatever bounds
 * the latest draw left behind to decide whether a tap opens the assistant. Paint, path and
 * typeface objects are created once in the constructor and reconfigured in each draw, so each draw
 * step sets the style it needs.
 */
package app.clock;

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

import layout.LayoutMath;

import widget.BaseWidgetView;
import widget.WidgetType;
import geometry.GeometryUtils;
import common.AppInfo;
import common.WidgetUtils;

public final class AssistantWidget extends BaseWidgetView {
    public final TextPaint textPaint;
    public final Paint paint;
    public final Path path;
    /**
     * Written by onDraw and read by onTouch. Until the first draw it is all zeros, so the strict
     * inside test in onTouch cannot pass and no tap opens anything.
     */
    public final RectF bounds;
    public final Typeface typeface;
    /**
     * Position of the last ACTION_DOWN. The ACTION_UP branch hit-tests this start point, not the
     * point where the finger lifted.
     */
    public float touchDownX, touchDownY;

    public AssistantWidget(Context context, AppInfo dataObj, boolean isMinimal, boolean isEditMode) {
        super(context, dataObj);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        path = new Path();
        // Typeface.createFromAsset throws if the font asset is missing, so construction fails
        // instead of falling back to a default font.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp6.ttf");
        bounds = new RectF();
        // In edit mode no listener is registered, so onTouch never receives events from this view.
        if (!isEditMode) setOnTouchListener(this);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        frame.set(0, 0, getWidth(), getHeight());

        // For a 400 by 200 view, left is 40 and top is 5.
        bounds.left = frame.width() * 0.100f;
        bounds.top = frame.height() * 0.025f;
        bounds.right = DrawingSteps.offsetByWidth(frame, 0.875f, bounds.left);
        bounds.bottom = LayoutMath.offsetByHeight(frame, 0.950f, bounds.top);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#3b68cc"));
        canvas.drawCircle(GeometryUtils.offsetByWidthPercent(bounds, 7f, 100f, bounds.left), LayoutMath.addHeightPercent(bounds, 13f, 100f, bounds.top), LayoutMath.heightPercent(bounds, 9f, 100f), paint);

        paint.setColor(Color.parseColor("#c74651"));
        canvas.drawCircle(GeometryUtils.offsetByWidthPercent(bounds, 16f, 100f, bounds.left), LayoutMath.addHeightPercent(bounds, 15f, 100f, bounds.top), LayoutMath.heightPercent(bounds, 5f, 100f), paint);

        paint.setColor(Color.parseColor("#cfaa1e"));
        canvas.drawCircle(GeometryUtils.offsetByWidthPercent(bounds, 16f, 100f, bounds.left), LayoutMath.addHeightPercent(bounds, 28f, 100f, bounds.top), LayoutMath.heightPercent(bounds, 6f, 100f), paint);

        paint.setColor(Color.parseColor("#30684b"));
        canvas.drawCircle(GeometryUtils.offsetByWidthPercent(bounds, 21f, 100f, bounds.left), LayoutMath.addHeightPercent(bounds, 11f, 100f, bounds.top), LayoutMath.heightPercent(bounds, 3f, 100f), paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(GeometryUtils.offsetByWidthPercent(bounds, 2f, 100f, bounds.left), LayoutMath.addHeightPercent(bounds, 12f, 100f, bounds.centerY()), DrawingSteps.subtractWidthPercent(bounds, 2f, 100f, bounds.right), DrawingSteps.subtractWidthPercent(bounds, 2f, 100f, bounds.bottom), GeometryUtils.widthPercent(bounds, 5f, 100f), GeometryUtils.widthPercent(bounds, 5f, 100f), paint);
        // The path is a shared field and must be reset before each shape. Otherwise points from
        // earlier frames would be joined into the pointer, and the pointer's points into the text
        // line.
        path.reset();
        path.moveTo(GeometryUtils.offsetByWidthPercent(bounds, 25f, 100f, bounds.left), bounds.centerY());
        path.lineTo(GeometryUtils.offsetByWidthPercent(bounds, 20f, 100f, bounds.left), LayoutMath.addHeightPercent(bounds, 12f, 100f, bounds.centerY()));
        path.lineTo(GeometryUtils.offsetByWidthPercent(bounds, 30f, 100f, bounds.left), LayoutMath.addHeightPercent(bounds, 12f, 100f, bounds.centerY()));
        // Returning to the first point closes the three-point outline. It is drawn with the white
        // fill paint still set from the panel.
        path.lineTo(GeometryUtils.offsetByWidthPercent(bounds, 25f, 100f, bounds.left), bounds.centerY());
        canvas.drawPath(path, paint);

        textPaint.setColor(Color.parseColor("#000000"));
        textPaint.setStyle(Paint.Style.FILL);
        // Text size is 15% of bounds height, so a bounds 190 px tall gives 28.5.
        textPaint.setTextSize((bounds.height() * 15f) / 100f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(typeface);
        path.reset();
        // The text line runs across the vertical centre, inset at each end by the inherited scale
        // value. With centre alignment the greeting sits midway between those ends.
        path.moveTo(bounds.left + scale, bounds.centerY());
        path.lineTo(bounds.right - scale, bounds.centerY());
        // A positive vertical offset of 35% of bounds height moves the greeting below the centre
        // line.
        canvas.drawTextOnPath("Hi, how can i help you?", path, 0, (bounds.height() * 35f) / 100f, textPaint);
        drawOverlay(canvas);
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

    // A tap that starts inside the widget bounds opens the assistant.
    @Override
    public final boolean onTouch(View view, MotionEvent ev) {
        // While the workspace is in edit mode, the event goes to the base class handling, so no
        // tap can launch the assistant.
        if (Launcher.instance.getWorkspace().getInEditMode()) return super.onTouch(view, ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                break;

            case MotionEvent.ACTION_UP:
                var x = ev.getX();
                var y = ev.getY();
                if (WidgetUtils.isTap(touchDownX, x, touchDownY, y, false, false) && touchDownX > bounds.left && touchDownX < bounds.right && touchDownY > bounds.top && touchDownY < bounds.bottom) {
                    WidgetUtils.openAssistant();
                }
        }
        // Returning false leaves the event unconsumed, so the view's own onTouchEvent still runs.
        return false;
    }
}
