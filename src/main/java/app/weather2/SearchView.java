/*
 * Draws a search widget: three translucent concentric circles near the top right with a logo at
 * their centre, the text "search ..." right-aligned below them, and a search icon just left of
 * that text. The centerX, centerY and radius fields are used first for the circles and logo, then
 * recomputed for the icon, so the logo must be drawn before they change. Non-preview views open
 * search on a tap inside the bounds outside edit mode, and preview views set no touch listener.
 */
package app.weather2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import drawing.DrawingSteps;
import com.timeflow.timevistalauncher.Launcher;
import com.timeflow.timevistalauncher.R;

import geometry.GeometryUtils;
import widget.BaseWidgetView;
import widget.WidgetType;
import layout.LayoutMath;
import androidx.core.content.res.ResourcesCompat;
import common.AppInfo;
import common.WidgetUtils;

public final class SearchView extends BaseWidgetView {
    public final Path path;
    public final Paint paint;
    public final RectF bounds;
    public final RectF viewRect = this.frame;
    public final TextPaint textPaint;
    public float centerX, centerY, radius;
    public final Typeface typeface;
    /**
     * Both drawables may be null; onDraw skips whichever one is missing.
     */
    public final Drawable logo;
    public final Drawable searchIcon;

    public SearchView(Context context, AppInfo appInfo, boolean isPreview, boolean preview) {
        super(context, appInfo);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        bounds = new RectF();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp6.ttf");
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        logo = ResourcesCompat.getDrawable(resources, R.drawable.ic_google_logo_search, theme);

        searchIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.search, context.getTheme());

        // A preview view gets no touch listener and so never opens search.
        if (preview) {
            return;
        }
        this.setOnTouchListener(this);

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

        // Bounds are inset 1% from the left and top of the view, e.g. a 400x200 view gives left 4
        // and top 2.
        bounds.left = viewRect.width() * 0.01f;
        bounds.top = viewRect.height() * 0.01f;
        bounds.right = DrawingSteps.offsetByWidth(viewRect, 0.98F, bounds.left);
        bounds.bottom = LayoutMath.offsetByHeight(viewRect, 0.98F, bounds.top);


        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(4.0f);
        paint.setColor(Color.parseColor("#33FFFFFF"));
        paint.setStyle(Paint.Style.FILL);
        // The circle centre sits 25% of the width in from the right edge.
        centerX = DrawingSteps.subtractWidthPercent(bounds, 25, 100, bounds.right);
        centerY = GeometryUtils.offsetByWidthPercent(bounds, 25.f, 100.f, bounds.top);
        // Half-size of the logo square, 15% of the height, well inside the smallest circle at 41%.
        radius = LayoutMath.heightPercent(bounds, 15, 100);
        // Three concentric translucent circles behind the logo
        canvas.drawCircle(centerX, centerY, LayoutMath.heightPercent(bounds, 73, 100), paint);

        // Each smaller circle uses a lower alpha (0x33, then 0x26, then 0x1A) and is painted over
        // the larger ones, so the overlapping centre builds up more opacity.
        paint.setColor(Color.parseColor("#26FFFFFF"));
        canvas.drawCircle(centerX, centerY, LayoutMath.heightPercent(bounds, 58, 100), paint);
        paint.setColor(Color.parseColor("#1AFFFFFF"));
        canvas.drawCircle(centerX, centerY, LayoutMath.heightPercent(bounds, 41, 100), paint);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);

        textPaint.setTextSize(bounds.height() * 7.0f / 100.0f);
        textPaint.setTypeface(typeface);
        textPaint.setLetterSpacing(0.1f);
        // Right alignment ends the text at bounds.right; the path runs 25% of the height below the
        // circle centre.
        textPaint.setTextAlign(Paint.Align.RIGHT);
        path.reset();
        path.moveTo(bounds.centerX(), LayoutMath.addHeightPercent(bounds, 25.f, 100.f, centerY));
        path.lineTo(bounds.right, LayoutMath.addHeightPercent(bounds, 25.f, 100.f, centerY));
        canvas.drawTextOnPath("search ...", path, 0.0f, 0.0f, textPaint);

        if (logo != null) {
            // The logo is a square with sides twice the radius around the circle centre; the int
            // casts truncate its edges.
            logo.setBounds((int) (centerX - radius), (int) (centerY - radius), (int) (centerX + radius), (int) (centerY + radius));
            logo.draw(canvas);
        }

        // Measured with the size and spacing set above; the icon centre lands 8% of the width left
        // of where the right-aligned text begins.
        centerX = DrawingSteps.subtractWidthPercent(bounds, 8, 100, bounds.right - textPaint.measureText("search ..."));
        // This overwrites the circle centre, so no later step can reuse it.
        centerY = LayoutMath.addHeightPercent(bounds, 48.f, 100.f, bounds.top);
        // The icon half-size is 4% of the height, about 8px when the bounds are 200px high.
        radius = LayoutMath.heightPercent(bounds, 4, 100);
        if (searchIcon != null) {
            searchIcon.setBounds((int) (centerX - radius), (int) (centerY - radius), (int) (centerX + radius), (int) (centerY + radius));
            searchIcon.draw(canvas);
        }

        drawOverlay(canvas);

        // The paint ends in a red 4px stroke state after drawOverlay.
        paint.setColor(Color.parseColor("#FF0000"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4.0f);

    }

    public float downX, downY;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (Launcher.instance.getWorkspace().getInEditMode()) {
            return super.onTouch(view, event);
        }
        // Every branch outside edit mode returns false, so the event is never consumed here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press point is kept for the tap check on ACTION_UP.
                downX = event.getX();
                downY = event.getY();
                return false;
            case MotionEvent.ACTION_UP:
                final float upX = event.getX();
                final float upY = event.getY();
                // Only a release close to the press point inside the bounds counts as a tap
                boolean sameAsDown = WidgetUtils.isTap(downX, upX, downY, upY, false, false);
                // The press point, not the release, must lie inside the bounds.
                if (sameAsDown && downX > bounds.left && downX < bounds.right && downY > bounds.top && downY < bounds.bottom) {
                    WidgetUtils.openSearch();
                }
                return false;
        }
        return false;
    }
}
