/*
 * One-row weather bar drawn on top of its weather base class, which supplies the frame, the paints
 * and the current texts. drawWeather first sets an inner bounds from the frame. It then draws
 * three left-aligned texts, each with its size and baseline given as a percentage of the bounds'
 * height.
 */
package t7;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import common.AppInfo;
import geometry.GeometryUtils;
import layout.LayoutMath;

/**
 * Weather bar of four by one cells: the temperature large on the left, the condition and the city
 * beside it, from the shared weather data. A tap on the bar opens the weather. A preview shows a
 * fixed sample reading and takes no touches.
 */
public final class WeatherBarWidget extends app.widget4.WeatherWidget {

    public WeatherBarWidget(Context context, AppInfo appInfo, boolean enabled, boolean preview) {
        super(context, appInfo, preview, "fonts/tp11.ttf");
    }

    @Override
    public void drawWeather(Canvas canvas) {
        // The inner box spans 3% to 97% of the frame's width and 10% to 90% of its height. For a
        // 400 by 100 frame starting at 0, that is 12,10 to 388,90, so it is 80 tall.
        this.bounds.set(GeometryUtils.widthPercent(this.frame, 3, 100), LayoutMath.heightPercent(this.frame, 10, 100),
                GeometryUtils.widthPercent(this.frame, 97, 100), LayoutMath.heightPercent(this.frame, 90, 100));
        // Left alignment makes each x below the starting edge of its text.
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        // The temperature fills the left third; the condition and, under it, the city follow.
        this.textPaint.setTextSize(LayoutMath.heightPercent(this.bounds, 70, 100));
        // With 80 px bounds, the text is 56 px and its baseline sits at 10 + 60 = 70.
        canvas.drawText(this.temperatureText, this.bounds.left, LayoutMath.addHeightPercent(this.bounds, 75, 100, this.bounds.top), this.textPaint);
        // The second column starts 38% of the way across. In the 376 px wide example, that is 12 +
        // 142.88 ≈ 154.9.
        float textX = GeometryUtils.offsetByWidthPercent(this.bounds, 38, 100, this.bounds.left);
        this.textPaint.setTextSize(LayoutMath.heightPercent(this.bounds, 35, 100));
        // The condition is 28 px, with its baseline at 10 + 33.6 = 43.6.
        canvas.drawText(this.condition, textX, LayoutMath.addHeightPercent(this.bounds, 42, 100, this.bounds.top), this.textPaint);
        this.textPaint.setTextSize(LayoutMath.heightPercent(this.bounds, 28, 100));
        // The city is smaller, at 22.4 px, with its baseline near the bottom at 10 + 68 = 78.
        canvas.drawText(this.location, textX, LayoutMath.addHeightPercent(this.bounds, 85, 100, this.bounds.top), this.textPaint);
    }
}
