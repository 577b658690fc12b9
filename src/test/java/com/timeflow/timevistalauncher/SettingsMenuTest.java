/*
 * Drives the launcher's menu the way a user would. Each test taps the settings item on the first
 * home page to open the overlay panel, then taps rows found by their visible text and checks
 * stored preferences, toasts, started intents and the panel's visibility. row() climbs from the
 * matching TextView to its nearest clickable ancestor, so rows are named by label rather than by
 * view id. tap() and openMenu() both end with idle(), so posted work and the next layout have run
 * before the following lookup. The static helpers are also used by DrawerTest.
 */
package com.timeflow.timevistalauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.state.AppState;
import cell.CellItemView;
import cell.CellLayout;
import common.AppInfo;
import model.ItemType;
import widget.WidgetTestSupport;
import timezone.TimezoneAdapter;
import timezone.TimezoneItem;

/**
 * The menu of the started Launcher (its settings item on the home) and its pickers: language, world-clock
 * time zone, the store and links, the widget catalog.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsMenuTest {

    /**
     * Replaced on every test by start(). The language test recreates the activity, so later checks
     * there go through Launcher.instance instead of this field.
     */
    private Launcher launcher;

    /** With the five apps of HomeTest, the home has its settings item (the fifth of the theme's apps). */
    @Before
    public void start() throws Exception {
        HomeTest.installFiveApps();
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
    }

    @Test
    public void pickingFrenchSavesItShowsTheToastAndRecreatesTheLauncherInFrench() {
        // row() returns null when no text matches, and tapping null throws, so a missing menu
        // entry fails the test at the tap.
        tap(row(openMenu(), "Language"));
        tap(row(launcher.getOverlayPanel(), "Français"));

        assertTrue(launcher.prefs.getBoolean("is_language_changed", false));
        assertEquals("Français", launcher.prefs.getString("language_name", null));
        assertEquals("fr", launcher.prefs.getString("language_code", null));
        assertEquals("Language set", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, launcher.getOverlayPanel().getVisibility());
        // Picking a language recreates the activity, so the static instance now points to a new
        // Launcher whose resources carry the "fr" locale.
        assertNotSame(launcher, Launcher.instance);
        assertEquals("fr", Launcher.instance.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void pickingAsiaTokyoForWorldClock2StoresItRefreshesHomeAndCloses() {
        View page = launcher.getWorkspace().pages.getChildAt(0);
        tap(row(openMenu(), "World clock 2"));
        // The time zone list is the overlay panel's first child.
        RecyclerView list = (RecyclerView) launcher.getOverlayPanel().getChildAt(0);
        List<TimezoneItem> zones = ((TimezoneAdapter) list.getAdapter()).items;
        // RecyclerView creates views only for positions in view, so the list is scrolled to
        // Tokyo's index first; otherwise row() could not find it. If several items match, the last
        // scroll wins.
        for (int i = 0; i < zones.size(); i++) {
            if (zones.get(i).timezoneId.equals("Asia/Tokyo")) {
                list.scrollToPosition(i);
            }
        }
        idle();
        tap(row(list, "Asia/Tokyo"));

        assertEquals("Asia/Tokyo", launcher.prefs.getString("worldclock2timezone", null));
        assertNull(launcher.prefs.getString("worldclock1timezone", null));
        // A different first page view shows that the home was rebuilt after the zone was stored.
        assertNotSame(page, launcher.getWorkspace().pages.getChildAt(0));
        assertEquals(View.GONE, launcher.getOverlayPanel().getVisibility());
    }

    @Test
    public void theStoreEntryOpensTheListingWhileTheHiddenLinksOpenNothing() {
        // "Other link", "Not now" and "Close" must each close the panel without starting anything.
        // getNextStartedActivity() returns null only when no activity was started.
        tap(row(openMenu(), "Link"));
        tap(row(launcher.getOverlayPanel(), "Other link"));
        tap(row(launcher.getOverlayPanel(), "Not now"));
        assertEquals(View.GONE, launcher.getOverlayPanel().getVisibility());
        tap(row(openMenu(), "Close"));
        assertEquals(View.GONE, launcher.getOverlayPanel().getVisibility());
        assertNull(shadowOf(launcher).getNextStartedActivity());

        tap(row(openMenu(), "Rate on the store"));
        // The store entry is expected to start an ACTION_VIEW intent with a market: URI for the
        // app's id.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.homeapp", intent.getDataString());
        assertEquals(View.GONE, launcher.getOverlayPanel().getVisibility());
    }

    @Test
    public void editHomePutsTheHomeInEditModeUntilBack() {
        tap(row(openMenu(), "Edit home"));
        assertTrue(launcher.getWorkspace().getInEditMode());
        assertEquals(View.GONE, launcher.getOverlayPanel().getVisibility());
        // Back is what leaves edit mode here; the menu has already closed.
        launcher.onBackPressed();
        assertFalse(launcher.getWorkspace().getInEditMode());
    }

    @Test
    public void theWidgetCatalogListsEachTypesTitleAndArrangesTheThemesHomeApps() {
        tap(row(openMenu(), "Widgets"));

        // homeLayout.primary holds the theme's home apps in order.
        List<AppInfo> apps = (List<AppInfo>) launcher.homeLayout.primary;
        List<String> expected = new ArrayList<>(Arrays.asList("Digital Clock", "Analog Clock", "Battery", "Weather",
                "Calender", "Memory", "RAM", "Network", "View", "Photos", "Music", "World Clock", "Quotes", "Icon Arrange"));
        // Index 4 is left out, and index 1 is shown as "Launcher Settings" instead of its label.
        // Each app entry is indented by four spaces, so the expected list is 14 widget titles, 7
        // app lines, then "Custom View".
        for (int i : new int[] {0, 1, 2, 3, 5, 6, 7}) {
            expected.add("    " + (i == 1 ? "Launcher Settings" : apps.get(i).label));
        }
        expected.add("Custom View");
        assertEquals(expected, texts(launcher.getOverlayPanel()));
    }

    /** A tap, through the window, on the home's "Launcher Settings" item. */
    private AppState openMenu() {
        CellLayout page = launcher.getWorkspace().getPage(0);
        for (int i = 0; i < page.getChildCount(); i++) {
            View item = page.getChildAt(i);
            // Only a CellItemView of type Setting is tapped. If none is on page 0, nothing is
            // tapped and the panel is returned unopened.
            if (item instanceof CellItemView && ((CellItemView) item).info.itemType == ItemType.Setting) {
                // The gesture is aimed at the item's centre; the window dispatches it like a real
                // touch.
                WidgetTestSupport.gesture(launcher, item, item.getWidth() / 2f, item.getHeight() / 2f, 0, 0);
                idle();
            }
        }
        return launcher.getOverlayPanel();
    }

    /** A touch down then up on the view. */
    static void tap(View view) {
        // Both events share one down time, and the up comes 50 ms later. They go straight to the
        // view, so (1, 1) is in the view's own coordinates.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /** Runs the posted work and the next frames (layout of the open page). */
    static void idle() {
        // 100 ms of main-looper time covers posted runnables and frame callbacks without waiting
        // in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The clickable row showing this text, among the shown views under root. */
    public static View row(View root, String text) {
        // The match must be the whole text, exactly.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            View row = root;
            // Climbs parents until one has a click listener, so the text must sit inside a
            // clickable view.
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            return row;
        }
        // Searches depth first in child order and returns the first match.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = row(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Collects every TextView's text, including EditTexts and buttons, in depth-first order.
     * Visibility is not checked, so hidden views count too.
     */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }
}
