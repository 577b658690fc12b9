/*
 * One callback, called by ClickDispatcher's code 15 on an AppListAdapter's searchController.
 */
package app.search;

/**
 * What the search box's touches ask of the drawer: a tap on the collapsed box opens the search.
 */
public interface SearchBoxButtonsListener {

    void onSearchOpen();
}
