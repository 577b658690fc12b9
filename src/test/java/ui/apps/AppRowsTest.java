/*
 * Tests two drawer rows. AppShortcutView's static hit test runs on a bare view whose geometry
 * fields are set by hand. A list row from AppListAdapter is bound, drawn into a bitmap and checked
 * pixel by pixel for its label's extent.
 */
package ui.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import apps.AppListAdapter;

import com.timeflow.timevistalauncher.Launcher;

import common.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The rules of the drawer's rows: the shortcut cell's hit test and the list row's label kept
 * inside the row.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRowsTest {

    /**
     * Every test app shares one component string and passes null as the third argument, so only
     * the label varies.
     */
    private static AppInfo app(String label) {
        return AppInfo.createApp(label, "com.example/com.example.Main", null);
    }

    @Test
    public void aShortcutFindsItsAppOnlyStrictlyInsideTheIcon() {
        Context context = RuntimeEnvironment.getApplication();
        AppShortcutView row = new AppShortcutView(context);
        row.app = app("Mango");
        // The icon's left edge is 45 / 2 = 22, its top 10, its side 40.
        row.cellSize = 45;
        row.top = 10;
        row.iconSize = 40;
        // The inside points sit one pixel within opposite corners of the icon, which spans x 22 to
        // 62 and y 10 to 50.
        float[][] inside = {{23, 11}, {61, 49}};
        // Each outside point lies exactly on one edge, so the hit test must use strict comparisons
        // on all four sides.
        float[][] outside = {{22, 30}, {62, 30}, {30, 10}, {30, 50}};
        for (float[] at : inside) {
            row.touchX = at[0];
            row.touchY = at[1];
            assertSame(row.app, AppShortcutView.findTouchedApp(row));
        }
        for (float[] at : outside) {
            row.touchX = at[0];
            row.touchY = at[1];
            assertNull(AppShortcutView.findTouchedApp(row));
        }
    }

    @Test
    public void aLongLabelIsCutShortInsideTheListRow() {
        // The list row is built in a set-up Launcher activity, unlike the shortcut test, which
        // uses only the application.
        Context context = Robolectric.buildActivity(Launcher.class).setup().get();
        AppListAdapter adapter = new AppListAdapter(100, true);
        adapter.apps.add(app("A very long app label that cannot fit in the row at all"));
        RecyclerView parent = new RecyclerView(context);
        // The parent is laid out at 300 by 600 before the holder is created from it.
        parent.layout(0, 0, 300, 600);
        AppViewHolder holder = (AppViewHolder) adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        AppIconView row = holder.appView;
        // The row is measured and laid out at its own width and height fields, so the bitmap
        // matches the size it chose.
        row.measure(View.MeasureSpec.makeMeasureSpec(row.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(row.height, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, row.width, row.height);
        Bitmap drawn = Bitmap.createBitmap(row.width, row.height, Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(drawn));
        // The last iconPadding px of the row stay clear of the label.
        for (int x = row.width - AppIconView.iconPadding; x < row.width; x++) {
            for (int y = 0; y < row.height; y++) {
                // The top byte is alpha, so any label pixel, even a faint antialiased one, fails
                // the check.
                assertEquals("pixel " + x + "," + y, 0, drawn.getPixel(x, y) >>> 24);
            }
        }
    }
}
