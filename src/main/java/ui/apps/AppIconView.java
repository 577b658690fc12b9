/*
 * Draws one app row: the app's cached icon bitmap inside a square of side iconSize placed half a
 * cell in from the top-left corner, with the app label to its right, shortened to fit the
 * remaining width. The constructor assigns none of the paint, rect or size fields, so the caller
 * must fill them in before the first draw. setConfiguredApp stores the app, copies width and
 * height into the layout params and asks for a redraw, which runs onDraw with the new app.
 */
package ui.apps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;

import com.timeflow.timevistalauncher.Launcher;

import common.AppInfo;
import core.WeatherProvider;
import common.WidgetUtils;

public final class AppIconView extends appview.BaseAppView {

    public int width, height;
    public static final int iconPadding = WidgetUtils.dpToPx(5f);
    public AppInfo app;
    public boolean selected;
    public int cellSize;
    public float pressX, pressY;
    public Paint paint;
    public TextPaint textPaint;
    public RectF bounds;
    public RectF iconRect;
    public int iconSize;

    public AppIconView(Context context) {
        super(context);
    }

    @Override
    public final void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        TextPaint textPaint = this.textPaint;
        // Each draw forces the default typeface, writes it into the launcher's shared
        // currentTypeface as well, and then sizes the text at 15dp plus the launcher's text size
        // offset.
        textPaint.setTypeface( Launcher.instance.currentTypeface = Typeface.DEFAULT );
        textPaint.setTextSize( (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                15 + Launcher.instance.textSizeOffset,
                getResources().getDisplayMetrics()) );

        final RectF bounds = this.bounds;
        final int cellSize = this.cellSize;
        final int half = cellSize / 2;
        final int iconSize = this.iconSize;
        // right holds the icon square's right edge; bounds is a square of side iconSize at (half,
        // half).
        final float right = half + iconSize;

        bounds.set(half, half, right, half + iconSize);

        Paint paint = this.paint;
        appview.BaseAppView.resetPaint( paint );

        // Icons are looked up in a bitmap cache keyed by the app's component; if nothing is cached
        // yet, only the label is drawn.
        Bitmap bitmap = WeatherProvider.getInstance().bitmapCache.get( app.getComponent() );
        if (bitmap != null) {
            RectF iconRect = this.iconRect;
            // The bitmap is shrunk by the inherited inset, half on each side. With half 20,
            // iconSize 48 and inset 8, iconRect runs from 24 to 64 on both axes.
            float padding = this.inset / 2;
            iconRect.top = iconRect.left = half + padding;
            iconRect.bottom = iconRect.right = iconRect.left + (iconSize - inset);
            canvas.drawBitmap(bitmap, null, iconRect, paint);
        }
        textPaint.setTextAlign( Paint.Align.LEFT );
        // The label starts at cellSize + iconSize, so it gets the width left after that start,
        // minus iconPadding. With width 400, cellSize 40 and iconSize 48, the available width is
        // 312 minus iconPadding.
        final String text = TextUtils.ellipsize(app.label, textPaint, width - iconPadding - (cellSize + iconSize), TextUtils.TruncateAt.END).toString();
        // The baseline sits at the icon's vertical centre plus the paint's descent.
        canvas.drawText(text, cellSize + iconSize, (half + iconSize / 2) + textPaint.descent(), textPaint);

    }

    public void setOnClickListener( AppClickListener appClickListener) {
    }

    public void setConfiguredApp(AppInfo appInfo) {
        this.app = appInfo;
        // getLayoutParams must already return params, or this throws, so call this only after the
        // view has layout params.
        getLayoutParams().width = width;
        getLayoutParams().height = height;

        invalidate();
    }
}
