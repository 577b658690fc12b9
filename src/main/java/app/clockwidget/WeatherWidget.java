/*
 * Draws a widget with a two-line greeting, a weather icon with the temperature, a disc-and-dots
 * badge, and a battery bar whose zigzag and arrowhead length follow the battery reading. onTick
 * calls refreshWeather, which copies the hour, unit, temperature and battery level into fields,
 * and then repaints while attached. The first tick is posted 350 ms after attaching. onDraw
 * recomputes four boxes from the view size and paints each group inside them. onTouch maps a tap
 * in each box to its own action: clock, weather, search or battery settings. Preview instances use
 * fixed sample values and handle no touches.
 */
package app.clockwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.timeflow.timevistalauncher.Launcher;
import com.timeflow.timevistalauncher.R;

import java.util.Calendar;

import layout.LayoutMath;

import listeners.Tickable;

import common.AppInfo;
import core.WeatherData;
import core.WeatherProvider;
import common.WidgetUtils;

import geometry.GeometryUtils;
import drawing.DrawingSteps;
import drawing.GeometryHelper;

import widget.BaseWidgetView;
import widget.WidgetType;

public final class WeatherWidget extends BaseWidgetView implements Tickable {

    /**
     * The four boxes are recomputed in every onDraw and reused by onTouch as tap targets. Before
     * the first draw they are empty, so no tap matches.
     */
    public final RectF topBox;
    public final RectF middleBox;
    public final RectF leftBox;
    public final RectF rightBox;

    /**
     * One paint is shared by every shape. onDraw changes its style, colour, width and path effect
     * step by step, so each shape must set what it needs before drawing.
     */
    public final Paint strokePaint;
    public final TextPaint textPaint;
    public final Path path;

    public final Drawable icon;
    public final Typeface typeface;
    /**
     * Rounds the zigzag corners. It is built in the constructor from whatever viewRect holds at
     * that point and is not rebuilt when onDraw resizes viewRect.
     */
    public final CornerPathEffect cornerEffect;
    /**
     * Provider data object, read on each refresh for the unit and the temperature.
     */
    public final WeatherData weatherSource;
    public final boolean preview;

    public int batteryLevel;
    /**
     * Overwritten from hour in every onDraw, so both preview and live views show the phase for the
     * stored hour.
     */
    public String timeOfDay = "";
    public String temperatureText = "";
    public String unitText = "";
    /**
     * An hour from 0 to 23, parsed from the "HH" pattern. The start value 9 gives "morning".
     */
    public int hour = 9;
    public float touchDownX, touchDownY;

    public boolean attached = false;
    /** The base's frame. */
    public final RectF viewRect = this.frame;

