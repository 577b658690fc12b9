/*
 * Draws a shortcut tile: the icon sits in a square whose left edge is half a cell in and whose top
 * is the top field, with the app label drawn below it. findTouchedApp tests the last recorded
 * touch point against that same square. The constructor sets none of the geometry or paint fields,
 * so the caller must fill them in, together with touchX and touchY, before drawing or hit-testing.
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

public final class AppShortcutView extends appview.BaseAppView {

    public static final int iconPadding = WidgetUtils.dpToPx(5f);
    public AppInfo app;
    public boolean selected;
    public ShortcutClickListener clickListener;
    public TextPaint textPaint;
    public Paint paint;
    public RectF bounds, iconRect;
    public int width, height, cellSize, top, iconSize;
    public float touchX, touchY;

    public AppShortcutView(Context context) {
        super(context);
    }

    /**
     * The edges are strict, so a touch exactly on the square's border returns null. With cellSize
     * 40, iconSize 48 and top 10, a hit needs x in (20, 68) and y in (10, 58).
     */
    public static AppInfo findTouchedApp(AppShortcutView row) {
        if (row.touchX > row.cellSize / 2 && row.touchX < row.cellSize / 2 + row.iconSize) {
            if (row.touchY > row.top && row.touchY < row.top + row.iconSize) {
                return row.app;
            }
        }
        return null;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Shortcut labels use an 11dp base size plus the launcher offset, smaller than the 15dp
        // used by AppIconView.
        textPaint.setTypeface( Launcher.instance.currentTypeface = Typeface.DEFAULT );
        textPaint.setTextSize( (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                11 + Launcher.instance.textSizeOffset,
                getResources().getDisplayMetrics()) );

        // The local iconLeft is half the field cellSize and is the icon's left edge.
        final int iconLeft = this.cellSize / 2;
        bounds.set(iconLeft, top, iconLeft + iconSize, top + iconSize);

        appview.BaseAppView.resetPaint( paint );

        Bitmap bitmap = WeatherProvider.getInstance().bitmapCache.get( app.getComponent() );
        if (bitmap != null) {
            // This local iconPadding shadows the static field only inside this block; the
            // ellipsize call below still uses the static dp value.
            float iconPadding = this.inset / 2;
            // The icon is inset by half the inherited inset on each side. With iconLeft 20, top
            // 10, iconSize 48 and inset 8, iconRect spans x 24..64 and y 14..54.
            iconRect.left = iconLeft + iconPadding;
            iconRect.top = top + iconPadding;
            iconRect.right = iconRect.left + (iconSize - inset);
            iconRect.bottom = iconRect.top + (iconSize - inset);
            canvas.drawBitmap(bitmap, null, iconRect, paint);
        }
        // The label may use the full view width minus the static padding; it is not offset by the
        // icon's position.
        final String text = TextUtils.ellipsize(app.label, textPaint, width - iconPadding, TextUtils.TruncateAt.END)
                .toString();
        // x is the icon's horizontal centre, and this method sets no text alignment. y is top ×
        // 1.9 plus the icon's bottom plus descent: with top 10 and iconSize 48, that gives 19 + 58
        // = 77 plus descent.
        canvas.drawText(text, iconLeft + iconSize / 2,(top * 1.9f) + bounds.bottom + textPaint.descent(), textPaint);

    }

    public void setConfiguredApp(AppInfo appInfo) {
        this.app = appInfo;
        getLayoutParams().width = width;
        getLayoutParams().height = height;

        invalidate();
    }

    /**
     * Only stores the listener; nothing in this class calls it.
     */
    public void setOnClickListener(ShortcutClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
