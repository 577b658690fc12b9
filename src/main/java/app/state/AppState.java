/*
 * Runs the launcher menu as a full-screen FrameLayout that shows one page at a time: open swaps a
 * page in and shows the panel, and close empties and hides it. showMenu binds each name of
 * R.array.menu_entries to an action by position. Only the hidden-apps page sets hiddenAppsList,
 * which close uses to save the checked apps and reload the drawer.
 */
package app.state;

import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.AppGlobals;
import com.timeflow.timevistalauncher.Launcher;
import com.timeflow.timevistalauncher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.TimeZone;

import app.language.LanguageAdapter;
import app.language.LanguageItem;
import app.links.MarketClickListener;
import app.links.UrlClickListener;
import app.viewmodel.WidgetCatalog;
import apps.AppListAdapter;
import common.AppInfo;
import compare.ListComparator;
import common.WidgetUtils;
import core.WeatherProvider;
import entries.WidgetEntry;
import homelayout.HomeAdapter;
import items.WidgetItem;
import timezone.TimezoneAdapter;
import timezone.TimezoneItem;
import widget.WidgetType;

/**
 * The launcher's menu: a panel over the home screen showing one page at a time (the menu's
 * entries, a picker list, the widget catalog, the hidden apps' list). It is the navigator the
 * menu's listeners are built with; Launcher.getOverlayPanel() returns it.
 */
public class AppState extends FrameLayout {

    public final Launcher launcher;
    /** The hidden apps' list while it is open. */
    public AppListAdapter hiddenAppsList;

    public AppState(Launcher launcher) {
        super(launcher);
        this.launcher = launcher;
        // ARGB colour: alpha 0xF0, about 94 percent opaque, over the dark grey 0x202020.
        setBackgroundColor(0xF0202020);
        // Touches on the open panel stay in it, off the home screen below.
        setClickable(true);
        setVisibility(GONE);
    }

    /** Opens the panel on this page. */
    public void open(View page) {
        // The previous page is dropped before the new one is added, so the panel never holds two.
        removeAllViews();
        addView(page);
        setVisibility(VISIBLE);
    }

    /** Leaving the hidden apps' list keeps its checked apps hidden and loads the drawer's list again. */
    public void close() {
        // Null for every other page, so closing those leaves the hidden set untouched.
        if (hiddenAppsList != null) {
            // Rebuilt from the checked rows alone: unchecked apps leave the hidden set, and with
            // no checks at all an empty set is stored.
            HashSet<String> keys = new HashSet<>();
            for (AppInfo app : hiddenAppsList.apps) {
                if (app.selected) {
                    keys.add(app.getComponent());
                }
            }
            Launcher.hiddenAppsStore.setHiddenApps(keys);
            // Cleared before the reload, so the next close of another page does not save again.
            hiddenAppsList = null;
            launcher.loadApps();
        }
        removeAllViews();
        setVisibility(GONE);
    }

    /**
     * The menu's entries (R.array.menu_entries), each opening a picker, the catalog or a link, or
     * putting the home in edit mode.
     */
    public void showMenu() {
        // Actions match names by index, so their order must follow R.array.menu_entries. More
        // names than actions throws ArrayIndexOutOfBoundsException, and extra actions go unused.
        // The four timezone pickers differ only in TimezoneAdapter's int, and each gets a fresh
        // list of every zone ID.
        View.OnClickListener[] actions = {
                v -> showList(new LanguageAdapter(launcher, launcher, launcher.displaySize, 0, languages(), WeatherProvider.getInstance().data, launcher.currentTypeface)),
                v -> showList(new TimezoneAdapter(timezones(), 1)),
                v -> showList(new TimezoneAdapter(timezones(), 2)),
                v -> showList(new TimezoneAdapter(timezones(), 3)),
                v -> showList(new TimezoneAdapter(timezones(), 4)),
                v -> showWidgetCatalog(),
                v -> showHiddenApps(),
                new MarketClickListener(this, 2),
                new MarketClickListener(this, 1),
                new UrlClickListener(launcher, 0),
                new UrlClickListener(launcher, 1),
                v -> {
                    // The panel closes right after, so the home screen in edit mode is uncovered.
                    launcher.getWorkspace().setInEditMode(true);
                    close();
                },
                new MarketClickListener(this, 0)};
        String[] names = getResources().getStringArray(R.array.menu_entries);
        // page() has already opened the scrolling page, so rows added below appear in the visible
        // panel.
        LinearLayout page = page();
        for (int i = 0; i < names.length; i++) {
            row(page, names[i]).setOnClickListener(actions[i]);
        }
    }