    public WeatherWidget(Context context, AppInfo info, boolean battery, boolean preview) {
        super(context, info);
        // Stores the context in the inherited field that refreshWeather and onTouch pass to
        // WidgetUtils.
        this.context = context;
        this.preview = preview;
        topBox = new RectF();
        middleBox = new RectF();
        leftBox = new RectF();
        rightBox = new RectF();
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        weatherSource = WeatherProvider.getInstance().data;
        // getDrawable can return null, and onDraw checks for that before drawing the icon.
        icon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.set_weather_icon_white, context.getTheme());
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp6.ttf");
        cornerEffect = new CornerPathEffect(GeometryUtils.widthPercent(viewRect, 30, 100));
        if (preview) {
            batteryLevel = 70;
            hour = 9;
            timeOfDay = "morning";
            unitText = "C";
            // Built the same way as the Celsius branch of refreshWeather, giving "7°C".
            temperatureText = "7°" + unitText;

        } else {
            setOnTouchListener(this);
        }
    }

    @Override
    public final void onTypefaceChanged(Typeface typeface) {

    }

    @Override
    public final void onLabelChanged(String timeOfDayPhase) {

    }

    @Override
    public final void onTick() {
        refreshWeather();
        // The refresh runs before invalidate so that the repaint sees the new values. A detached
        // view still updates its fields but does not repaint.
        if (attached) invalidate();
    }

    @Override
    public final void initWidgetType() {
        widgetType = WidgetType.DIGITAL_CLOCK;
    }

    public final void refreshWeather() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // "HH" yields the 24-hour hour as two digits; for example, "09" parses to 9 and "21" to
        // 21.
        hour = Integer.parseInt((String) DateFormat.format("HH", cal));
        unitText = weatherSource.getUnit();
        int temperatureInt = weatherSource.getTemperature();
        // The check ignores case, so "C" or "c" keeps the raw reading. Any other unit, including
        // an empty one, passes the reading through convertTemperature and still appends the unit
        // text; for example, unit "F" gives the converted value followed by "°F".
        if ("C".equalsIgnoreCase(unitText)) {
            temperatureText = (temperatureInt + "°" + unitText);
        } else {
            temperatureText = (WidgetUtils.convertTemperature(temperatureInt) + "°" + unitText);
        }
        // This field holds WidgetUtils.getBatteryLevel, not the weather reading. It sets the bar
        // length and the "%" label.
        batteryLevel = (int) WidgetUtils.getBatteryLevel(context);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!preview) {
            attached = true;
            // The first tick is posted 350 ms later on the calling thread's looper, so the first
            // values appear after that delay.
            new Handler().postDelayed(this::onTick, 350);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cleared before the base detach, so a pending tick that runs later only refreshes fields.
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        viewRect.set(0, 0, getWidth(), getHeight());

        // Each box is set from viewRect with x/100 ratio arguments, and its right and bottom edges
        // are derived from its own left and top. All four therefore track the view size on every
        // draw.
        topBox.left = GeometryUtils.widthPercent(viewRect, 7, 100);
        topBox.top = LayoutMath.heightPercent(viewRect, 27, 100);
        topBox.right = GeometryUtils.offsetByWidthPercent(viewRect, 30, 100, topBox.left);
        topBox.bottom = LayoutMath.addHeightPercent(viewRect, 33, 100, topBox.top);

        middleBox.left = GeometryUtils.widthPercent(viewRect, 60, 100);
        middleBox.top = LayoutMath.heightPercent(viewRect, 32, 100);
        middleBox.right = GeometryUtils.offsetByWidthPercent(viewRect, 33, 100, middleBox.left);
        middleBox.bottom = LayoutMath.addHeightPercent(viewRect, 23, 100, middleBox.top);

        leftBox.left = GeometryUtils.widthPercent(viewRect, 7, 100);
        leftBox.top = LayoutMath.heightPercent(viewRect, 76, 100);
        leftBox.right = GeometryUtils.offsetByWidthPercent(viewRect, 30, 100, leftBox.left);
        leftBox.bottom = LayoutMath.addHeightPercent(viewRect, 24, 100, leftBox.top);

        rightBox.left = GeometryUtils.widthPercent(viewRect, 50, 100);
        rightBox.top = LayoutMath.heightPercent(viewRect, 83, 100);
        rightBox.right = GeometryUtils.offsetByWidthPercent(viewRect, 43, 100, rightBox.left);
        rightBox.bottom = LayoutMath.addHeightPercent(viewRect, 10, 100, rightBox.top);

        // The stroke is 1% of the view height. The divider sits at 68% of the height and spans
        // from topBox's left edge to middleBox's right edge.
        strokePaint.setStrokeWidth(viewRect.height() / 100);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.DKGRAY);
        canvas.drawLine(topBox.left, 68 * viewRect.height() / 100, middleBox.right, 68 * viewRect.height() / 100, strokePaint);

        // Greeting depends on the current hour
        if (hour >= 5 && hour < 12) {
            timeOfDay = "morning";
        } else if (hour >= 12 && hour < 17) {
            timeOfDay = "afternoon";
        } else if (hour >= 17 && hour < 20) {
            timeOfDay = "evening";
        } else {
            // Reached for hours 20 to 23 and 0 to 4; for example, hour 22 gives "night" and hour
            // 17 gives "evening".
            timeOfDay = "night";
        }


        textPaint.setColor(Color.DKGRAY);
        // The greeting text is half the topBox height. "good" sits a tenth of the box height above
        // the centre line in dark grey, normal weight. The phase word is 40% of the height below
        // it on the same path, in black bold.
        textPaint.setTextSize(topBox.height() / 2);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(Typeface.create(typeface, Typeface.NORMAL));
        textPaint.setStyle(Paint.Style.FILL);

        path.reset();
        path.moveTo(topBox.left, topBox.centerY());
        path.lineTo(topBox.right, topBox.centerY());
        canvas.drawTextOnPath("good", path, 0, -topBox.height() / 10, textPaint);
        textPaint.setColor(Color.BLACK);
        textPaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        canvas.drawTextOnPath(timeOfDay, path, 0, LayoutMath.heightPercent(topBox, 40, 100), textPaint);

        if (icon != null) {
            // Drawable bounds are integers, so each edge is cast to int. The top and bottom are
            // inset from middleBox by 10/100 each.
            icon.setBounds((int) middleBox.left, (int) LayoutMath.addHeightPercent(middleBox, 10, 100, middleBox.top), (int) LayoutMath.addHeightPercent(middleBox, 80, 100, middleBox.left), (int) GeometryHelper.subtractHeightPercent(middleBox, 10, 100, middleBox.bottom));
            // mutate gives this drawable its own state, so the black tint does not change other
            // drawables loaded from the same resource.
            Drawable tinted = icon.mutate();
            DrawableCompat.setTint(tinted, Color.BLACK);
            tinted.draw(canvas);

        }

        textPaint.setTextAlign(Paint.Align.RIGHT);
        // The temperature is right-aligned against middleBox's right edge at 90% of the box
        // height, and it is dropped below the centre line by 37% of that height.
        textPaint.setTextSize(90 * middleBox.height() / 100);
        textPaint.setTypeface(Typeface.create(typeface, Typeface.NORMAL));
        path.reset();
        path.moveTo(middleBox.left, middleBox.centerY());
        path.lineTo(middleBox.right, middleBox.centerY());
        canvas.drawTextOnPath(temperatureText, path, 0, LayoutMath.heightPercent(middleBox, 37, 100), textPaint);


        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(Color.parseColor("#000000"));
        // The badge in leftBox starts with a filled black disc whose radius is half the box
        // height. A grey arc with a line, a rounded outline and a row of dots follow.
        canvas.drawCircle(DrawingSteps.addHeightDivided(leftBox, 2, leftBox.left), leftBox.centerY(), leftBox.height() / 2, strokePaint);

        strokePaint.setColor(Color.parseColor("#5d6068"));
        strokePaint.setStrokeWidth(5 * leftBox.height() / 100);
        strokePaint.setStyle(Paint.Style.STROKE);

        path.reset();
        // With forceMoveTo true the arc starts a new contour at 310° and sweeps -310.5°
        // counter-clockwise, ending at -0.5°. That leaves about 50° open, and lineTo then joins
        // the arc end to the disc centre.
        path.arcTo(GeometryHelper.subtractHeightPercent(leftBox, 10, 100, DrawingSteps.addHeightDivided(leftBox, 2, leftBox.left)), GeometryHelper.subtractHeightPercent(leftBox, 10, 100, leftBox.centerY()), LayoutMath.addHeightPercent(leftBox, 10, 100, DrawingSteps.addHeightDivided(leftBox, 2, leftBox.left)), LayoutMath.addHeightPercent(leftBox, 10, 100, leftBox.centerY()), 310, -310.5f, true);
        path.lineTo(DrawingSteps.addHeightDivided(leftBox, 2, leftBox.left), leftBox.centerY());
        canvas.drawPath(path, strokePaint);
        // The rounded outline uses corner radii of 45/100 of the box height and is stroked in grey
        // with the width set above.
        canvas.drawRoundRect(LayoutMath.addHeightPercent(leftBox, 120, 100, leftBox.left), LayoutMath.addHeightPercent(leftBox, 3, 100, leftBox.top), GeometryHelper.subtractHeightPercent(leftBox, 2, 100, leftBox.right), GeometryHelper.subtractHeightPercent(leftBox, 3, 100, leftBox.bottom), LayoutMath.heightPercent(leftBox, 45, 100), LayoutMath.heightPercent(leftBox, 45, 100), strokePaint);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.FILL);

        // x starts at one offset and advances by a 25/100-of-height step, and each new value is
        // truncated to int. Black dots with a radius of 8/100 of the box height are drawn while x
        // stays within the right limit.
        for (float x = (int) LayoutMath.addHeightPercent(leftBox, 170, 100, leftBox.left); x <= GeometryHelper.subtractHeightPercent(leftBox, 50, 100, (leftBox.right)); x = (int) LayoutMath.addHeightPercent(leftBox, 25, 100, x)) {
            canvas.drawCircle(x, leftBox.centerY(), LayoutMath.heightPercent(leftBox, 8, 100), strokePaint);
        }


        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.BLACK);
        // The track line is thin; width/80 gives 5 px for a 400 px wide box.
        strokePaint.setStrokeWidth(rightBox.width() / 80);
        canvas.drawLine(GeometryUtils.offsetByWidthPercent(rightBox, 2, 100, rightBox.left), rightBox.centerY(), GeometryUtils.offsetByWidthPercent(rightBox, 64, 100, rightBox.left), rightBox.centerY(), strokePaint);
        // Each zigzag segment spans 6% of the rightBox width; for example, 24 px in a 400 px box.
        float stepPercent = 6f;
        strokePaint.setStrokeWidth(rightBox.width() / 60);
        // The corner effect stays on strokePaint until the reset after the loop.
        strokePaint.setPathEffect(cornerEffect);

        // Zigzag segments up to the current percentage
        for (int x = (int) GeometryUtils.offsetByWidthPercent(rightBox, 9, 100, rightBox.left); x <= LayoutMath.addScaled(GeometryUtils.widthPercent(rightBox, 63, 100), batteryLevel, 100, GeometryUtils.offsetByWidthPercent(rightBox, 2, 100, rightBox.left)); x = (int) (x + stepPercent * rightBox.width() / 100)) {

            path.reset();
            // Each segment starts one step back and runs through points at 4% and 2% of the width
            // behind x, displaced to opposite sides of the centre line, then returns to the centre
            // at x. In a 400 px box its x-coordinates are x-24, x-16, x-8 and x.
            path.moveTo(x - stepPercent * rightBox.width() / 100, rightBox.centerY());
            path.lineTo(x - 4 * rightBox.width() / 100, DrawingSteps.subtractWidthPercent(rightBox, 2, 100, rightBox.centerY()));
            path.lineTo(x - 2 * rightBox.width() / 100, GeometryUtils.offsetByWidthPercent(rightBox, 2, 100, rightBox.centerY()));
            path.lineTo(x, rightBox.centerY());

            canvas.drawPath(path, strokePaint);

        }


        // reset clears the corner effect, so the next onDraw, which never sets a path effect,
        // starts without it. reset also clears anti-aliasing, which is why it is turned back on.
        strokePaint.reset();

        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(Color.BLACK);

        path.reset();
        // The arrowhead tip uses the same addScaled expression as the zigzag loop limit, so the
        // head sits where the zigzag stops. Three more points, set back and displaced by 4/100 and
        // 8/100 widths, close into a filled four-sided head.
        path.moveTo(LayoutMath.addScaled(GeometryUtils.widthPercent(rightBox, 63, 100), batteryLevel, 100, GeometryUtils.offsetByWidthPercent(rightBox, 2, 100, rightBox.left)), rightBox.centerY());
        path.lineTo(DrawingSteps.subtractWidthPercent(rightBox, 4, 100, LayoutMath.addScaled(GeometryUtils.widthPercent(rightBox, 63, 100), batteryLevel, 100, GeometryUtils.offsetByWidthPercent(rightBox, 2, 100, rightBox.left))), DrawingSteps.subtractWidthPercent(rightBox, 4, 100, rightBox.centerY()));
        path.lineTo(DrawingSteps.subtractWidthPercent(rightBox, 8, 100, LayoutMath.addScaled(GeometryUtils.widthPercent(rightBox, 63, 100), batteryLevel, 100, GeometryUtils.offsetByWidthPercent(rightBox, 2, 100, rightBox.left))), rightBox.centerY());
        path.lineTo(DrawingSteps.subtractWidthPercent(rightBox, 4, 100, LayoutMath.addScaled(GeometryUtils.widthPercent(rightBox, 63, 100), batteryLevel, 100, GeometryUtils.offsetByWidthPercent(rightBox, 2, 100, rightBox.left))), GeometryUtils.offsetByWidthPercent(rightBox, 4, 100, rightBox.centerY()));

        path.close();
        canvas.drawPath(path, strokePaint);

        textPaint.setColor(Color.BLACK);
        textPaint.setStyle(Paint.Style.FILL);
        // The percentage text is 96% of the box height and is centred between 65% of the box width
        // and the right edge. It is dropped 35% of the height so that it sits on the bar's line.
        textPaint.setTextSize(96 * rightBox.height() / 100);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));

        path.reset();
        path.moveTo(GeometryUtils.offsetByWidthPercent(rightBox, 65, 100, rightBox.left), rightBox.centerY());
        path.lineTo(rightBox.right, rightBox.centerY());
        canvas.drawTextOnPath(batteryLevel + "%", path, 0, LayoutMath.heightPercent(rightBox, 35, 100), textPaint);

        drawOverlay(canvas);
    }


    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        // In edit mode every event goes to the base handler and no tap is detected here.
        if (Launcher.instance.getWorkspace().getInEditMode())
            return super.onTouch(v, event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float touchUpX = event.getX();
                float touchUpY = event.getY();
                // Only the first box hit by the tap handles it
                if ((WidgetUtils.isTap(touchDownX, touchUpX, touchDownY, touchUpY,
                        false, false) && touchDownX > topBox.left && touchDownX < topBox.right
                        && touchDownY > topBox.top && touchDownY < topBox.bottom)) {
                    // Each action returns false right away, like the final return, so the event is
                    // never reported as consumed.
                    WidgetUtils.openClock(context);
                    return false;
                }

                // The boxes are checked in the order top, middle, left, right, and each check
                // repeats isTap with the same down and up points.
                if ((WidgetUtils.isTap(touchDownX, touchUpX, touchDownY, touchUpY,
                        false, false) && touchDownX > middleBox.left && touchDownX < middleBox.right
                        && touchDownY > middleBox.top && touchDownY < middleBox.bottom)) {
                    WidgetUtils.openWeather();
                    return false;
                }

                if ((WidgetUtils.isTap(touchDownX, touchUpX, touchDownY, touchUpY,
                        false, false) && touchDownX > leftBox.left && touchDownX < leftBox.right
                        && touchDownY > leftBox.top && touchDownY < leftBox.bottom)) {
                    WidgetUtils.openSearch();
                    return false;
                }

                if ((WidgetUtils.isTap(touchDownX, touchUpX, touchDownY, touchUpY,
                        false, false) && touchDownX > rightBox.left && touchDownX < rightBox.right
                        && touchDownY > rightBox.top && touchDownY < rightBox.bottom)) {
                    WidgetUtils.openBatterySettings(context);
                    return false;
                }
                break;
        }
        // Reached for ACTION_DOWN, other actions, and an up event that misses every box.
        return false;
    }

}
