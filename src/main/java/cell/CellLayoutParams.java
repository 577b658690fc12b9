/*
 * Cell position and span of a CellLayout child, in cells; CellLayout measures children from the
 * span and does not use the MATCH_PARENT sizes given to the base class.
 */
package cell;

import android.view.ViewGroup;

/**
 * A child's cell and span in a CellLayout.
 */
public class CellLayoutParams extends ViewGroup.LayoutParams {
    public int cellX;
    public int cellY;
    public int spanX;
    public int spanY;

    public CellLayoutParams(int cellX, int cellY, int spanX, int spanY) {
        super(MATCH_PARENT, MATCH_PARENT);
        this.cellX = cellX;
        this.cellY = cellY;
        this.spanX = spanX;
        this.spanY = spanY;
    }
}
