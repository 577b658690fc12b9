/*
 * Connects the drawer's search box to a filtered app list. The constructor builds the edit field
 * and registers this object both as the field's text watcher and as the box's button listener.
 * onSearchOpen expands the box once, swaps the default list for the results list and runs the
 * filter. From then on every text change filters apps.apps into results.
 */
package drawer;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.search.SearchBoxButtonsListener;
import app.search.SearchBoxView;

import apps.AppListAdapter;

import common.AppInfo;

import java.util.ArrayList;

/**
 * The drawer's search: it gives the search box its edit field, opens the box over the results list
 * and fills that list with the apps whose label holds the text typed.
 */
public final class SearchBoxController implements SearchBoxButtonsListener, TextWatcher {

    public final SearchBoxView searchBox;
    public final SearchBoxHolder holder;
    public final AppListAdapter apps;
    public final AppListAdapter results;

    public SearchBoxController(SearchBoxView searchBox, SearchBoxHolder holder, AppListAdapter apps, AppListAdapter results) {
        this.searchBox = searchBox;
        this.holder = holder;
        this.apps = apps;
        this.results = results;
        // The field is built here but is added to the box only when search opens.
        EditText field = new EditText(searchBox.getContext());
        field.setSingleLine();
        field.setBackground(null);
        field.setTextColor(Color.WHITE);
        field.addTextChangedListener(this);
        searchBox.searchEditText = field;
        searchBox.setOnSearchBoxButtonsListener(this);
    }

    /** Expands the box with its edit field and the keyboard, over the results list. */
    @Override
    public void onSearchOpen() {
        // Stops the field being added twice, which addView would refuse with
        // IllegalStateException.
        if (searchBox.expanded) {
            return;
        }
        searchBox.expanded = true;
        searchBox.addView(searchBox.searchEditText);
        searchBox.invalidate();
        // INVISIBLE keeps the default list's space in the layout while the results show.
        holder.defaultView.setVisibility(View.INVISIBLE);
        holder.searchResultsView.setVisibility(View.VISIBLE);
        // Filters with any text already typed, so reopening shows matches at once; an empty query
        // matches every app.
        afterTextChanged(searchBox.searchEditText.getText());
        searchBox.searchEditText.requestFocus();
        ((InputMethodManager) searchBox.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(searchBox.searchEditText, 0);
    }

    @Override
    public void afterTextChanged(Editable text) {
        // Lowercases the query and each label in the default locale, so "MAPS" finds "Street
        // Maps".
        String query = text.toString().toLowerCase();
        ArrayList<AppInfo> found = new ArrayList<>();
        for (AppInfo app : apps.apps) {
            if (app.label.toLowerCase().contains(query)) {
                found.add(app);
            }
        }
        // Replaces the results with a new list on each change, kept in the order of apps.apps.
        results.setApps(found);
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
