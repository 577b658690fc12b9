/*
 * Stateless float arithmetic. Every result is computed fresh from the arguments.
 */
package layout;

import android.graphics.RectF;

/**
 * Layout arithmetic of the widgets, measured on a rect's height (h): a position at a fraction or a
 * percentage of h from a base, a length that is a part of h, and text joined for a label.
 */
public final class LayoutMath {

    /** base + h * fraction. */
    public static float offsetByHeight(RectF rect, float fraction, float base) {
        // fraction is a share of 1, not a percent: 0.5 on a 200 px tall rect adds 100.
        return base + rect.height() * fraction;
    }

    /** h * part / whole. */
    public static float heightPercent(RectF rect, float part, float whole) {
        // For a 200 px tall rect, part 35 and whole 100 give 70. A whole of 0 gives infinity or
        // NaN under float division.
        return rect.height() * part / whole;
    }

    /** base + h * part / whole. */
    public static float addHeightPercent(RectF rect, float part, float whole, float base) {
        return base + rect.height() * part / whole;
    }

    /** base + value * part / whole. */
    public static float addScaled(float value, float part, float whole, float base) {
        return base + value * part / whole;
    }

    /** The builder's text followed by the value and the suffix. */
    public static String appendToString(StringBuilder builder, Object value, String suffix) {
        // The caller's builder is changed, so a second call on the same builder repeats the text
        // added before.
        return builder.append(value).append(suffix).toString();
    }
}
