/*
 * Draws a fixed greeting: a bold, widely spaced WELCOME across the top and a large BACK below it,
 * with B and CK as gray outlines and the A between them filled in an accent color. There is no
 * touch listener, ticker or changing state; the text never changes, and the layout is recomputed
 * from the view size on each draw.
 */
package app.widget2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

import drawing.DrawingSteps;

import layout.LayoutMath;

import common.AppInfo;

import geometry.GeometryUtils;
import widget.BaseWidgetView;
import widget.WidgetType;

public final class WelcomeView extends BaseWidgetView {

    public final TextPaint textPaint;

    public final Path path;

    /**
     * Both faces are loaded once in the constructor; boldTypeface is the first asset font with
     * style 1 (bold).
     */
    public final Typeface boldTypeface;
    public final Typeface outlineTypeface;

    public final RectF contentRect;

    public WelcomeView(Context context, AppInfo appInfo, boolean editable) {
        super(context, appInfo);
        new Paint(1);
        this.textPaint = new TextPaint(1);
        this.path = new Path();
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp6.ttf");
        this.outlineTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp9.ttf");
        this.boldTypeface = Typeface.create(typeface, 1);
        this.contentRect = new RectF();
    }

    @Override
    public final void initWidgetType() {
        this.widgetType = WidgetType.CUSTOMVIEW;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF bounds = this.frame;
        bounds.set(0.0f, 0.0f, getWidth(), getHeight());
        RectF rect = this.contentRect;
        // The content area keeps a 5% left margin, and every text size scales with its height.
        rect.left = bounds.width() * 0.05f;
        rect.top = 0.0f;
        rect.right = DrawingSteps.offsetByWidth(bounds, 0.9f, rect.left);
        rect.bottom = LayoutMath.addHeightPercent(bounds, 9.0f, 10.0f, rect.top);
        TextPaint textPaint = this.textPaint;
        textPaint.setColor(-16777216);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize((rect.height() * 16.0f) / 100.0f);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(Typeface.create(this.boldTypeface, 1));
        textPaint.setLetterSpacing(0.2f);
        Path path = this.path;
        path.reset();
        path.moveTo(GeometryUtils.offsetByWidthPercent(rect, 2.0f, 100.0f, rect.left), rect.top);
        path.lineTo(rect.right, rect.top);
        // WELCOME sits just under the top edge because its vertical offset equals its own text
        // size, 16% of the area height.
        canvas.drawTextOnPath("WELCOME", path, 0.0f, (rect.height() * 16.0f) / 100.0f, textPaint);
        textPaint.setLetterSpacing(0.075f);
        path.reset();
        path.moveTo(rect.left, rect.bottom);
        path.lineTo(rect.right, rect.bottom);
        textPaint.setTypeface(Typeface.create(this.outlineTypeface, 1));
        textPaint.setStyle(Paint.Style.STROKE);
        // Outline letters are stroked at 1/150 of the area width, e.g. 3 px for a 450 px wide
        // area.
        textPaint.setStrokeWidth(rect.width() / 150.0f);
        textPaint.setColor(-12303292);
        textPaint.setTextSize((rect.height() * 96.0f) / 100.0f);
        // B starts at the path start, the filled A at 24.25% of the width and CK further along.
        // All three are lifted by 6% of the height above the bottom edge, so the separate draws
        // read as one word.
        canvas.drawTextOnPath("B", path, 0.0f, (-(rect.height() * 6.0f)) / 100.0f, textPaint);
        canvas.drawTextOnPath("CK", path, GeometryUtils.widthPercent(rect, 48.0f, 100.0f), (-(rect.height() * 6.0f)) / 100.0f, textPaint);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor("#ef6b4e"));
        canvas.drawTextOnPath("A", path, (rect.width() * 24.25f) / 100.0f, (-(rect.height() * 6.0f)) / 100.0f, textPaint);
        drawOverlay(canvas);
    }
}
