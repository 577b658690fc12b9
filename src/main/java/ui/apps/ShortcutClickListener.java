/*
 * Splits a drawer cell's gesture into tap or long press using the longPressed flag. Finger-down
 * clears the flag, onLongClick sets it when it starts a drag, and finger-up launches the touched
 * app only while the flag is still clear. Every event stores its point on the row first, because
 * findTouchedApp reads that point.
 */
package ui.apps;

import android.view.MotionEvent;
import android.view.View;

import app.util.ViewUtils;

import cell.CellItemView;

import common.AppInfo;

/**
 * Touches on a drawer cell: the touch point is kept on the cell for findTouchedApp, a tap on the
 * app's icon starts the app and a long press on it drags the app out to the home screen.
 */
public final class ShortcutClickListener implements View.OnTouchListener, View.OnLongClickListener {

    public boolean longPressed;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        AppShortcutView row = (AppShortcutView) view;
        row.touchX = event.getX();
        row.touchY = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The flag is cleared at the start of each gesture, so a long press from an earlier
            // gesture cannot block this tap.
            longPressed = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && !longPressed) {
            // Returns null when no app is under the point, and then nothing starts.
            AppInfo app = AppShortcutView.findTouchedApp(row);
            if (app != null) {
                CellItemView.startApp(view.getContext(), app.getComponentKey());
            }
        }
        // The view goes on with the touch, so that it sees the long press.
        return false;
    }

    @Override
    public boolean onLongClick(View view) {
        AppInfo app = AppShortcutView.findTouchedApp((AppShortcutView) view);
        if (app == null) {
            // Returning false with no app leaves the long press unhandled and the flag unchanged.
            return false;
        }
        longPressed = true;
        // The drag starts with no source view.
        ViewUtils.startAppDrag(app, null);
        return true;
    }
}
