package app.clock;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.timeflow.timevistalauncher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import common.AppInfo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ScratchRenderTest {
    @Test
    public void render() throws Exception {
        Launcher l = Robolectric.buildActivity(Launcher.class).setup().get();
        AppInfo info = new AppInfo();
        info.spanX = 4; info.spanY = 2;
        View[] vs = {new app.clock2.ClockWidget(l, info, false, true), new app.clockwidget.WeatherWidget(l, info, false, true),
            new AssistantWidget(l, info, false, false), new WeatherClockView(l, info, false, true), new CalendarWidget(0, l, info, false, true),
            new CalendarWidget(1, l, info, false, true), new app.clock2.CalendarWidget(l, info, false, true), new app.clockwidget.CalendarWidget(l, info, false, true),
            new app.clockwidget.WeatherView(l, info, false, true), new app.clockwidget2.ClockWidget(l, info, false, true), new app.clockwidget2.DateWidget(0, l, info, false, true), new app.clockwidget2.DateWidget(1, l, info, false, true)};
        int i = 0;
        for (View v : vs) {
            int w = 4 * l.F, h = 2 * l.G; if (i == 0) { w = 1200; h = 800; }
            v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, w, h);
            Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            c.drawColor(i == 0 || i == 5 || i == 6 || i == 9 || i == 11 ? Color.DKGRAY : Color.LTGRAY);
            v.draw(c);
            try (FileOutputStream o = new FileOutputStream("/tmp/wclock-" + (i++) + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        }
        System.out.println("F=" + l.F + " G=" + l.G);
    }
}
