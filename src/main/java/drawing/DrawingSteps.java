/*
 * Small static steps for drawing: linear offsets from a rect's width or height, a circle x from
 * the sine, and a paint colour built by appending hex to a prefix builder. setStyleStartColor and
 * applyColor work as a pair: the first sets the style and returns a builder holding the prefix,
 * and the second appends the hex and parses the result.
 */
package drawing;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Short drawing steps the widgets share: positions at a part of a rect's width (w) or height (h)
 * from a base, a point's x on a circle, and colours built from a "#" prefix and hex digits.
 */
public final class DrawingSteps {

    /** base + w * fraction. */
    public static float offsetByWidth(RectF rect, float fraction, float base) {
        // Width 200, fraction 0.25 and base 10 give 60.
        return base + rect.width() * fraction;
    }

    /** base - w * fraction. */
    public static float offsetBackByWidth(RectF rect, float fraction, float base) {
        return base - rect.width() * fraction;
    }

    /** base - w * part / whole. */
    public static float subtractWidthPercent(RectF rect, float part, float whole, float base) {
        // Width 200, part 25, whole 100 and base 300 give 250; a whole of 0 divides to infinity or
        // NaN.
        return base - rect.width() * part / whole;
    }

    /** base + h / divisor. */
    public static float addHeightDivided(RectF rect, float divisor, float base) {
        return base + rect.height() / divisor;
    }

    /** The x of the point at the angle (radians) and radius around the centre x. */
    public static double pointX(double angle, double radius, double centerX) {
        // Uses the sine, so the angle is measured from the vertical axis: angle 0 gives centerX,
        // and π/2 gives centerX + radius.
        return centerX + radius * Math.sin(angle);
    }

    /** Sets the paint to the colour "prefix + hex". */
    public static void applyColor(StringBuilder prefix, String hex, Paint paint) {
        // Appends to prefix itself, so reusing one builder stacks new hex onto the old, and
        // parseColor then throws.
        paint.setColor(Color.parseColor(prefix.append(hex).toString()));
    }

    /** Sets the paint's style; returns a builder holding the colour prefix. */
    public static StringBuilder setStyleStartColor(Paint paint, Paint.Style style, String prefix) {
        paint.setStyle(style);
        // A new builder on each call, so each colour starts from the bare prefix.
        return new StringBuilder(prefix);
    }
}
