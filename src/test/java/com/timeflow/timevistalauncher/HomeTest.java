/*
 * Registers five apps with the shadow package manager, each with a launcher entry and one role
 * filter, then starts the real Launcher activity on a 360 by 640 dp screen. Tests find items by
 * cell on workspace pages or in the dock and send taps, long presses and drags as MotionEvents.
 * They also count rows in the home and dock tables of launcher.homeDb and build a second Launcher
 * to see what was stored. The theme is picked through the theme key of the launcher preferences.
 */
package com.timeflow.timevistalauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import cell.CellItemView;
import cell.CellLayout;
import cell.CellLayoutParams;
import model.ItemType;
import widget.BaseWidgetView;
import widget.WidgetTestSupport;

/**
 * The theme's home from the Launcher's start, with a phone, a browser, a camera, a calendar and a
 * clock app installed: each app in its slot, a tap that starts it, and the dock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeTest {
    /**
     * Static and set again before every test by installFiveApps, so assertions can compare placed
     * items with these components.
     */
    static ComponentName phone, browser, camera, calendar, clock;

    /** A phone, a browser, a camera, a calendar and a clock app, each answering its role's intent. */
    @Before
    public void installApps() throws Exception {
        installFiveApps();
    }

    /**
     * Static and package-visible, so it can be called without a HomeTest instance. Each app
     * answers one intent: dialling, viewing an http link, image capture, MAIN with the calendar
     * category, or setting an alarm.
     */
    static void installFiveApps() throws Exception {
        phone = install("com.example.phone", "Phone", filter(Intent.ACTION_DIAL, Intent.CATEGORY_DEFAULT));
        IntentFilter web = filter(Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT);
        // Without a data scheme, the VIEW filter would not match an intent that carries an http
        // link, so the browser would not answer it.
        web.addDataScheme("http");
        browser = install("com.example.browser", "Browser", web);
        camera = install("com.example.camera", "Camera", filter(MediaStore.ACTION_IMAGE_CAPTURE, Intent.CATEGORY_DEFAULT));
        calendar = install("com.example.calendar", "Calendar", filter(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALENDAR));
        clock = install("com.example.clock", "Clock", filter(AlarmClock.ACTION_SET_ALARM, Intent.CATEGORY_DEFAULT));
    }

    private static IntentFilter filter(String action, String category) {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        return filter;
    }

    private static ComponentName install(String packageName, String label, IntentFilter role) throws Exception {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Each app becomes one activity named after its package plus .Main, such as
        // com.example.phone.Main.
        ComponentName app = new ComponentName(packageName, packageName + ".Main");
        ActivityInfo info = packageManager.addActivityIfNotPresent(app);
        info.nonLocalizedLabel = label;
        // The MAIN/LAUNCHER filter makes the app show up as launchable; its role filter is added
        // alongside it.
        packageManager.addIntentFilterForActivity(app, filter(Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER));
        packageManager.addIntentFilterForActivity(app, role);
        return app;
    }

    private static CellItemView itemAt(CellLayout page, int x, int y) {
        // Scans every child and matches on the cell stored in its layout params; the cast assumes
        // that any match is a CellItemView.
        for (int i = 0; i < page.getChildCount(); i++) {
            CellLayoutParams params = (CellLayoutParams) page.getChildAt(i).getLayoutParams();
            if (params.cellX == x && params.cellY == y) {
                return (CellItemView) page.getChildAt(i);
            }
        }
        // Failing with the coordinates shows which slot was empty, instead of a null pointer
        // further on.
        throw new AssertionError("nothing at " + x + ", " + y);
    }

    private static String key(ComponentName app) {
        // Same format as info.target: class name, then ##, then package, such as
        // com.example.phone.Main##com.example.phone.
        return app.getClassName() + "##" + app.getPackageName();
    }

    @Test
    public void placesTheAppsInTheirSlotsAndATapStartsOne() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Theme 0 hands its apps to the rows from the bottom row of page 0 up, the settings entry fifth.
        CellLayout page = launcher.getWorkspace().getPage(0);
        // Cell 0, 0 is the top, as the folder test shows, so the bottom row is rows - 1 and bottom
        // - 1 is the row above it.
        int bottom = page.rows - 1;
        assertEquals(5, page.columns);
        assertEquals(key(phone), itemAt(page, 1, bottom).info.target);
        assertEquals(key(browser), itemAt(page, 2, bottom).info.target);
        assertEquals(key(camera), itemAt(page, 3, bottom).info.target);
        assertEquals(key(clock), itemAt(page, 4, bottom).info.target);
        assertEquals(ItemType.Setting, itemAt(page, 1, bottom - 1).info.itemType);
        assertEquals(key(calendar), itemAt(page, 2, bottom - 1).info.target);

        View icon = itemAt(page, 3, bottom);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap well inside the long-press
        // timeout. The idle then lets the posted click run before the started activity is read.
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The icon at column 3 of the bottom row is the camera, so its component must be the next
        // started activity.
        assertEquals(camera, shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    /** With more apps than the home's 42, the last home app becomes a folder of two left over. */
    @Test
    public void gathersAppsLeftOverInAFolder() throws Exception {
        // These 45 apps, added on top of the five from installApps and all with the same SEND
        // role, are more than the home can hold.
        for (int i = 0; i < 45; i++) {
            install("com.example.app" + i, "App " + i, filter(Intent.ACTION_SEND, Intent.CATEGORY_DEFAULT));
        }
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Theme 0 shows its folder in the 2x2 cell at the top of page 1.
        CellItemView folder = itemAt(launcher.getWorkspace().getPage(1), 0, 0);
        // The folder holds the two left-over apps as its children and carries the title Folder.
        assertEquals(ItemType.Group, folder.info.itemType);
        assertEquals("Folder", folder.info.title);
        assertEquals(2, folder.info.children.size());
    }

    @Test
    public void theDockKeepsItsItemsAndLetsOneGo() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Counted now so the count after the second start can be compared with it.
        long homeRows = DatabaseUtils.queryNumEntries(launcher.homeDb, "home");
        assertEquals(5, launcher.dock.getChildCount());
        assertEquals(5, DatabaseUtils.queryNumEntries(launcher.homeDb, "dock"));

        View item = launcher.dock.getChildAt(2);
        // A long press on the middle dock item takes it out: the dock drops to four views and four
        // stored rows.
        item.performLongClick();
        assertEquals(4, launcher.dock.getChildCount());
        // After the removal, getPreviousItemPoint must hold a recorded position rather than an x
        // of -1.
        assertNotEquals(-1f, launcher.dock.getPreviousItemPoint().x);
        assertEquals(4, DatabaseUtils.queryNumEntries(launcher.homeDb, "dock"));

        // A second start reads the rows back: the theme's SQL ran once, and the dock is as it was left.
        Launcher again = Robolectric.buildActivity(Launcher.class).setup().get();
        assertEquals(homeRows, DatabaseUtils.queryNumEntries(again.homeDb, "home"));
        // The dock reloads with four items, so the removal was written to the database and not
        // only to the views.
        assertEquals(4, again.dock.getChildCount());
    }

    /** Long-presses the dock's item at index and drags it, through the window, to x, y in cells of page 0. */
    private static void dragDockItem(Launcher launcher, int index, float x, float y) {
        View item = launcher.dock.getChildAt(index);
        CellLayout page = launcher.getWorkspace().getPage(0);
        int[] from = new int[2], to = new int[2];
        // Both positions are taken in window coordinates because the events are dispatched to the
        // launcher as a whole.
        item.getLocationInWindow(from);
        page.getLocationInWindow(to);
        long now = SystemClock.uptimeMillis();
        launcher.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                from[0] + item.getWidth() / 2f, from[1] + item.getHeight() / 2f, 0));
        // Idling 100 ms past the long-press timeout lets the long press fire, which starts the
        // drag before the finger moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // The move and the release both land at the page's origin plus x and y cells; for example,
        // x 1.5 is the middle of column 1.
        for (int action : new int[] {MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            launcher.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    to[0] + x * page.getCellWidth(), to[1] + y * page.getCellHeight(), 0));
        }
        // Runs whatever the drop posted before the caller checks the dock and the tables.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A dock app dropped on a taken cell or off the grid goes back to its place; on a free cell it moves home. */
    @Test
    public void aDockAppRefusedByTheHomeGoesBackToItsPlace() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        int bottom = launcher.getWorkspace().getPage(0).rows - 1;
        long homeRows = DatabaseUtils.queryNumEntries(launcher.homeDb, "home");
        String target = ((CellItemView) launcher.dock.getChildAt(2)).info.target;
        // On the phone's cell, then over the dock, below the grid.
        for (float y : new float[] {bottom + 0.5f, bottom + 1.5f}) {
            dragDockItem(launcher, 2, 1.5f, y);
            assertEquals(5, launcher.dock.getChildCount());
            // After each refused drop, the item must be back at column 2 of the dock, with no home
            // row added.
            assertEquals(target, itemAt(launcher.dock, 2, 0).info.target);
            assertEquals(homeRows, DatabaseUtils.queryNumEntries(launcher.homeDb, "home"));
        }
        // A fresh start confirms that the refused drops left the stored dock unchanged.
        Launcher again = Robolectric.buildActivity(Launcher.class).setup().get();
        assertEquals(target, itemAt(again.dock, 2, 0).info.target);

        // A free cell takes it.
        CellLayout page = again.getWorkspace().getPage(0);
        int cell = 0;
        // Cells are scanned row by row, with x = cell % columns and y = cell / columns; with 5
        // columns, cell 7 is x 2, y 1. The loop relies on page 0 having a free cell.
        while (page.occupied[cell % page.columns][cell / page.columns]) {
            cell++;
        }
        dragDockItem(again, 2, cell % page.columns + 0.5f, cell / page.columns + 0.5f);
        assertEquals(4, again.dock.getChildCount());
        assertEquals(target, itemAt(page, cell % page.columns, cell / page.columns).info.target);
        // The moved app takes the free cell and adds one home row, leaving the dock with four
        // items.
        assertEquals(homeRows + 1, DatabaseUtils.queryNumEntries(again.homeDb, "home"));
    }

    /** In edit mode each theme's widgets follow a drag through the window, sideways too, and open nothing. */
    @Test
    public void inEditModeEachThemesWidgetsFollowTheFinger() {
        for (int theme = 0; theme < 16; theme++) {
            // commit writes the theme at once, so the Launcher built next starts with it; themes 0
            // to 15 are each tried.
            RuntimeEnvironment.getApplication().getSharedPreferences("launcher", 0).edit().putInt("theme", theme).commit();
            Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
            Workspace workspace = launcher.getWorkspace();
            workspace.setInEditMode(true);
            for (int i = 0; i < workspace.pages.getChildCount(); i++) {
                // Each page is scrolled into view and the looper idled, so its widgets are laid
                // out and have a width for the gesture.
                workspace.scrollTo(i * workspace.getWidth(), 0);
                shadowOf(Looper.getMainLooper()).idle();
                CellLayout page = workspace.getPage(i);
                for (int j = 0; j < page.getChildCount(); j++) {
                    if (page.getChildAt(j) instanceof BaseWidgetView) {
                        View widget = page.getChildAt(j);
                        // Drags from the widget's centre 60 right and 40 up. In edit mode the
                        // widget must follow within 0.01.
                        WidgetTestSupport.gesture(launcher, widget, widget.getWidth() / 2f, widget.getHeight() / 2f, 60, -40);
                        assertEquals(theme + " " + widget.getClass().getName(), 60f, widget.getTranslationX(), 0.01f);
                        assertEquals(-40f, widget.getTranslationY(), 0.01f);
                        // The translation is put back so the widget is left where the layout
                        // placed it.
                        widget.setTranslationX(0);
                        widget.setTranslationY(0);
                    }
                }
            }
            // No drag in this theme may have started an activity.
            assertNull(shadowOf(launcher).getNextStartedActivity());
        }
    }
}
