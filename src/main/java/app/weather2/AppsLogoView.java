/*
 * Draws a fixed badge: a filled disc, a stroked arc with a horizontal tail, a small white mark and
 * the word "apps" in an asset font. All of it is laid out inside a sub-rectangle that is
 * recomputed from the view size on every onDraw. The paint, path and rectangle objects are created
 * once in the constructor and reused on every draw, so each drawing step resets or reconfigures
 * them before use. The view keeps no data state and sets no touch listener, and the base class
 * drawOverlay runs last.
 */
package app.weather2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

import drawing.DrawingSteps;

import geometry.GeometryUtils;
import widget.BaseWidgetView;
import widget.WidgetType;
import layout.LayoutMath;
import common.AppInfo;

public final class AppsLogoView extends BaseWidgetView {
    public final Path path;
    public final Paint paint;
    public final RectF bounds;
    /**
     * Holds the same RectF object as the base class frame, so setting it in onDraw also updates
     * frame.
     */
    public final RectF viewRect = this.frame;
    public final RectF arcBounds;
    public final TextPaint textPaint;
    public final Typeface typeface;
    public float startX;
    public float startY;
    public double angle;
    public float radius;

    public AppsLogoView(Context context, AppInfo appInfo, boolean isPreview) {
        super(context, appInfo);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        bounds = new RectF();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Loaded once per view from the app assets; onDraw only assigns it to textPaint before
        // drawing the word.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp20.ttf");
        arcBounds = new RectF();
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
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        viewRect.set(0, 0, getWidth(), getHeight());

        // The drawing area starts at 30% of the width and 10% of the height, e.g. a 400x200 view
        // gives left 120 and top 20; right and bottom come from the width and height helpers.
        bounds.left = viewRect.width() * 0.3f;
        bounds.top = viewRect.height() * 0.1f;
        bounds.right = DrawingSteps.offsetByWidth(viewRect, 0.7F, bounds.left);
        bounds.bottom = LayoutMath.offsetByHeight(viewRect, 0.8F, bounds.top);


        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(4.0f);

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2.0f);
        paint.setColor(Color.parseColor("#e4ad0a"));

        // The disc radius is 30% of the bounds height, and it is drawn while the style is still
        // FILL, so it comes out solid.
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), LayoutMath.heightPercent(bounds, 30, 100), paint);


        // The ring radius of 33% is slightly larger than the disc, so the stroked arc sits just
        // outside it; it is kept in a field because the text path below reuses it.
        radius = LayoutMath.heightPercent(bounds, 33, 100);
        arcBounds.set(bounds.centerX() - radius, bounds.centerY() - radius, bounds.centerX() + radius, bounds.centerY() + radius);

        paint.setStyle(Paint.Style.STROKE);


        // 75 degrees in radians
        angle = (Math.PI) * 75 / 180;
        // Start point of the tail on the ring, derived from the 75 degree angle and the ring
        // radius about the bounds centre.
        startX = (float) DrawingSteps.pointX(angle, radius, bounds.centerX());
        startY = (float) GeometryUtils.pointY(angle, radius, bounds.centerY());


        path.reset();
        // The tail begins two radii right of the centre at the same height as the start point, so
        // the first segment is horizontal.
        path.moveTo(bounds.centerX() + radius * 2, startY);
        path.lineTo(startX, startY);
        // arcTo without forceMoveTo joins the current point to the arc start with a straight line,
        // then sweeps 150 degrees clockwise from 15 degrees, which on screen runs under the centre
        // from lower right to lower left.
        path.arcTo(arcBounds, 15, 150);
        canvas.drawPath(path, paint);

        // Style stays STROKE and width stays 2px; only the colour changes for the white mark.
        paint.setColor(Color.WHITE);


        path.reset();
        path.moveTo(bounds.centerX(), LayoutMath.addHeightPercent(bounds, 11, 100, bounds.centerY()));
        path.lineTo(DrawingSteps.subtractWidthPercent(bounds, 36, 100, bounds.centerX()), LayoutMath.addHeightPercent(bounds, 11, 100, bounds.centerY()));
        // This second moveTo opens a separate subpath, so the mark is one line plus an open
        // two-segment stroke, all drawn by a single drawPath.
        path.moveTo(DrawingSteps.subtractWidthPercent(bounds, 30, 100, GeometryUtils.drawPathCenterX(canvas, path, paint, bounds)), bounds.centerY());
        path.lineTo(DrawingSteps.subtractWidthPercent(bounds, 37, 100, bounds.centerX()), LayoutMath.addHeightPercent(bounds, 11, 100, bounds.centerY()));
        path.lineTo(DrawingSteps.subtractWidthPercent(bounds, 30, 100, bounds.centerX()), LayoutMath.addHeightPercent(bounds, 22, 100, bounds.centerY()));
        canvas.drawPath(path, paint);


        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);

        textPaint.setTextSize(bounds.height() * 30.0f / 100.0f);

        // Right alignment ends the word at the path end, the centre plus two radii, which is the
        // same x where the tail line begins.
        textPaint.setTextAlign(Paint.Align.RIGHT);


        textPaint.setTypeface(typeface);
        path.reset();
        path.moveTo(GeometryUtils.offsetByWidthPercent(bounds, 5.0f, 100.0f, bounds.left), bounds.centerY());
        path.lineTo(bounds.centerX() + radius * 2, bounds.centerY());
        canvas.drawTextOnPath("apps", path, 0.0f, 0.0f, textPaint);


        // The paint is left in a red 4px stroke state when drawOverlay runs.
        paint.setStrokeWidth(4.0f);

        paint.setStyle(Paint.Style.STROKE);

        paint.setColor(Color.RED);

        drawOverlay(canvas);

    }

}
