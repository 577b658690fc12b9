/*
 * Base view of a vertical gauge. drawFrame draws the frame as one round rect with the shared
 * corner radius. fillRoundedPath draws a fill whose four corners each take their own radii, and it
 * reuses a Path the caller supplies.
 */
package gauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import config.Constants;

/**
 * A vertical gauge: a rounded frame, and a fill the subclass draws over it.
 */
public class GaugeView extends View {

    public GaugeView(Context context) {
        super(context);
    }

    /** Draws the gauge's frame, the rect with its corners rounded, in the paint. */
    public void drawFrame(Canvas canvas, Paint paint, RectF rect, Object unused) {
        canvas.drawRoundRect(rect, Constants.cornerRadius, Constants.cornerRadius, paint);
    }

    /** Fills the rect with the paint, its corners rounded by the radii (x, y per corner from top left). */
    public static void fillRoundedPath(Path path, Paint paint, RectF rect, float[] radii, Canvas canvas) {
        // The path is emptied first, so one Path can be reused on every frame without earlier
        // shapes building up in it.
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }
}
