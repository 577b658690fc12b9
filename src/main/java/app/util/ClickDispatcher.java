/*
 * Carries a code and two objects. onClick acts only on code 15, where target must be an
 * AppListAdapter with a searchController, and source is never read.
 */
package app.util;

import android.view.View;

import apps.AppListAdapter;

/**
 * A click listener whose code picks what a click does: 15, the drawer's search button, opens the
 * search box of the button's list.
 */
public final class ClickDispatcher implements View.OnClickListener {

    public final int code;
    public final Object source;
    public final Object target;

    public ClickDispatcher(int code, Object source, Object target) {
        this.code = code;
        this.source = source;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // Any other code does nothing.
        switch (code) {
            case 15:
                ((AppListAdapter) target).searchController.onSearchOpen();
                break;
        }
    }
}
