/*
 * Drawing arithmetic scaled to a rect's width, the y of a point on a circle, and steps that draw a
 * path in several colours. For a multicoloured shape, drawPathStartColor fills a path and starts
 * the next colour's string. applyColorResetPath then completes that colour, sets it on the paint
 * and empties the path. drawPathCenterX draws the path built so far.
 */
package geometry;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Drawing arithmetic of the widgets, measured on a rect's width (w), and points on a circle.
 */
public final class GeometryUtils {

    /** base + w * part / whole. */
    public static float offsetByWidthPercent(RectF rect, float part, float whole, float base) {
        // For example, a rect 200 wide with part 38, whole 100 and base 10 gives 10 + 76 = 86.
        return base + rect.width() * part / whole;
    }

    /** w * part / whole. */
    public static float widthPercent(RectF rect, float part, float whole) {
        // The result is a length, not a position: the rect's left edge is not added.
        return rect.width() * part / whole;
    }

    /** The y of the point at the angle (radians) and radius around the centre y; the x is DrawingSteps.pointX. */
    public static double pointY(double angle, double radius, double centerY) {
        // Because y uses the cosine, angle 0 gives centerY + radius. On a canvas, where y grows
        // downward, that point lies straight below the centre.
        return centerY + radius * Math.cos(angle);
    }

    /** Closes and fills the path; returns a builder holding the prefix of the next colour. */
    public static StringBuilder drawPathStartColor(Path path, Canvas canvas, Path filled, Paint paint, String prefix) {
        path.close();
        canvas.drawPath(filled, paint);
        return new StringBuilder(prefix);
    }

    /** Sets the paint to the colour "prefix + hex" and empties the path for the next shape. */
    public static void applyColorResetPath(StringBuilder prefix, String hex, Paint paint, Path path) {
        // Color.parseColor throws IllegalArgumentException when the joined text is not a colour it
        // accepts. The append also changes the caller's builder.
        paint.setColor(Color.parseColor(prefix.append(hex).toString()));
        path.reset();
    }

    /** Draws the path built so far; returns the rect's centre x, where the next stroke starts. */
    public static float drawPathCenterX(Canvas canvas, Path path, Paint paint, RectF rect) {
        canvas.drawPath(path, paint);
        return rect.centerX();
    }
}