    public void showList(HomeAdapter adapter) {
        RecyclerView list = new RecyclerView(launcher);
        list.setLayoutManager(new LinearLayoutManager(launcher));
        list.setAdapter(adapter);
        open(list);
    }

    /** Every widget type's catalog item (WidgetCatalog.instance): its title and entries. */
    public void showWidgetCatalog() {
        // A new catalog replaces WidgetCatalog.instance on each opening. Every WidgetType is added
        // with its ordinal and the fixed values 0 and 1.
        WidgetCatalog catalog = WidgetCatalog.instance = new WidgetCatalog(0);
        for (WidgetType type : WidgetType.values()) {
            catalog.addWidget(type, type.ordinal(), 0, 1);
        }
        LinearLayout page = page();
        for (WidgetItem item : catalog.items) {
            row(page, item.title);
            if (item.entries != null) {
                for (WidgetEntry entry : item.entries) {
                    // Entries are indented four spaces under their title; kind 1 shows the entry's
                    // name, and any other kind shows its component.
                    row(page, "    " + (entry.kind == 1 ? entry.name : entry.component));
                }
            }
        }
    }

    /**
     * The launchable apps of the app-list loader's last run as a selectable list, the hidden ones
     * checked; a tap on a row toggles it, and leaving the list (close) keeps the checked ones hidden.
     */
    public void showHiddenApps() {
        // May be null; the check below then leaves every app unchecked.
        HashSet<String> hidden = Launcher.hiddenAppsStore.getHiddenApps();
        ArrayList<AppInfo> apps = new ArrayList<>();
        // One row per key the bitmap cache last loaded, labelled from labelCache.
        for (String key : launcher.bitmapCache.loadedKeys) {
            AppInfo app = AppInfo.createApp(Launcher.labelCache.get(key), key, null);
            app.selected = hidden != null && hidden.contains(key);
            apps.add(app);
        }
        // Sorted by ListComparator in mode 3 before the adapter copies the list.
        Collections.sort(apps, new ListComparator(this, 3));
        LinearLayout page = new LinearLayout(launcher);
        page.setOrientation(LinearLayout.VERTICAL);
        // The Close row's call to close is what saves the checked apps.
        row(page, getResources().getString(R.string.close)).setOnClickListener(v -> close());
        RecyclerView list = new RecyclerView(launcher);
        list.setLayoutManager(new LinearLayoutManager(launcher));
        // Selectable and without a searchController, so every position is a check row (view type
        // 2) and the cellWidth of 0 sizes nothing.
        hiddenAppsList = new AppListAdapter(0, true);
        hiddenAppsList.setApps(apps);
        list.setAdapter(hiddenAppsList);
        // Height 0 with weight 1 lets the list take all the height left under the Close row.
        page.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        open(page);
    }

    private ArrayList<LanguageItem> languages() {
        // Names and codes are parallel arrays read by the same index; a shorter codes array throws
        // ArrayIndexOutOfBoundsException.
        String[] names = getResources().getStringArray(R.array.language_names);
        String[] codes = getResources().getStringArray(R.array.language_codes);
        ArrayList<LanguageItem> languages = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            languages.add(new LanguageItem(names[i], codes[i]));
        }
        return languages;
    }

    private static ArrayList<TimezoneItem> timezones() {
        ArrayList<TimezoneItem> timezones = new ArrayList<>();
        for (String id : TimeZone.getAvailableIDs()) {
            timezones.add(new TimezoneItem(id));
        }
        return timezones;
    }

    /** Opens a scrolling page of rows. */
    private LinearLayout page() {
        LinearLayout page = new LinearLayout(launcher);
        page.setOrientation(LinearLayout.VERTICAL);
        // The ScrollView is what gets opened; callers add rows to the returned inner layout.
        ScrollView scroll = new ScrollView(launcher);
        scroll.addView(page);
        open(scroll);
        return page;
    }

    private TextView row(LinearLayout page, String text) {
        TextView row = new TextView(launcher);
        // Padding is a thirtieth of displaySize on every side: a displaySize of 1080 gives 36.
        int pad = launcher.displaySize / 30;
        row.setPadding(pad, pad, pad, pad);
        WidgetUtils.setTextStyle(row, 16, 0, AppGlobals.listTextColor, launcher.currentTypeface, Typeface.NORMAL);
        row.setText(text);
        page.addView(row);
        return row;
    }
}
