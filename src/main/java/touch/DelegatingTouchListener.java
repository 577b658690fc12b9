/*
 * Touch listener that treats target as the drawer's search box, whatever kind holds. On finger-up
 * it opens the search when the box is collapsed. When the box is expanded, it closes it if the
 * finger lifts inside searchRect or closeRect.
 */
package touch;

import android.view.MotionEvent;
import android.view.View;

import app.search.SearchBoxView;

/**
 * Hands the touches of a view to the one that acts on them; kind 1 is the drawer's search box: a tap
 * on the collapsed box opens the search, a tap on its back or cancel icon closes it.
 */
public final class DelegatingTouchListener implements View.OnTouchListener {

    public final Object view;
    public final Object target;
    public final int kind;

    public DelegatingTouchListener(Object view, Object target, int kind) {
        this.view = view;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A target of any other class throws ClassCastException on the first touch.
        SearchBoxView box = (SearchBoxView) target;
        // Only finger-up acts. Down and move events are taken but change nothing.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (!box.expanded) {
                box.listener.onSearchOpen();
            } else if (box.searchRect.contains(event.getX(), event.getY())
                    || box.closeRect.contains(event.getX(), event.getY())) {
                box.closeSearchBox();
            }
        }
        // Every touch is consumed, so the view's own onTouchEvent, and with it click and
        // long-press handling, never runs.
        return true;
    }
}
