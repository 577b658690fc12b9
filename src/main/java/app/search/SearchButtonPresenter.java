/*
 * Sets up a SearchButton with a ClickDispatcher as its click listener; the dispatcher is built
 * from code 15, this presenter and the app list adapter.
 */
package app.search;

import drawer.SearchButton;

import homelayout.BasePresenter;

import apps.AppListAdapter;

import app.util.ClickDispatcher;

public final class SearchButtonPresenter extends BasePresenter {
    public final AppListAdapter model;
    public final SearchButton searchButton;

    public SearchButtonPresenter(AppListAdapter adapter, SearchButton view) {
        super(view);
        this.model = adapter;
        this.searchButton = view;
        view.setOnClickListener(new ClickDispatcher(15, this, adapter));
    }
}
