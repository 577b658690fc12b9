/*
 * Main activity that builds the home screen in code: a workspace of cell pages with a dock below
 * it, an app drawer over them and a menu panel over everything. onCreate sets instance first,
 * since views and helpers reach the activity through it. It then reads the theme, applies the
 * saved language and builds the home, the drawer and the menu in that order. Each theme has its
 * own SQLite home database, created from the theme's SQL on first start; loadHome reads its rows
 * into pages and the dock, and saveDock and saveHomeRow write changes back. Touches reach the drag
 * controller first, then a swipe-up check.
 */
package com.timeflow.timevistalauncher;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.graphics.Bitmap;
import android.os.Process;
import android.os.UserHandle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.search.SearchBoxView;
import app.weather.WeatherTask;
import apps.AppListAdapter;
import cache.BitmapCache;
import drawer.HiddenAppsStore;
import drawer.SearchBoxController;
import drawer.SearchBoxHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import java.util.Locale;

import app.state.AppState;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.dock.DockLayout;
import app.util.ViewUtils;
import cell.CellItemView;
import cell.CellLayout;
import common.AppInfo;
import homelayout.HomeLayoutVariant;
import labels.SettingsLabels;
import model.ItemContainer;
import model.ItemType;
import widget.calendar.ScreenType;

/**
 * The home-screen activity: it shows the home of the theme kept in the "theme" setting (0-15).
 */
public class Launcher extends Activity {

    /**
     * Set in onCreate and read by other classes, so it points to the most recently created
     * activity.
     */
    public static Launcher instance;

