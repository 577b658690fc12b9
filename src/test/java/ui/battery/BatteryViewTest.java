/*
 * Posts sticky ACTION_BATTERY_CHANGED broadcasts and draws a 100 by 200 BatteryView into bitmaps,
 * reading pixels to see how high the white fill reaches.
 */
package ui.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.BatteryManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The battery gauge fills to the level of the system's battery broadcast. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatteryViewTest {

    @Test
    public void fillFollowsTheBatteryLevel() {
        Context context = RuntimeEnvironment.getApplication();
        BatteryView view = new BatteryView(context);

        battery(context, 15);
        Bitmap low = draw(view);
        // 15% of 200 px: white up from y 170, the frame's grey above it.
        assertEquals(Color.WHITE, low.getPixel(20, 185));
        // y 120 lies above the 30 px fill that 15% gives, so it must not be white yet.
        assertNotEquals(Color.WHITE, low.getPixel(20, 120));

        battery(context, 80);
        // At 80% the fill starts at 200 - 160 = 40, so y 120 turns white. The same view is redrawn
        // without being rebuilt, so it follows the newer broadcast.
        assertEquals(Color.WHITE, draw(view).getPixel(20, 120));
    }

    private static void battery(Context context, int level) {
        // With EXTRA_SCALE at 100, the level reads directly as a percentage.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    private static Bitmap draw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 200);
        Bitmap bitmap = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
