package app.widget4;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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

import drawing.DrawingSteps;
import com.timeflow.timevistalauncher.Launcher;
import com.timeflow.timevistalauncher.R;

import java.util.Calendar;

import graphics.DrawableUtils;
import geometry.GeometryUtils;
import layout.LayoutMath;
import listeners.Tickable;
import listeners.TimeListener;
import listeners.TypefaceListener;
import common.AppInfo;
import common.WidgetUtils;
import app.weather.WeatherTask;
import widget.BaseWidgetView;
import widget.WidgetType;

/**
 The BatteryClockWidget class represents a widget that displays the current time, date, and battery information.

 <p>This widget extends the BaseWidgetView class and implements the TypefaceListener and TimeListener interfaces to listen for changes
 in typeface and time.</p>

 <p>This class provides a customised view of the battery widget ,updating the battery status and time on the screen.</p>
 */
public final class BatteryClockWidget extends BaseWidgetView implements TypefaceListener, TimeListener , Tickable{

    public final Context context;
    public final boolean preview;
    public final Typeface typeface;
    public final Paint paint;
    public final TextPaint textPaint;
    public final Path path;
    public final RectF timeRect;
    public final RectF batteryRect;
    public final RectF dayRect;
    public final RectF topRect;
    public Drawable currentDrawable;
    public String hour;
    public int batteryLevel;
    public float batteryHalfSize;
    public Calendar calendar;
    public String hourFormat;
    public String day;
    public String month;
    public String minute;
    public boolean attached;
    public final Drawable chargeDrawable ;
    public final Drawable dischargeDrawable;
    public String amPm;

    public float touchX, touchY;
    public final RectF bounds = this.frame;


    /**
     * Constructs a new BatteryClockWidget instance.
     *
     * @param context    The context to be used to create the widget view.
     * @param widgetInfo The information about the widget to be used to create the view.
     * @param preview Boolean flag indicating whether the widget is a preview view.
     */
    public BatteryClockWidget(Context context, AppInfo widgetInfo, boolean isEditable, boolean preview) {
        super(context, widgetInfo);
        this.context = context;
        this.preview = preview;
        attached = false;
        // All text fields start empty, not null, so onDraw can concatenate and upper-case them
        // before the first update has run; a preview overwrites them below.
        hourFormat  = "";
        day  = "";
        month  = "";
        hour  = "";
        minute  = "";
        amPm = "";
        bounds.height();

        // The same asset font is used for every text, made bold once here rather than on each
        // draw.
        Typeface assetTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp1.ttf");
        typeface = Typeface.create(assetTypeface, Typeface.BOLD);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        timeRect = new RectF();
        batteryRect = new RectF();
        dayRect = new RectF();
        topRect = new RectF();
        chargeDrawable = context.getResources().getDrawable(R.drawable.battery_charge);
        dischargeDrawable = context.getResources().getDrawable(R.drawable.battery_discharge);
        // Only the discharging icon is tinted here; onDraw tints whichever icon is current before
        // drawing, so the charging icon also ends up black.
        currentDrawable = dischargeDrawable ;
        //current battery color set function call
        DrawableUtils.setTint(currentDrawable, Color.BLACK);
        // A preview shows fixed sample values and gets no touch listener; attached is never set
        // for it, so time and battery callbacks never redraw it.
        if (preview) {
            batteryLevel = 70;
            day = "05";
            month = "Sep";
            hour = "09";
            minute = "15";
            amPm = "AM";
        } else {
            setOnTouchListener(this);
        }

    }

    /**
     * Called when the part of the day changes.
     *
     * @param dayPhase the new part of the day
     */
    @Override
    public final void onLabelChanged(String dayPhase) {

    }

    /**
     * Called when the typeface changes.
     *
     * @param typeface the new typeface
     */
    @Override
    public final void onTypefaceChanged(Typeface typeface) {

    }


    /** The following callbacks refresh the battery information, date and time, and redraw the widget
     if it is currently attached. */
    @Override
    public final void onTick() {
        // Fields are refreshed even while detached, but a redraw is requested only while attached.
        updateBattery();
        updateDate();
        updateTime();
        if (attached)
            invalidate();
    }

    @Override
    public final void onDateChanged() {
        updateBattery();
        updateDate();
        updateTime();
        if (attached)
            invalidate();
    }

    @Override
    public final void onBatteryChanged() {
        updateBattery();
        updateDate();
        updateTime();
        if (attached)
            invalidate();

    }

    /**
     * Initializes the type of the widget. In this case, it is a battery widget.
     */
    @Override
    public final void initWidgetType() {
        widgetType=WidgetType.BATTERY ;
    }

    /**
     * Reads the battery level and picks the charging or discharging icon.
     */
    public final void updateBattery() {
        // The cast drops any fractional part of the level.
        batteryLevel = (int) WidgetUtils.getBatteryLevel(context);
        if (WidgetUtils.isCharging(context))
            currentDrawable = chargeDrawable ;
        else
            currentDrawable = dischargeDrawable ;
    }

