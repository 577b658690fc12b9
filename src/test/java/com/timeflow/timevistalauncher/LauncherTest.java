/*
 * Starts the launcher with a theme number written into its "launcher" preferences, then checks
 * that the views on every workspace page match the rows stored in the home database. Finally it
 * renders the whole window into a 1080×1920 bitmap and writes it as a PNG. The check builds two
 * sets of strings in the same "page x y xspan yspan isWidget" form, one from SQL and one from
 * layout params, so order is ignored and only an exact match of contents passes.
 */
package com.timeflow.timevistalauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cell.CellLayout;
import cell.CellLayoutParams;
import widget.BaseWidgetView;

/**
 * Starts the Launcher for the theme given as -Dtheme (0 when unset) and saves its screen as a PNG
 * under target/: the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LauncherTest {

    @Test
    public void startsOnTheThemesHomeAndSavesItsScreen() throws Exception {
        // With -Dtheme unset the value is 0; a non-numeric value makes parseInt throw and the test
        // fails before anything starts.
        int theme = Integer.parseInt(System.getProperty("theme", "0"));
        HomeTest.installFiveApps();
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class);
        // The preference is written through controller.get() before setup(), and commit() stores
        // it synchronously, so it is already in place when setup() drives onCreate.
        controller.get().getSharedPreferences("launcher", 0).edit().putInt("theme", theme).commit();
        Launcher launcher = controller.setup().get();
        assertSame(launcher, Launcher.instance);
        View home = launcher.findViewById(R.id.home_view);
        assertNotNull(home);
        // The home holds only the workspace, the dock and the closed drawer.
        assertEquals(3, ((android.view.ViewGroup) home).getChildCount());
        // The widgets' first refresh, posted 350 ms after they are attached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Each row of the theme's home and widget screen stands at its x, y (from the bottom when
        // negative) and spans, a widget where its type is 6; the widget screen follows the pages.
        Set<String> rows = new HashSet<>(), shown = new HashSet<>();
        // The second half of the UNION ALL gives every widget-screen row the page index one past
        // the last home page and forces its widget flag to 1. For example, home rows on pages 0
        // and 1 put the widget rows on page 2.
        Cursor row = launcher.homeDb.rawQuery("SELECT page_index, x, y, xspan, yspan, type = 6 FROM home UNION ALL SELECT"
                + " (SELECT MAX(page_index) + 1 FROM home), x, y, xspan, yspan, 1 FROM widget", null);
        // Negative y counts from the bottom and is turned into a row index with page 0's row
        // count. For example, y = -1 on a 6-row grid becomes 5.
        int gridRows = launcher.getWorkspace().getPage(0).rows;
        while (row.moveToNext()) {
            rows.add(row.getInt(0) + " " + row.getInt(1) + " " + (row.getInt(2) + (row.getInt(2) < 0 ? gridRows : 0)) + " "
                    + row.getInt(3) + " " + row.getInt(4) + " " + (row.getInt(5) == 1));
        }
        row.close();
        // Each page child adds one string. A view missing from the database, or a row with no
        // view, makes the two sets differ.
        for (int i = 0; i < launcher.getWorkspace().pages.getChildCount(); i++) {
            CellLayout page = launcher.getWorkspace().getPage(i);
            assertEquals(launcher.homeLayout.getColumnCount(), page.columns);
            for (int j = 0; j < page.getChildCount(); j++) {
                CellLayoutParams at = (CellLayoutParams) page.getChildAt(j).getLayoutParams();
                // A child being a BaseWidgetView is what is compared against the database's type =
                // 6 flag.
                shown.add(i + " " + at.cellX + " " + at.cellY + " " + at.spanX + " " + at.spanY + " "
                        + (page.getChildAt(j) instanceof BaseWidgetView));
            }
        }
        assertEquals(rows, shown);

        View root = launcher.getWindow().getDecorView();
        // 1080×1920 exactly is 360dp × 640dp at the xxhdpi factor of 3 set by the @Config
        // qualifiers.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // The wallpaper's place, under the home.
        bitmap.eraseColor(0xFF5F7F99);
        // Drawing yields real pixels because the class runs in NATIVE graphics mode.
        root.draw(new android.graphics.Canvas(bitmap));
        // The screenshotDir property overrides target. The theme number in the name keeps runs for
        // different themes in separate files.
        File file = new File(System.getProperty("screenshotDir", "target"), "launcher-theme-" + theme + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.length() > 0);
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
