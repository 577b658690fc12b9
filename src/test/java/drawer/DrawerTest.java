/*
 * Installs apps through Robolectric's package-manager and LauncherApps shadows, starts the
 * launcher and waits for its loader to deliver the app list. It then opens the drawer with a
 * synthetic swipe and exercises the grid, the search box, dragging to the home and the hidden-apps
 * menu. Touches go through Launcher.dispatchTouchEvent in window coordinates, so tap() offsets
 * view-relative points with getLocationInWindow. After each gesture frame() advances the looper
 * and draws the window, because the search box sets its hit rectangles while drawing. Background
 * loads are awaited by polling with sleep and idle, at most 500 × 10 ms.
 */
package drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.os.UserHandle;
import android.os.UserManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.timeflow.timevistalauncher.Launcher;
import com.timeflow.timevistalauncher.SettingsMenuTest;

import app.weather.WeatherTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import cell.CellItemView;
import cell.CellLayout;
import cell.CellLayoutParams;

import ui.apps.AppShortcutView;
import ui.apps.AppViewHolder;

/**
 * The app drawer as a user meets it: five launcher apps installed (one hidden, labels out of
 * order), the launcher started, the drawer opened by a swipe up on the home.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawerTest {

    private Launcher launcher;

    @Before
    public void startWithApps() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        install(context, "com.example.zebra", "Zebra");
        install(context, "com.example.mango", "Mango");
        // The labels are out of order and mixed in case. The expected order alpha, Beta, Mango,
        // Zebra ignores case; plain code-point order would put "alpha" after "Zebra".
        install(context, "com.example.alpha", "alpha");
        install(context, "com.example.secret", "Secret");
        install(context, "com.example.beta", "Beta");
        // The hidden entry is a flattened component name, "package/activity class", matching the
        // names install() builds.
        context.getSharedPreferences("launcher", 0).edit()
                .putStringSet("hidden_apps", Collections.singleton("com.example.secret/com.example.secret.Main")).commit();
        // The static store is cleared so no value left by an earlier launcher carries over into
        // this one.
        Launcher.hiddenAppsStore = null;
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The loader runs on its own thread and hands the list over on the main one.
        for (int i = 0; i < 500 && launcher.drawerAdapter.apps.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A swipe up on the home.
        touch(MotionEvent.ACTION_DOWN, 100, 400);
        touch(MotionEvent.ACTION_MOVE, 100, 250);
        touch(MotionEvent.ACTION_UP, 100, 100);
        frame();
    }

    /** A frame passes: the screen is laid out and drawn (the search box takes its rectangles from its drawing). */
    private void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View screen = launcher.getWindow().getDecorView();
        // Drawing onto a throwaway bitmap of the window's size runs every view's onDraw, which is
        // where the search box records its rectangles.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Installs a launcher app, for the main profile or else for each profile given. */
    private static void install(Context context, String pkg, String label, UserHandle... profiles) {
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        // The activity name pkg + ".Main" is the component that later assertions and the hidden
        // set expect.
        activity.name = pkg + ".Main";
        activity.nonLocalizedLabel = label;
        activity.exported = true;
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = pkg;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = activity.applicationInfo;
        info.activities = new ActivityInfo[] {activity};
        shadowOf(context.getPackageManager()).installPackage(info);
        // With no profiles given, only the current user gets the app. Passing profiles replaces
        // that default, so a caller wanting both users lists both, as the clone test does.
        for (UserHandle user : profiles.length == 0 ? new UserHandle[] {Process.myUserHandle()} : profiles) {
            // LauncherActivityInfo is built by reflection from a LauncherActivityInfoInternal for
            // this user, since the constructor used here is not public.
            LauncherActivityInfo launcherInfo = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                    ClassParameter.from(Context.class, context),
                    ClassParameter.from(LauncherActivityInfoInternal.class, new LauncherActivityInfoInternal(
                            activity, new IncrementalStatesInfo(false, 1f, 0), user)));
            // Registering per user is what makes LauncherApps report the activity for that
            // profile.
            shadowOf(context.getSystemService(LauncherApps.class)).addActivity(user, launcherInfo);
        }
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event uses its own time as both down time and event time.
        launcher.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * x and y are relative to the view and are turned into window coordinates before dispatch.
     */
    private void tap(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touch(MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y);
        touch(MotionEvent.ACTION_UP, at[0] + x, at[1] + y);
        frame();
    }

    private RecyclerView grid() {
        // The apps grid is the search controller's default view, the one shown while no search is
        // open.
        return (RecyclerView) launcher.drawerAdapter.searchController.holder.defaultView;
    }

    @Test
    public void swipeUpOpensTheDrawerWithTheVisibleAppsInOrderWithIcons() {
        assertEquals(View.VISIBLE, launcher.drawerView.getVisibility());
        RecyclerView grid = grid();
        // The search button leads, then the apps by label; the hidden one is left out.
        assertEquals(5, grid.getChildCount());
        List<String> labels = new ArrayList<>();
        for (int i = 1; i < grid.getChildCount(); i++) {
            AppShortcutView cell = (AppShortcutView) grid.getChildAt(i);
            labels.add(cell.app.label);
            Bitmap drawn = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
            cell.draw(new Canvas(drawn));
            // The icon's centre is taken at x = cellSize/2 + iconSize/2 and y = top + iconSize/2.
            // For example, cellSize 200 and iconSize 100 give x 150.
            int middle = cell.cellSize / 2 + cell.iconSize / 2;
            // >>> 24 keeps only the alpha byte, so a pixel such as 0x80FFFFFF gives 0x80. Any
            // non-zero value means something was drawn there.
            assertNotEquals("icon of " + cell.app.label, 0, drawn.getPixel(middle, cell.top + cell.iconSize / 2) >>> 24);
        }
        assertEquals(List.of("alpha", "Beta", "Mango", "Zebra"), labels);
    }

    @Test
    public void anAppInASecondProfileIsMarkedAsItsCloneOnEveryLoad() {
        Context context = RuntimeEnvironment.getApplication();
        UserHandle clone = UserHandle.of(10);
        // Registers user 10 as a profile, so the loader sees two users.
        shadowOf(context.getSystemService(UserManager.class)).addUserProfile(clone);
        install(context, "com.example.twin", "Twin", Process.myUserHandle(), clone);
        // Runs the load twice. The second load must give the same two entries, with the suffix
        // added once.
        for (int load = 0; load < 2; load++) {
            // Run synchronously on the test thread; idling the looper afterwards delivers the
            // resulting list to the drawer adapter.
            new WeatherTask(launcher.bitmapCache, 25).run();
            shadowOf(Looper.getMainLooper()).idle();
            List<String> twins = new ArrayList<>();
            for (common.AppInfo app : launcher.drawerAdapter.apps) {
                if (app.label.startsWith("Twin")) twins.add(app.label + "@" + app.user);
            }
            // The main user's entry keeps the plain label, and the profile's entry is labelled
            // "Twin(Clone)". The main user's entry comes first.
            assertEquals(List.of("Twin@" + Process.myUserHandle(), "Twin(Clone)@" + clone), twins);
        }
    }

    @Test
    public void aTapOnAnAppsIconStartsIt() {
        // Child 3 is Mango: 0 is the search button, then alpha and Beta.
        AppShortcutView mango = (AppShortcutView) grid().getChildAt(3);
        tap(mango, mango.cellSize / 2 + mango.iconSize / 2, mango.top + mango.iconSize / 2);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.example.mango/com.example.mango.Main", started.getComponent().flattenToString());
    }

    @Test
    public void theSearchBoxOpensWithItsFieldAndBackOrCancelCloseIt() {
        app.search.SearchBoxView box = launcher.searchBox;
        SearchBoxController search = (SearchBoxController) box.listener;
        // Runs twice. The first pass closes with searchRect (back) and the second with closeRect;
        // both must restore the same collapsed state.
        for (boolean back : new boolean[] {true, false}) {
            tap(box, box.getWidth() / 2f, box.getHeight() / 2f);
            assertTrue(box.expanded);
            assertSame(box.searchEditText, box.getChildAt(0));
            assertTrue(box.searchEditText.getWidth() > 0);
            assertEquals(View.VISIBLE, search.holder.searchResultsView.getVisibility());
            // Among the visible labels, only "Mango" contains "an": "alpha" has an a but no "an",
            // and Secret is hidden. So exactly one result is expected.
            box.searchEditText.setText("an");
            assertEquals("Mango", search.results.apps.get(0).label);
            assertEquals(1, search.results.apps.size());
            // The rectangles are in the box's own coordinates, set during the drawing that frame()
            // performs after the opening tap.
            android.graphics.RectF icon = back ? box.searchRect : box.closeRect;
            tap(box, icon.centerX(), icon.centerY());
            assertTrue(!box.expanded);
            // Collapsing removes the field from the box, clears its text and brings the default
            // grid back in place of the results.
            assertEquals(0, box.getChildCount());
            assertEquals("", box.searchEditText.getText().toString());
            assertEquals(View.VISIBLE, search.holder.defaultView.getVisibility());
            assertEquals(View.INVISIBLE, search.holder.searchResultsView.getVisibility());
        }
        // The search button at the head of the apps opens the box too.
        View button = grid().getChildAt(0);
        tap(button, button.getWidth() / 2f, button.getHeight() / 2f);
        assertTrue(box.expanded);
    }

    @Test
    public void aLongPressDragsAnAppFromTheDrawerOntoTheHome() {
        AppShortcutView mango = (AppShortcutView) grid().getChildAt(3);
        int[] at = new int[2];
        mango.getLocationInWindow(at);
        touch(MotionEvent.ACTION_DOWN, at[0] + mango.cellSize / 2 + mango.iconSize / 2, at[1] + mango.top + mango.iconSize / 2);
        // Holding 100 ms past the long-press timeout, without moving, starts the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // The drawer gives way to the home, under the app's icon.
        assertEquals(View.GONE, launcher.drawerView.getVisibility());
        // Dropped over the first free cell of the home's first page.
        CellLayout page = launcher.workspace.getPage(0);
        int cellX = 0, cellY = 0;
        // Scans in row-major order: cellX wraps at the column count and then cellY advances. With
        // 4 columns, (3, 0) is followed by (0, 1). The page must have a free cell.
        while (page.occupied[cellX][cellY]) {
            cellX = (cellX + 1) % page.columns;
            cellY += cellX == 0 ? 1 : 0;
        }
        int[] home = new int[2];
        page.getLocationInWindow(home);
        // Aims at the cell's centre, the page origin plus width × (cellX + 0.5). For example,
        // cellX 2 with 270 px cells lands 675 px past the page's left edge.
        float x = home[0] + page.getCellWidth() * (cellX + 0.5f);
        float y = home[1] + page.getCellHeight() * (cellY + 0.5f);
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
        // The dropped item is expected to be appended as the page's last child.
        CellItemView placed = (CellItemView) page.getChildAt(page.getChildCount() - 1);
        // The stored target is "activity class##package".
        assertEquals("com.example.mango.Main##com.example.mango", placed.info.target);
        assertEquals(cellX, ((CellLayoutParams) placed.getLayoutParams()).cellX);
        assertEquals(cellY, ((CellLayoutParams) placed.getLayoutParams()).cellY);
        // The database row for that target must hold the same cell, so the drop was saved as well
        // as shown.
        android.database.Cursor row = launcher.homeDb.rawQuery("SELECT x, y FROM home WHERE data = ?",
                new String[] {placed.info.target});
        assertTrue(row.moveToFirst());
        assertEquals(cellX, row.getInt(0));
        assertEquals(cellY, row.getInt(1));
        row.close();
    }

    /** The drawer's labels once the loader's run hands over a list of that many apps. */
    private List<String> drawerLabels(int count) throws InterruptedException {
        List<String> labels = new ArrayList<>();
        // Waits until the list reaches the given size, up to about 5 s, then returns whatever
        // labels are present.
        for (int i = 0; i < 500 && launcher.drawerAdapter.apps.size() != count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (common.AppInfo app : launcher.drawerAdapter.apps) {
            labels.add(app.label);
        }
        return labels;
    }

    /** Opens the menu's "Hide apps" list and taps the rows of these apps; the list's rows by label. */
    private java.util.Map<String, AppViewHolder> pickHiddenApps(String... labels) {
        // The menu is opened directly with showMenu() rather than by tapping the home's settings
        // item.
        launcher.getOverlayPanel().showMenu();
        frame();
        View entry = SettingsMenuTest.row(launcher.getOverlayPanel(), "Hide apps");
        tap(entry, entry.getWidth() / 2f, entry.getHeight() / 2f);
        // The apps list is the second child of the panel's first child.
        RecyclerView list = (RecyclerView) ((ViewGroup) launcher.getOverlayPanel().getChildAt(0)).getChildAt(1);
        java.util.Map<String, AppViewHolder> rows = new java.util.HashMap<>();
        // Collects only laid-out rows; with five installed apps all of them are present, the
        // hidden Secret included.
        for (int i = 0; i < list.getChildCount(); i++) {
            AppViewHolder row = (AppViewHolder) list.getChildViewHolder(list.getChildAt(i));
            rows.put(row.appView.app.label, row);
        }
        for (String label : labels) {
            // An unknown label has no row and throws here.
            View row = rows.get(label).itemView;
            tap(row, row.getWidth() / 2f, row.getHeight() / 2f);
        }
        return rows;
    }

    @Test
    public void theMenusHideAppsListPicksTheAppsHiddenFromTheDrawer() throws Exception {
        // Secret starts checked from the preferences written in setup. Picking Mango and Beta adds
        // them, so after Close only alpha and Zebra remain.
        assertTrue(pickHiddenApps("Mango", "Beta").get("Secret").checkBox.isChecked());
        View close = SettingsMenuTest.row(launcher.getOverlayPanel(), "Close");
        tap(close, close.getWidth() / 2f, close.getHeight() / 2f);
        assertEquals(View.GONE, launcher.getOverlayPanel().getVisibility());
        assertEquals(List.of("alpha", "Zebra"), drawerLabels(2));

        // Tapping Beta again unchecks it, while Mango stays checked. After back the drawer shows
        // three apps.
        java.util.Map<String, AppViewHolder> rows = pickHiddenApps("Beta");
        assertTrue(rows.get("Mango").checkBox.isChecked());
        assertFalse(rows.get("Beta").checkBox.isChecked());
        assertFalse(rows.get("alpha").checkBox.isChecked());
        launcher.onBackPressed();
        assertEquals(List.of("alpha", "Beta", "Zebra"), drawerLabels(3));

        // A fresh launcher, with the static store cleared again, still shows three apps, so the
        // choice was persisted rather than held only in memory.
        Launcher.hiddenAppsStore = null;
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        assertEquals(List.of("alpha", "Beta", "Zebra"), drawerLabels(3));
    }
}