    /**
     * Updates the day and month information for the widget.
     *
     * <p>This method sets the {@code day} and {@code month} fields of the {@link BatteryClockWidget}
     * by calling the {@link WidgetUtils#formatDate(String)} method with the corresponding date format patterns.</p>
     *
     * <p>The {@code day} field is set to the current day in the format "dd", while the {@code month} field is set to
     * the current month in abbreviated format "MMM".</p>
     */
    public final void updateDate() {
        day = WidgetUtils.formatDate("dd");
        month = WidgetUtils.formatDate("MMM");
    }


    /**
     * Updates the time displayed on the widget.
     *
     * <p>This method retrieves the current time using a {@link Calendar} instance. It then checks whether the device
     * is set to 24-hour format and sets the appropriate {@code hourFormat} and {@code amPm} fields of the
     * {@link BatteryClockWidget}. Finally, it sets the {@code hour} and {@code minute} fields using the
     * {@link DateFormat#format} method with the corresponding format patterns.</p>
     */
    public final void updateTime() {
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // In 24-hour mode the marker is cleared so the drawn time has no suffix.
        if (DateFormat.is24HourFormat(context)) {
            hourFormat = "HH";
            amPm = "";
        } else {
            hourFormat = "hh";
            // Stored lower-case; onDraw upper-cases it and appends it with no space, e.g. "09" +
            // ":" + "15" + "am" draws as "09:15AM".
            amPm = ((String) DateFormat.format("aa", calendar)).toLowerCase();
        }
        hour = (String) android.text.format.DateFormat.format(hourFormat,calendar);
        minute  = (String) android.text.format.DateFormat.format("mm",calendar);
    }

