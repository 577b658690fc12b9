/*
 * Tracks touches in the home view's coordinates and moves a dragged view with the finger.
 * Launcher.dispatchTouchEvent passes every event to onTouch. The down position recorded there is
 * what startDrag uses to find where the finger sits inside the view, so a drag must start after
 * the down of the same gesture. On the up, the view is removed from the home, and the workspace is
 * asked to place the item under the view's centre.
 */
package com.timeflow.timevistalauncher;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import common.AppInfo;

/**
 * The launcher's drag controller: it keeps where the last touch went down, in the home's
 * coordinates, and while a drag goes on it moves the dragged view with the finger and, where the
 * finger lifts, drops the view's item on the home.
 */
public final class DragController {

    public final Launcher launcher;
    public final PointF actionDownLocation = new PointF();
    public View dragView;
    public AppInfo dragItem;
    /** The touch point's place inside the dragged view. */
    public float offsetX, offsetY;
    /** The last touch, in the home's coordinates. */
    public float x, y;

    public DragController(Launcher launcher) {
        this.launcher = launcher;
    }

    public PointF getActionDownLocation() {
        return actionDownLocation;
    }

    /**
     * Starts dragging view, which shows item, at location (x, y in the home) over the home: the
     * drawer closes to show it.
     */
    public void startDrag(View view, AppInfo item, int source, int[] location, boolean fromDrawer) {
        launcher.closeDrawer();
        dragView = view;
        dragItem = item;
        // Example: a down at (300, 500) on a view at (260, 440) gives an offset of (40, 60), so
        // the view keeps that grip while it follows the finger.
        offsetX = actionDownLocation.x - location[0];
        offsetY = actionDownLocation.y - location[1];
        view.setX(location[0]);
        view.setY(location[1]);
        // The view is sized to the item's span in home cells.
        launcher.homeView.addView(view, new FrameLayout.LayoutParams(launcher.cellWidth * item.spanX, launcher.cellHeight * item.spanY));
    }

    /** Sees each touch of the launcher first; a drag keeps the touches it has (true). */
    public boolean onTouch(MotionEvent event) {
        int[] origin = new int[2];
        launcher.homeView.getLocationInWindow(origin);
        // Subtracting the home's window origin turns the event's position into home coordinates.
        x = event.getX() - origin[0];
        y = event.getY() - origin[1];
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            actionDownLocation.set(x, y);
        }
        if (dragView == null) {
            // With no drag, only the coordinates are recorded and the event goes on to normal
            // dispatch.
            return false;
        }
        dragView.setX(x - offsetX);
        dragView.setY(y - offsetY);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            View dropped = dragView;
            launcher.homeView.removeView(dropped);
            // Cleared before the drop, so later touches are not taken by the finished drag.
            dragView = null;
            // The item takes the cell under the dragged view's centre; refused there, an item of the
            // dock goes back to its place in the dock.
            if (!launcher.workspace.dropApp(dragItem, x - offsetX + launcher.cellWidth * dragItem.spanX / 2f,
                    y - offsetY + launcher.cellHeight * dragItem.spanY / 2f) && dropped == launcher.dock.previousItem) {
                // The item still holds the dock cell it had before detaching, so the view returns
                // to the same place.
                model.AppInfo info = (model.AppInfo) dropped.getTag();
                dropped.setTranslationX(0);
                dropped.setTranslationY(0);
                launcher.dock.addItemView(dropped, info.cellX, info.cellY, info.spanX, info.spanY);
                launcher.saveDock();
            }
        }
        // Every event of an active drag is consumed, so the home's views see none of it.
        return true;
    }
}
