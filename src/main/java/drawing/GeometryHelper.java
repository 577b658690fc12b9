/*
 * Static drawing steps, plus two name lookups for SQL rows. The path helpers shift y by unit ×
 * units: moveToOffset and addUpperArc shift up, to a smaller y, and addLowerArc shifts down, so a
 * path can zig-zag around a base line. applyColorCenterX sets a paint's colour and also returns
 * the rect's centre x.
 */
package drawing;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Drawing steps of the widgets: positions up from a base by a part of a rect's height (h), a rect
 * set to the view, and vertical path ends at a distance of some units from a base y.
 */
public final class GeometryHelper {

    /** base - h * part / whole. */
    public static float subtractHeightPercent(RectF rect, float part, float whole, float base) {
        // Screen y grows downward, so subtracting moves up: height 100, part 30, whole 100 and
        // base 500 give 470.
        return base - rect.height() * part / whole;
    }

    /** Sets the rect; returns its width times the fraction. */
    public static float setAndWidthFraction(RectF rect, float left, float top, float right, float bottom, float fraction) {
        // The rect is set before it is measured, so the result uses the new bounds: left 0, right
        // 300 and fraction 0.1 give 30.
        rect.set(left, top, right, bottom);
        return rect.width() * fraction;
    }

    /** Starts the path at (x, y - unit * units). */
    public static void moveToOffset(float unit, float units, float y, Path path, float x) {
        // Unit 4, units 3 and y 100 start the path at y 88.
        path.moveTo(x, y - unit * units);
    }

    /** Draws the path on to (x, y - unit * units). */
    public static void addUpperArc(float unit, float units, float y, Path path, float x) {
        path.lineTo(x, y - unit * units);
    }

    /** Draws the path on to (x, y + unit * units). */
    public static void addLowerArc(float unit, float units, float y, Path path, float x) {
        // The mirror of addUpperArc: the same numbers end at y 112.
        path.lineTo(x, y + unit * units);
    }

    /** Sets the paint to the colour "prefix + hex"; returns the rect's centre x. */
    public static float applyColorCenterX(StringBuilder prefix, String hex, Paint paint, RectF rect) {
        // Changes prefix as DrawingSteps.applyColor does, so each call needs a fresh builder.
        paint.setColor(Color.parseColor(prefix.append(hex).toString()));
        return rect.centerX();
    }

    /** The name of an item's type in the SQL rows of the dock. */
    public static String itemTypeName(model.ItemType type) {
        // name() gives the constant's declared identifier.
        return type.name();
    }

    /** The name of the container whose value (ordinal plus one) is given: 1 a folder, 2 the dock. */
    public static String containerLabel(int container) {
        // Values start at 1, so container 2 reads values()[1]; 0, or anything past the number of
        // constants, throws ArrayIndexOutOfBoundsException.
        return model.ItemContainer.values()[container - 1].name();
    }
}
