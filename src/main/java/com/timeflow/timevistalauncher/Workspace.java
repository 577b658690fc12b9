/*
 * Lays out home-screen pages side by side in a horizontal scroller. addPage appends CellLayout
 * pages to the inner LinearLayout, and onMeasure stretches each page to the workspace width.
 * onTouchEvent snaps a released swipe to the nearest page. dropApp uses the same rounding of
 * scrollX to find the page on screen, turns the drop point into a cell, saves the item through the
 * Launcher context and then adds its view. setInEditMode stores the shared flag and invalidates
 * every item view on every page so each one redraws against the new value.
 */
package com.timeflow.timevistalauncher;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cell.CellLayout;

/**
 * The home grid that holds the widgets and app icons: its pages side by side, each a CellLayout a
 * screen wide; a swipe scrolls to the next page. In edit mode the widgets take a touch as a move
 * of themselves (BaseWidgetView.onTouch) and open nothing.
 */
public class Workspace extends HorizontalScrollView {

    /**
     * Public and writable directly, but only setInEditMode invalidates the items; a direct write
     * leaves them drawn in the old mode until something else redraws them.
     */
    public boolean inEditMode;
    public final LinearLayout pages;

    public Workspace(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        pages = new LinearLayout(context);
        // A HorizontalScrollView allows only one child, so every page goes into this layout and
        // child i of pages is page i.
        addView(pages);
    }

    public boolean getInEditMode() {
        return inEditMode;
    }

    /** Enters or leaves edit mode; the widgets redraw with or without their edit frame. */
    public void setInEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
        for (int i = 0; i < pages.getChildCount(); i++) {
            CellLayout page = getPage(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                page.getChildAt(j).invalidate();
            }
        }
    }

    /** Adds an empty page of the grid. */
    public CellLayout addPage(int columns, int rows, int itemSize) {
        CellLayout page = new CellLayout(getContext());
        page.setGridSize(columns, rows);
        page.itemSize = itemSize;
        // Width 0 is only a placeholder; onMeasure replaces it with the workspace width before
        // each measure pass.
        pages.addView(page, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT));
        return page;
    }

    /** Each page is as wide as the workspace. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            // Writes the width straight into the layout params, and the measure that follows picks
            // it up; a workspace 1080 px wide gives each page 1080 px.
            getPage(i).getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
        }
        // Must come after the loop, so the scroller measures the pages with the widths just set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public CellLayout getPage(int index) {
        return (CellLayout) pages.getChildAt(index);
    }

    /** Lets go of a swipe on the page it shows most of. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // Rounds scrollX to the nearest whole page; with width 400 and scrollX 700, 700 / 400
            // = 1.75 rounds to 2, so it settles at 800.
            smoothScrollTo(Math.round((float) getScrollX() / getWidth()) * getWidth(), 0);
        }
        return handled;
    }

    /**
     * Places app, dragged from the drawer and dropped at x, y of the home, in the cell there on the
     * page shown, and keeps it in the home database; a cell already taken, or a point off the grid,
     * refuses it (false).
     */
    public boolean dropApp(common.AppInfo app, float x, float y) {
        // Uses the same rounding as the snap, so the page that shows most takes the drop even
        // while a scroll is under way.
        int pageIndex = Math.round((float) getScrollX() / getWidth());
        CellLayout page = getPage(pageIndex);
        // The workspace's left and top and the page padding are taken off before dividing; x 250,
        // left 0, padding 10 and cells 120 wide give 240 / 120 = column 2.
        int cellX = (int) (x - getLeft() - page.getPaddingLeft()) / page.getCellWidth();
        int cellY = (int) (y - getTop() - page.getPaddingTop()) / page.getCellHeight();
        // The bounds are tested before occupied is indexed, so an off-grid cell never reaches the
        // array.
        if (cellX < 0 || cellY < 0 || cellX >= page.columns || cellY >= page.rows || page.occupied[cellX][cellY]) {
            return false;
        }
        Launcher launcher = (Launcher) getContext();
        // Type 2 marks a home app; it is set before saving, so both the stored row and the new
        // view see it.
        app.type = 2;
        app.cellX = cellX;
        app.cellY = cellY;
        // The row is saved first; the view is added only if createItemView returns one, yet the
        // drop still reports success.
        launcher.saveHomeRow(app, pageIndex);
        View view = launcher.createItemView(page, app.type, app.label, app.getComponentKey());
        if (view != null) {
            page.addItemView(view, cellX, cellY, 1, 1);
        }
        return true;
    }
}
