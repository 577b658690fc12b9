/*
 * Holds a drawable helper for the widgets: a tint that changes only the given drawable instance.
 */
package graphics;

import android.graphics.drawable.Drawable;

/** Drawable helpers of the widgets. */
public final class DrawableUtils {

    /** Tints the drawable one colour; it is mutated first, so other uses of its resource keep theirs. */
    public static void setTint(Drawable drawable, int color) {
        drawable.mutate().setTint(color);
    }
}