    public SharedPreferences prefs;
    public int theme;
    public FrameLayout homeView;
    /** Cell width and height of the home grid, in px. */
    public int cellWidth;
    public int cellHeight;
    /** Screen width and the smaller screen side, in px. */
    public int screenWidth;
    public int displaySize;
    /** The app drawer: the search box over the grid of apps; the app-list loader fills the grid. */
    public LinearLayout drawerView;
    public SearchBoxView searchBox;
    public AppListAdapter drawerAdapter;
    public BitmapCache bitmapCache;
    public DragController dragController;
    /** The app-list loader's stores, by component key "package/class": hidden apps, labels, icons. */
    public static HiddenAppsStore hiddenAppsStore;
    public static final HashMap<String, String> labelCache = new HashMap<>();
    /**
     * BitmapCache writes it on the loader's own thread while the UI may read it, hence the
     * concurrent map.
     */
    public static final Map<String, Bitmap> iconCache = new ConcurrentHashMap<>();
    /** The user's change of the labels' text size, in dp. */
    public int textSizeOffset;
    /** The home grid: in its edit mode a touch moves a widget instead of opening what it shows. */
    public Workspace workspace;
    /** The theme: its look, its default apps and its home's SQL. */
    public HomeLayoutVariant homeLayout;
    public DockLayout dock;
    /** The home's rows (tables home, widget and dock), made from the theme's SQL on its first start. */
    public SQLiteDatabase homeDb;
    private boolean firstStart;
    /** The typeface of the launcher's texts. */
    public Typeface currentTypeface;
    /** The menu: its overlay panel. */
    public AppState overlayPanel;
    /** The links of the menu, kept encoded (LinkUtils.buildUrl); their values are not in this source. */
    public String encodedLink;
    public String encodedAltLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because views built in setupHome read Launcher.instance, for example
        // the labels' text-size offset.
        instance = this;
        prefs = getSharedPreferences("launcher", MODE_PRIVATE);
        theme = prefs.getInt("theme", 0);
        // Applied before any view is built, so the views' strings use the chosen locale.
        applyLanguage();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The smaller side is used, so the search box (a sixth of it) is the same height in both
        // orientations.
        displaySize = Math.min(screenWidth, getResources().getDisplayMetrics().heightPixels);
        homeView = new FrameLayout(this);
        homeView.setId(R.id.home_view);
        setContentView(homeView);
        setupHome();
        setupDrawer();
        setupMenu();
    }

    /**
     * The theme's home: its default apps, and on the first start of the theme its home database
     * from the theme's SQL; then the workspace and the dock from the database's rows.
     */
    private void setupHome() {
        homeLayout = new HomeLayoutVariant(theme);
        // Columns share the screen width; the dock is one cell high, and the workspace leaves that
        // much free at the bottom.
        cellWidth = screenWidth / homeLayout.getColumnCount();
        workspace = new Workspace(this);
        FrameLayout.LayoutParams workspaceParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        workspaceParams.bottomMargin = cellWidth;
        homeView.addView(workspace, workspaceParams);
        dock = new DockLayout(this);
        homeView.addView(dock, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, cellWidth, Gravity.BOTTOM));
        // One database file per theme, for example home3.db for theme 3, so each theme keeps its
        // own home.
        homeDb = new SQLiteOpenHelper(this, "home" + theme + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String statement : getResources().getStringArray(R.array.home_schema)) {
                    db.execSQL(statement);
                }
                db.execSQL(homeLayout.getHomeInsertSql());
                db.execSQL(homeLayout.getWidgetInsertSql());
                // onCreate runs inside getWritableDatabase, so firstStart is already set when
                // loadHome runs below.
                firstStart = true;
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        // On first start the dock table is still empty here, so the block below fills the dock
        // from the theme's defaults.
        loadHome();
        if (firstStart) {
            // The dock takes the theme's next apps after the home's.
            List<model.AppInfo> items = new ArrayList<>();
            for (int i = 0; i < homeLayout.getColumnCount(); i++) {
                // Each call hands out the theme's next default app, one per dock column.
                AppInfo app = homeLayout.getSmallSlotData();
                items.add(item(app.type, app.label, app.getComponentKey(), i));
            }
            dock.populate(homeLayout.getColumnCount(), 0, 0, dock.itemSize, items);
            // Written at once, so later starts read the dock from its rows.
            saveDock();
        }
    }

    /**
     * Builds the workspace from the home rows and the widget screen from the widget rows: pages of
     * getColumnCount() columns and as many rows as the rows reach down from the top plus up from
     * the bottom (a negative y counts from the bottom), each item at its x, y and spans; then the
     * dock from its rows.
     */
    private void loadHome() {
        // Desktop rows from home and widget-screen rows from widget in one cursor; columns by
        // index are 0 type, 1 label, 2 x, 3 y, 4 xspan, 5 yspan, 6 data, 7 page_index and 8
        // location.
        Cursor rows = homeDb.rawQuery("SELECT type, label, x, y, xspan, yspan, data, page_index, location FROM home WHERE location = ?"
                + " UNION ALL SELECT type, label, x, y, xspan, yspan, data, page_index, location FROM widget WHERE location = ?",
                new String[] {ScreenType.Desktop.name(), ScreenType.Widget.name()});
        // top starts at 1, so the grid always has at least one row.
        int top = 1, bottom = 0, pages = 0;
        while (rows.moveToNext()) {
            // A row at y >= 0 reaches down to y + yspan; a row at a negative y adds only to
            // bottom.
            top = Math.max(top, rows.getInt(3) >= 0 ? rows.getInt(3) + rows.getInt(5) : 0);
            bottom = Math.max(bottom, -rows.getInt(3));
            pages = Math.max(pages, rows.getInt(7) + 1);
        }
        // Example: a row at y 0 spanning 2 and a row at y 3 spanning 1 give top 4, and a row at y
        // -1 gives bottom 1, so there are 5 rows.
        int gridRows = top + bottom;
        // Screen height minus the dock's one cell, shared among the rows: (2400 - 216) / 5 = 436.
        cellHeight = (getResources().getDisplayMetrics().heightPixels - cellWidth) / gridRows;
        // Icons take three fifths of the smaller cell side: min(216, 436) * 3 / 5 = 129.
        int itemSize = Math.min(cellWidth, cellHeight) * 3 / 5;
        // The widget screen follows the home's pages.
        for (int i = 0; i <= pages; i++) {
            workspace.addPage(homeLayout.getColumnCount(), gridRows, itemSize);
        }
        // Rewinds the cursor for a second pass, now that the grid size is known.
        rows.moveToPosition(-1);
        while (rows.moveToNext()) {
            // Widget rows go to the extra last page (index pages), and home rows go to their
            // page_index.
            CellLayout page = workspace.getPage(ScreenType.Widget.name().equals(rows.getString(8)) ? pages : rows.getInt(7));
            // A negative y counts from the bottom: y -1 in a 5-row grid is row 4.
            int y = rows.getInt(3) < 0 ? gridRows + rows.getInt(3) : rows.getInt(3);
            View view;
            // Rows of type 6 are widgets, built by ViewUtils from the number in data; every other
            // type is a grid item.
            if (rows.getInt(0) == 6) {
                AppInfo item = new AppInfo();
                item.label = rows.getString(1);
                item.type = 6;
                item.cellX = rows.getInt(2);
                item.cellY = y;
                item.spanX = rows.getInt(4);
                item.spanY = rows.getInt(5);
                view = ViewUtils.createView(Integer.parseInt(rows.getString(6)), this, item, false, false);
            } else {
                view = createItemView(page, rows.getInt(0), rows.getString(1), rows.getString(6));
            }
            // A row that yields no view is skipped, so its cells stay free.
            if (view != null) {
                page.addItemView(view, rows.getInt(2), y, rows.getInt(4), rows.getInt(5));
            }
        }
        rows.close();
        Cursor dockRows = homeDb.query("dock", new String[] {"type", "title", "data", "x"}, "container = ?",
                new String[] {ItemContainer.Dock.name()}, null, null, null);
        List<model.AppInfo> items = new ArrayList<>();
        while (dockRows.moveToNext()) {
            // The dock stores the type's name; ordinal + 1 turns it into the one-based type that
            // item() expects.
            items.add(item(ItemType.valueOf(dockRows.getString(0)).ordinal() + 1, dockRows.getString(1), dockRows.getString(2),
                    dockRows.getInt(3)));
        }
        dockRows.close();
        dock.populate(homeLayout.getColumnCount(), 0, 0, itemSize, items);
    }

    /** Rebuilds the home from its rows. */
    public void refreshHome() {
        // Pages are removed first, because loadHome adds them all again.
        workspace.pages.removeAllViews();
        loadHome();
    }

    /** A grid item of a home row's type (2 app, 3 folder, 7 settings), label and data, at cell x of a row. */
    private static model.AppInfo item(int type, String label, String data, int cellX) {
        model.AppInfo info = new model.AppInfo();
        // Types are one-based: type 3 gives values()[2].
        info.itemType = ItemType.values()[type - 1];
        info.title = label;
        info.target = data;
        info.cellX = cellX;
        if (info.itemType == ItemType.Group) {
            // A folder's data is its apps' keys, joined by ';'.
            info.children = new ArrayList<>();
            // Each key is resolved for its app's label; a key that no longer resolves keeps the
            // key itself as its label.
            for (String key : data.split(";")) {
                ResolveInfo app = instance.getPackageManager().resolveActivity(new Intent().setComponent(CellItemView.component(key)), 0);
                info.children.add(item(2, app == null ? key : app.loadLabel(instance.getPackageManager()).toString(), key, 0));
            }
        }
        return info;
    }

    /** The view of a home row's item in the theme's style, with its label. */
    public View createItemView(CellLayout page, int type, String label, String data) {
        // Cell x is 0 here; the page's addItemView gives the view its real cell.
        return SettingsLabels.createItemView(this, page, 1, item(type, label, data, 0), homeLayout);
    }

    /** Keeps an app placed on a page of the home in the home rows. */
    public void saveHomeRow(AppInfo app, int pageIndex) {
        ContentValues row = new ContentValues();
        // Each insert gets a fresh random id, so placing the same app twice makes two rows.
        row.put("id", UUID.randomUUID().toString());
        row.put("type", app.type);
        row.put("label", app.label);
        row.put("x", app.cellX);
        row.put("y", app.cellY);
        // Apps placed this way always take one cell.
        row.put("xspan", 1);
        row.put("yspan", 1);
        row.put("data", app.getComponentKey());
        row.put("page_index", pageIndex);
        row.put("location", ScreenType.Desktop.name());
        row.put("state", 0);
        row.put("bg_color", "");
        homeDb.insert("home", null, row);
    }

    /** Writes the dock's items as its rows. */
    public void saveDock() {
        // Deleting first means the insert replaces the whole dock; the dock builds the VALUES list
        // itself.
        homeDb.delete("dock", null, null);
        String rows = dock.getAllViewsOnDockInsSt();
        // With no items nothing is inserted, because "INSERT INTO dock VALUES " with nothing after
        // it is not valid SQL.
        if (!rows.isEmpty()) {
            homeDb.execSQL("INSERT INTO dock VALUES " + rows);
        }
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    /** The part of the day now: morning (5-11 h), afternoon (12-16 h), evening (17-19 h) or night. */
    public String getDayPhase() {
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        // Boundaries: 4:59 is night, 5:00 morning, 12:00 afternoon, 17:00 evening and 20:00 night.
        return hour >= 5 && hour < 12 ? "morning" : hour >= 12 && hour < 17 ? "afternoon" : hour >= 17 && hour < 20 ? "evening" : "night";
    }

    /** The app drawer: hidden over the home until a swipe up opens it. */
    private void setupDrawer() {
        drawerView = new LinearLayout(this);
        drawerView.setOrientation(LinearLayout.VERTICAL);
        // Dark grey at alpha 0xF0, nearly opaque.
        drawerView.setBackgroundColor(0xF0202020);
        drawerView.setVisibility(View.GONE);
        searchBox = new SearchBoxView(this);
        drawerView.addView(searchBox, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, displaySize / 6));
        FrameLayout lists = new FrameLayout(this);
        // Height 0 with weight 1 gives the lists all the height below the search box.
        drawerView.addView(lists, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        // A quarter of the screen width per item, matching the grid's four columns.
        drawerAdapter = new AppListAdapter(screenWidth / 4, false);
        AppListAdapter results = new AppListAdapter(screenWidth / 4, false);
        RecyclerView appsView = appGrid(drawerAdapter);
        RecyclerView resultsView = appGrid(results);
        // Both grids fill the same frame; the results grid starts hidden above the app grid.
        resultsView.setVisibility(View.INVISIBLE);
        lists.addView(appsView);
        lists.addView(resultsView);
        drawerAdapter.searchController = new SearchBoxController(searchBox, new SearchBoxHolder(appsView, resultsView), drawerAdapter, results);
        homeView.addView(drawerView);
        // Created here, before any touch arrives, because dispatchTouchEvent calls it for every
        // event.
        dragController = new DragController(this);
        bitmapCache = new BitmapCache(this);
        // Needs bitmapCache, created on the line above.
        loadApps();
    }

    /** The app-list loader (WeatherTask's default case) fills the drawer, on its own thread. */
    public void loadApps() {
        // Each call starts a fresh thread.
        new Thread(new WeatherTask(bitmapCache, 25)).start();
    }

    private RecyclerView appGrid(AppListAdapter adapter) {
        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, 4));
        grid.setAdapter(adapter);
        return grid;
    }

    public void openDrawer() {
        drawerView.setVisibility(View.VISIBLE);
    }

    public void closeDrawer() {
        searchBox.closeSearchBox();
        drawerView.setVisibility(View.GONE);
    }

    /** Back closes the menu or the drawer, or leaves edit mode; the home stays. */
    @Override
    public void onBackPressed() {
        // The topmost layer closes first; at the plain home Back does nothing, so the launcher is
        // never left.
        if (overlayPanel.getVisibility() == View.VISIBLE) {
            overlayPanel.close();
        } else if (drawerView.getVisibility() == View.VISIBLE) {
            closeDrawer();
        } else if (workspace.getInEditMode()) {
            workspace.setInEditMode(false);
        }
    }

    /**
     * A drag keeps its touches; a swipe up on the home, over a cell high, opens the drawer, outside
     * edit mode, and the home's views let go of it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // An active drag takes each event before the swipe check or the views see it.
        if (dragController.onTouch(event)) {
            return true;
        }
        // Swipe test: down at 1800 with cellHeight 436 opens nothing when the finger lifts at 1500
        // (300 px) but opens the drawer at 1300 (500 px).
        if (event.getActionMasked() == MotionEvent.ACTION_UP && drawerView.getVisibility() != View.VISIBLE
                && !workspace.getInEditMode() && dragController.getActionDownLocation().y - dragController.y > cellHeight) {
            openDrawer();
            // The up becomes a cancel, so the view under the finger does not take it as a tap.
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }

    /** The drag controller. */
    public DragController getDragController() {
        return dragController;
    }

    /** The user the launcher runs as: new home items belong to it. */
    public UserHandle getUser() {
        return Process.myUserHandle();
    }

    /** The theme's accent colour, six hex digits without '#'. */
    public String getThemeColor() {
        return homeLayout.getAccentColorHex();
    }

    /** The icon pack the drawer's icons come from: a package name, or "SYSTEM" for the apps' own. */
    public String getIconPackName() {
        // "SYSTEM" is the value BitmapCache.prepare checks for to use the apps' own icons.
        return prefs.getString("icon_pack", "SYSTEM");
    }

    /** The menu (overlay panel) with the settings pickers; the home's settings item opens it. */
    private void setupMenu() {
        overlayPanel = new AppState(this);
        // addContentView lays the panel over the home view set by setContentView.
        addContentView(overlayPanel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public AppState getOverlayPanel() {
        return overlayPanel;
    }

    /** Starts the launcher again, in the language saved from the language list. */
    public void reload() {
        // recreate runs onCreate again, which applies the saved language before building the
        // views.
        recreate();
    }

    /** Applies the language saved from the language list (its code) to the launcher. */
    private void applyLanguage() {
        // Only when the language flag is set; otherwise the system locale stays.
        if (prefs.getBoolean(getString(R.string.pref_key__is_language_changed), false)) {
            Locale locale = new Locale(prefs.getString(getString(R.string.pref_key__language_code), ""));
            // Also sets the process default locale, which is used for formatting outside these
            // resources.
            Locale.setDefault(locale);
            Configuration config = getResources().getConfiguration();
            config.setLocale(locale);
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }
}
