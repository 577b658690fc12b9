/*
 * Checks HomeLayoutVariant in two roles. As a theme descriptor, each variant's insert SQL runs
 * against an in-memory SQLite database built from the launcher's schema resource, and the
 * resulting rows and colours are checked. As an orientation helper over a LinearLayoutManager,
 * each of its measurements after a real measure and layout pass is compared with androidx's
 * OrientationHelper for the same axis.
 */
package homelayout;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.timeflow.timevistalauncher.Launcher;
import com.timeflow.timevistalauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A theme's descriptor and the orientation helper.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeLayoutVariantTest {

    /** Each theme 0-15 and the default: its rows fill its columns, its colours parse, and its widget row. */
    @Test
    public void everyThemeDescribesItsHome() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).get();
        // The static Launcher.instance is assigned before the loop, so it is already set when each
        // variant is constructed and produces its SQL.
        Launcher.instance = launcher;
        // The bound is inclusive, so theme 16 is run as well, one value past 0-15, which covers
        // the default case.
        for (int theme = 0; theme <= 16; theme++) {
            HomeLayoutVariant variant = new HomeLayoutVariant(theme);
            // A fresh in-memory database for each theme keeps earlier themes' rows out, which the
            // widget row count of exactly 1 depends on.
            SQLiteDatabase db = SQLiteDatabase.create(null);
            // The schema statements run in array order and before any insert, since the inserts
            // need the tables to exist.
            for (String statement : launcher.getResources().getStringArray(R.array.home_schema)) {
                db.execSQL(statement);
            }
            db.execSQL(variant.getHomeInsertSql());
            db.execSQL(variant.getWidgetInsertSql());
            // MAX(x + xspan) is the right edge of the rightmost cell, so equality means the rows
            // reach the last column exactly and none overhangs it. For example, a cell at x 3 with
            // xspan 2 ends at 5, which passes for a 5-column variant.
            assertEquals("theme " + theme, variant.getColumnCount(), db.compileStatement("SELECT MAX(x + xspan) FROM home").simpleQueryForLong());
            Cursor widget = db.rawQuery("SELECT label, x, y, xspan, yspan, data, location, bg_color FROM widget", null);
            assertEquals(1, widget.getCount());
            widget.moveToFirst();
            // Every theme must produce the same single widget row, compared as one space-joined
            // string of its eight columns.
            assertEquals("Date 0 0 2 3 424 Widget #FF0000", widget.getString(0) + " " + widget.getInt(1) + " " + widget.getInt(2) + " "
                    + widget.getInt(3) + " " + widget.getInt(4) + " " + widget.getString(5) + " " + widget.getString(6) + " "
                    + widget.getString(7));
            widget.close();
            db.close();
            // Color.parseColor throws IllegalArgumentException on a malformed colour, so either
            // hex string failing to parse fails the test; the getters return the digits without
            // the leading '#'.
            Color.parseColor("#" + variant.getAccentColorHex());
            Color.parseColor("#" + variant.getTextColorHex());
        }
    }

    /** Variant 0 measures along a horizontal layout manager, any other along a vertical one, as OrientationHelper does. */
    @Test
    public void measuresAndOffsetsTheChildrenAlongItsAxis() {
        // Each orientation gets its own RecyclerView and layout manager, so nothing carries over
        // between the two passes.
        for (int orientation : new int[] {RecyclerView.HORIZONTAL, RecyclerView.VERTICAL}) {
            RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
            // The four paddings all differ, so a helper that read the wrong axis or the wrong side
            // would give a different number.
            list.setPadding(5, 7, 11, 13);
            LinearLayoutManager layoutManager = new LinearLayoutManager(list.getContext(), orientation, false);
            list.setLayoutManager(layoutManager);
            list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    View view = new View(parent.getContext());
                    // With its margins, each child's decorated size is 40 + 1 + 3 = 44
                    // horizontally and 30 + 2 + 4 = 36 vertically.
                    RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(40, 30);
                    params.setMargins(1, 2, 3, 4);
                    view.setLayoutParams(params);
                    return new RecyclerView.ViewHolder(view) {};
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                }

                @Override
                public int getItemCount() {
                    return 2;
                }
            });
            list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 300, 200);
            // Both children fit in the space and are laid out, so getChildAt(1) below is not null.
            assertEquals(2, layoutManager.getChildCount());

            // RecyclerView.HORIZONTAL is 0 and VERTICAL is 1, so the variant number passed here
            // matches the orientation.
            HomeLayoutVariant helper = new HomeLayoutVariant(layoutManager, orientation == RecyclerView.HORIZONTAL ? 0 : 1);
            OrientationHelper expected = OrientationHelper.createOrientationHelper(layoutManager, orientation);
            assertEquals(expected.getTotalSpace(), helper.getTotalSpace());
            assertEquals(expected.getStartAfterPadding(), helper.getStartAfterPadding());
            assertEquals(expected.getEnd(), helper.getEnd());
            assertEquals(expected.getEndAfterPadding(), helper.getEndAfterPadding());
            assertEquals(expected.getMode(), helper.getMode());
            // The second child is used because its start is not the padding. Horizontally it
            // begins at 5 + 44 = 49, and vertically at 7 + 36 = 43.
            View second = layoutManager.getChildAt(1);
            assertEquals(expected.getDecoratedStart(second), helper.getDecoratedStart(second));
            assertEquals(expected.getDecoratedEnd(second), helper.getDecoratedEnd(second));
            assertEquals(expected.getDecoratedMeasurement(second), helper.getDecoratedMeasurement(second));
            assertEquals(expected.getDecoratedMeasurementInOther(second), helper.getDecoratedMeasurementInOther(second));
            int start = helper.getDecoratedStart(second);
            // Shifting all children by -20 along the axis must move the decorated start by exactly
            // that amount, e.g. from 49 to 29.
            helper.offsetChildren(-20);
            assertEquals(start - 20, helper.getDecoratedStart(second));
        }
    }
}
