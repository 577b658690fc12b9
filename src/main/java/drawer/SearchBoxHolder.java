/*
 * Pairs the two lists that SearchBoxController switches: on opening search it hides defaultView
 * and shows searchResultsView.
 */
package drawer;

import android.view.View;

/**
 * The drawer's two lists under the search box: all apps (the default view) and the search results.
 */
public final class SearchBoxHolder {

    public final View defaultView;
    public final View searchResultsView;

    public SearchBoxHolder(View defaultView, View searchResultsView) {
        this.defaultView = defaultView;
        this.searchResultsView = searchResultsView;
    }
}