    /**
     * Starts updating the widget once it is attached, unless it is a preview.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!preview) {
            attached = true;
            // Only a non-preview view posts this task, once per attach, 350 ms later, on the
            // thread that attaches the view.
            new Handler().postDelayed(new WeatherTask(this, 10), 350);
        }
    }

    /**
     * Stops redrawing once the view is detached.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After this, tick callbacks still update fields but no longer invalidate.
        attached = false;
    }

    /**
     * Draws the widget view on the provided canvas .
     *
     * @param canvas The canvas to draw on.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        // The regions are recomputed from the current size on every draw, and onTouch tests
        // against these same rects, so hit areas follow the last drawn layout.
        bounds.set(0.0F, 0.0F, this.getWidth(), this.getHeight());
        // Example with a 400 px wide view: day and time regions start at x = 60, the battery
        // region at x = 268, the top line region at x = 32.
        dayRect.left = bounds.width() * 0.15F;
        dayRect.top = bounds.height() * 0.01F;
        dayRect.right = DrawingSteps.offsetByWidth(bounds, 0.5F, dayRect.left);
        dayRect.bottom=LayoutMath.offsetByHeight(bounds, 0.6F, dayRect.top);

        timeRect.left = bounds.width() * 0.15F;
        // The time region starts at 62% of the height, below the date region that starts at 1%.
        timeRect.top = bounds.height() * 0.62F;
        timeRect.right = DrawingSteps.offsetByWidth(bounds, 0.5F, timeRect.left);
        timeRect.bottom= LayoutMath.offsetByHeight(bounds, 0.38F, timeRect.top);

        batteryRect.left = bounds.width() * 0.67F;
        batteryRect.top = bounds.height() * 0.01F;
        batteryRect.right=DrawingSteps.offsetByWidth(bounds, 0.2F, batteryRect.left);
        batteryRect.bottom=LayoutMath.offsetByHeight(bounds, 0.98F, batteryRect.top);


        topRect.left= bounds.width() * 0.08F;
        topRect.top= bounds.height() * 0.01F;
        topRect.right = DrawingSteps.offsetByWidth(bounds, 0.8F, topRect.left);
        topRect.bottom=LayoutMath.offsetByHeight(bounds,0.05F,topRect.top);


        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(4.0F);

//Top separator line
        paint.setStrokeWidth(4.0F);
        paint.setColor(Color. RED);
        paint.setStyle(Paint.Style.STROKE);
        // The last calls win: the separator is drawn black with a 5 px stroke.
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5.0F);

        path.reset();
        // The 45 px end insets and 5 px drop are fixed pixels and do not scale with the view.
        path.moveTo(topRect.left + 45.0F, topRect.top + 5.0F);
        path.lineTo(topRect.right - 45.0F, topRect.top + 5.0F);
        canvas.drawPath(path, paint);


//Writing the month and day
        textPaint.setColor(Color.parseColor("#000000") );
        textPaint.setStyle(Paint.Style.FILL);
        // Text size is 30% of the date region height, e.g. 30 px for a 100 px tall region.
        textPaint.setTextSize(30.0F * dayRect.height() / 100.0F);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(typeface);
        // This letter spacing also applies to the day and to the time, until it is reset before
        // the battery text.
        textPaint.setLetterSpacing(0.5F);
        path.reset();
        // The month baseline sits 37% down the date region, starting 10 px in from its left edge.
        path.moveTo(dayRect.left + 10.0F, dayRect.top + 37.0F * dayRect.height() / 100.0F);
        path.lineTo(dayRect.right, dayRect.top + 37.0F * dayRect.height() / 100.0F);
        canvas.drawTextOnPath(month.toUpperCase(), path, 0.0F, 0.0F, textPaint);
        textPaint.setColor(Color.RED);
        // The day reuses the month path, shifted down by 51% of the region height; for a 100 px
        // region the month baseline is at top + 37 and the day baseline at top + 88.
        canvas.drawTextOnPath(day, path, 0.0F, 51.0F * dayRect.height() / 100.0F, textPaint);
        // Time text is 43% of the time region height, with its baseline 60% down that region.
        textPaint.setTextSize(43.0F * timeRect.height() / 100.0F);
        path.reset();
        path.moveTo(timeRect.left + 10.0F, timeRect.top + 60.0F * timeRect.height() / 100.0F);
        path.lineTo(timeRect.right, timeRect.top + 60.0F * timeRect.height() / 100.0F);
        textPaint.setColor(Color.BLACK);
        canvas.drawTextOnPath(hour + ":" + minute + amPm.toUpperCase(), path, 0.0F, 0.0F, textPaint);
        textPaint.setColor(Color.RED);
        textPaint.setLetterSpacing(0.0F);
        // Battery text is centred across the battery region, baseline 85% down, with no extra
        // letter spacing.
        textPaint.setTextAlign(Paint.Align.CENTER);
        path.reset();
        path.moveTo(batteryRect.left, batteryRect.top + 85.0F * batteryRect.height() / 100.0F);
        path.lineTo(batteryRect.right, batteryRect.top + 85.0F * batteryRect.height() / 100.0F);
        canvas.drawTextOnPath(batteryLevel+  "%".toUpperCase(), path, 0.0F, 0.0F, textPaint);
        // Half the icon side: 18% of the battery region height, e.g. 36 px for a 200 px region,
        // giving a 72 px square.
        batteryHalfSize=18.0F * batteryRect.height() / 100.0F;
        if (currentDrawable!= null) {
            // The icon square is centred at 50% of the region width and 29% of its height; the int
            // casts truncate each edge.
            currentDrawable.setBounds((int)(GeometryUtils.offsetByWidthPercent(batteryRect, 50.0F, 100.0F, batteryRect.left) -batteryHalfSize),
                    (int)(LayoutMath.addHeightPercent(batteryRect, 29.0F, 100.0F, batteryRect.top) -batteryHalfSize),
                    (int)(GeometryUtils.offsetByWidthPercent(batteryRect, 50.0F, 100.0F, batteryRect.left) +batteryHalfSize),
                    (int)(LayoutMath.addHeightPercent(batteryRect, 29.0F, 100.0F, batteryRect.top) + batteryHalfSize));
            // Re-tinted on every draw because the current icon can switch between the charge and
            // discharge drawables.
            DrawableUtils.setTint(currentDrawable, Color.BLACK);
            currentDrawable.draw(canvas);
        }
        drawOverlay(canvas);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // In edit mode touches go to the base class instead of opening anything.
        if (Launcher.instance.getWorkspace().getInEditMode())
            return super.onTouch(view, motionEvent);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the press position is kept; the region tests below use it, not the release
                // point.
                touchX = motionEvent.getX();
                touchY = motionEvent.getY();

                break;
            case MotionEvent.ACTION_UP:
                float upX = motionEvent.getX(), upY = motionEvent.getY();
                // Nothing opens unless press and release count as a tap.
                if (WidgetUtils.isTap(touchX, upX, touchY, upY, false, false)) {

                    // Comparisons are strict, so a touch exactly on a region edge matches nothing;
                    // before the first draw all rects are zero-sized and no region matches. The
                    // first matching region wins.
                    if (touchX > dayRect.left && touchX < dayRect.right && touchY > dayRect.top && touchY < dayRect.bottom) {
                        WidgetUtils.openCalendar();
                        break;
                    }

                    if (touchX > timeRect.left && touchX < timeRect.right && touchY > timeRect.top && touchY < timeRect.bottom) {
                        WidgetUtils.openClock(context);
                        break;
                    }
                    if (touchX > batteryRect.left && touchX < batteryRect.right && touchY > batteryRect.top && touchY < (batteryRect.bottom)) {
                        WidgetUtils.openBatterySettings(context);
                        break;
                    }
                }
                break;
        }
        // The event is never reported as consumed.
        return false;
    }
}
