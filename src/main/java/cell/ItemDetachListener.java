/*
 * Lets CellItemView remove its item from the parent grid before dragging it.
 */
package cell;

import android.view.View;

import model.AppInfo;

/**
 * A cell grid that lets an item be dragged out of it.
 */
public interface ItemDetachListener {
    void detachItem(AppInfo info, View view);
}
