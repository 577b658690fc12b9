/*
 * Holds the icon inset shared by the drawer's custom-drawn app views, and a helper that returns a
 * Paint to its defaults plus anti-aliasing and bitmap filtering before each icon is drawn.
 */
package appview;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

/**
 * Base of the app drawer's custom-drawn app views: the icon bitmap is drawn inside the icon square,
 * inset by inset px in all (inset / 2 on each side).
 */
public class BaseAppView extends View {

    public int inset;

    public BaseAppView(Context context) {
        super(context);
        // Converted from 4 dp once, when the view is built.
        this.inset = common.WidgetUtils.dpToPx(4f);
    }

    /** Makes paint plain again before an icon is drawn with it: smooth and filtered, opaque. */
    public static void resetPaint(Paint paint) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
    }
}
