/*
 * Lays out children on a fixed grid. Each cell is the padded size divided evenly by columns and
 * rows, and each child is measured exactly to its span of cells and placed at its cell's top-left
 * corner. The occupied array records which cells hold items: addItemView marks them, and callers
 * that move or remove items use markCells to free or retake them. setGridSize replaces occupied
 * with an all-free array, so it must come before items are added. prepareChildren copies each
 * child's current cell data back into its item.
 */
package cell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import model.AppInfo;

/**
 * A grid of columns x rows cells sharing out the view's size; each child takes the cells of its
 * CellLayoutParams, and the grid remembers which cells are taken.
 */
public class CellLayout extends ViewGroup {
    /** The side of the items' icons, in px. */
    public int itemSize;
    public int columns = 1;
    public int rows = 1;
    /**
     * Indexed [column][row], matching the x-then-y loops of markCells.
     */
    public boolean[][] occupied = new boolean[1][1];
    private boolean showGrid;
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CellLayout(Context context) {
        super(context);
        gridPaint.setStyle(Paint.Style.STROKE);
        // White at alpha 0x40, a faint outline.
        gridPaint.setColor(0x40FFFFFF);
    }

    public void setGridSize(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
        // Existing children keep their params but lose their marks.
        occupied = new boolean[columns][rows];
        requestLayout();
    }

    /** Outlines the cells. */
    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
        invalidate();
    }

    public void addItemView(View view, int cellX, int cellY, int spanX, int spanY) {
        CellLayoutParams params = new CellLayoutParams(cellX, cellY, spanX, spanY);
        addView(view, params);
        markCells(true, params);
    }

    /** Marks the cells of params taken or free. */
    public void markCells(boolean taken, CellLayoutParams params) {
        // Cells past the last column or row are skipped, so a span running off the edge marks only
        // the cells that fit.
        for (int x = params.cellX; x < params.cellX + params.spanX && x < columns; x++) {
            for (int y = params.cellY; y < params.cellY + params.spanY && y < rows; y++) {
                occupied[x][y] = taken;
            }
        }
    }

    /** Writes each child's cell and span into its item, so the item tells where it is now. */
    public void prepareChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() instanceof AppInfo) {
                AppInfo info = (AppInfo) child.getTag();
                CellLayoutParams params = (CellLayoutParams) child.getLayoutParams();
                info.cellX = params.cellX;
                info.cellY = params.cellY;
                info.spanX = params.spanX;
                info.spanY = params.spanY;
            }
        }
    }

    public int getCellWidth() {
        // Integer division drops the remainder: 1080 px over 5 columns gives 216 with nothing
        // left, while 1000 over 3 gives 333 and leaves 1 px unused.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / columns;
    }

    public int getCellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / rows;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The layout takes the full size it is offered, whatever the spec mode.
        setMeasuredDimension(width, height);
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / columns;
        int cellHeight = (height - getPaddingTop() - getPaddingBottom()) / rows;
        for (int i = 0; i < getChildCount(); i++) {
            CellLayoutParams params = (CellLayoutParams) getChildAt(i).getLayoutParams();
            // A 2x1 child on 216x300 cells is measured at exactly 432x300.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth * params.spanX, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight * params.spanY, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayoutParams params = (CellLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + params.cellX * getCellWidth();
            int top = getPaddingTop() + params.cellY * getCellHeight();
            // Placement uses the measured size, so a child always fills exactly its span.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showGrid) {
            for (int x = 0; x < columns; x++) {
                for (int y = 0; y < rows; y++) {
                    int left = getPaddingLeft() + x * getCellWidth();
                    int top = getPaddingTop() + y * getCellHeight();
                    // Each cell is outlined on its own, so shared edges are drawn twice.
                    canvas.drawRect(left, top, left + getCellWidth(), top + getCellHeight(), gridPaint);
                }
            }
        }
    }
}
