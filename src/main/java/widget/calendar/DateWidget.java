/*
 * Draws a calendar widget in one of three layouts chosen by type, and calls
 * WidgetUtils.openCalendar when a tap lands in one of its drawn areas. The constructor builds type
 * 0 in its default branch and types 1 and 2 in their own cases. The switches in the other methods
 * use only 0 and 1 as case labels, so type 2 falls to their default branches. onDateChanged
 * refreshes the text and Object fields through updateMonthFields, updateDateFields or
 * updateDayFields, and onDraw reads those fields on every frame, so each cast must match what the
 * constructor stored for that type. Attaching a non-preview widget sets isAddedToWindow and posts
 * one delayed task, and detaching clears the flag again.
 */
package widget.calendar;

import widget.BaseWidgetView;
import widget.WidgetType;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import app.weather.WeatherTask;

import drawing.DrawingSteps;
import com.timeflow.timevistalauncher.Launcher;

import common.AppInfo;
import common.WidgetUtils;

import drawing.GeometryHelper;

import geometry.GeometryUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import layout.LayoutMath;

import listeners.TimeListener;
import timing.WidgetTicker;

/**
 * Calendar widget with three layouts chosen by {@code type}. Several fields hold different
 * objects depending on the layout, so they are declared as {@code Object} and cast on use.
 */
public final class DateWidget extends BaseWidgetView implements TimeListener {
    /**
     * Asset paths passed to Typeface.createFromAsset. Type 1 uses both fonts: this one, made bold,
     * for its month line and CALENDAR_DATE_FONT for its other texts. Type 2 uses a bold
     * CALENDAR_DATE_FONT, and type 0 uses roboto.
     */
    private static final String CALENDAR_MONTH_FONT = "fonts/tp12.ttf";
    private static final String CALENDAR_DATE_FONT = "fonts/tp9.ttf";
    private final String roboto = "fonts/tp22.ttf";
    /**
     * Position of the last ACTION_DOWN. On ACTION_UP, onTouch compares it with the up position for
     * the tap check and hit-tests this down position, not the up position.
     */
    public float touchX;
    public float touchY;
    /**
     * Selects the layout. Type 0 is built by the constructor's default branch, while onDraw,
     * onTouch and the other switches handle it as case 0.
     */
    public final int type;
    /**
     * Type 0 holds the month name, type 1 the unpadded day number (compared but not drawn), and
     * type 2 the upper-case weekday, which onDraw stacks letter by letter.
     */
    public String monthTextOfColorCalendar;
    /**
     * Type 0 holds the two-digit day that onDraw parses as an int, type 1 the month name and type
     * 2 the upper-case month name. The constructor sets "15" for type 0 so that parseInt never
     * sees an empty string before onDateChanged runs.
     */
    public String dateTextOfColorCalendar = "";
    /**
     * Type 0 holds the year, type 1 the weekday with its last three characters removed, and type 2
     * the unpadded day number.
     */
    public String weekTextOfCalendar = "";
    /**
     * Type 0 holds the full weekday and type 1 the two-digit day, both as String. Type 2 stores a
     * Date here, so only type 2 code may cast it to Date.
     */
    public Object longTextOfWeek = "";
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow for non-preview widgets. It
     * gates invalidate in the callbacks and the post in scheduleRedraw.
     */
    public boolean isAddedToWindow = false;
    /**
     * Set once in the constructor. When true, the constructor fills fixed sample texts and
     * registers no touch listener.
     */
    public final boolean preview;
    /**
     * Type 0 sets it to the area for the day-and-month text and the shape above it. Types 1 and 2
     * set it to a full-height drawing region. In every type it is the tap area onTouch tests
     * first.
     */
    public final RectF bounds;
    /**
     * Type 0 holds the RectF for the year text, type 1 the "d" DateFormat, and type 2 a char array
     * of the weekday that onDraw rebuilds on each frame.
     */
    public Object rectFDate;
    /**
     * Type 0 holds the RectF for the large weekday text, type 1 the bold month Typeface, and type
     * 2 a Rect that receives the measured size of the month text.
     */
    public Object rectFDay;
    public final TextPaint textPaint;
    public final Paint paint;
    public final Path mainPath;
    /**
     * Type 0 holds the theme colour string, replaced later by onLabelChanged. Type 1 holds a Date
     * and type 2 a Calendar.
     */
    public Object caption;
    /**
     * Type 0 holds the String array of hex colours read in onDraw, type 1 a Calendar and type 2
     * the "d" DateFormat.
     */
    public Object calendar;
    /**
     * Main text typeface. Only type 1 replaces it, through onTypefaceChanged.
     */
    public Typeface typeface;
    /**
     * Refers to the same RectF object as the inherited frame, so setting it in onDraw also changes
     * frame.
     */
    public final RectF widgetRect = this.frame;


    /**
     * Every branch must assign each final field (preview, bounds, textPaint, paint, mainPath)
     * exactly once, because Java requires that of finals in a constructor. Each non-preview branch
     * also registers this as its own touch listener.
     */
    public DateWidget(int type, Context context, AppInfo appInfo, boolean editMode, boolean isPreview) {
        super(context, appInfo);
        this.type = type;
        switch (type) {
            case 1: {
                this.context = context;
                preview = isPreview;
                typeface = Typeface.createFromAsset(context.getAssets(), CALENDAR_DATE_FONT);
                Typeface monthTypeface = Typeface.createFromAsset(context.getAssets(), CALENDAR_MONTH_FONT);
                rectFDay = Typeface.create(monthTypeface, Typeface.BOLD);
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                mainPath = new Path();
                bounds = new RectF();
                caption = new Date();
                calendar = Calendar.getInstance();
                // Pattern "d" gives the day without padding, for example 5, which seeds the value
                // that updateDateFields later compares against.
                DateFormat format = new SimpleDateFormat("d", Locale.ENGLISH);
                rectFDate = format;
                monthTextOfColorCalendar = format.format(((Calendar) calendar).getTime());

                // Without preview, the drawn texts stay empty until onDateChanged calls
                // updateDateFields.
                if (preview) {
                    dateTextOfColorCalendar = "September";
                    longTextOfWeek = "30";
                    weekTextOfCalendar = "Mon";
                } else {
                    setOnTouchListener(this);
                }
                break;
            }
            case 2: {
                monthTextOfColorCalendar = "";
                dateTextOfColorCalendar = "";
                isAddedToWindow = false;
                this.context = context;
                preview = isPreview;
                textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mainPath = new Path();
                // One Rect is reused on every frame by getTextBounds in onDraw, so drawing
                // allocates no new Rect.
                rectFDay = new Rect();
                bounds = new RectF();
                typeface = Typeface.create(Typeface.createFromAsset(getContext().getAssets(), CALENDAR_DATE_FONT), Typeface.BOLD);
                longTextOfWeek = new Date();
                caption = Calendar.getInstance();
                DateFormat format = new SimpleDateFormat("d", Locale.ENGLISH);
                calendar = format;
                // Day of month for type 2. The preview branch below overwrites it with a sample
                // value.
                weekTextOfCalendar = format.format(((Calendar) caption).getTime());

                if (preview) {
                    weekTextOfCalendar = "15";
                    monthTextOfColorCalendar = "SUNDAY";
                    dateTextOfColorCalendar = "March";
                } else {
                    setOnTouchListener(this);
                }
                break;
            }
            default:
                monthTextOfColorCalendar = "";
                // Must stay a parsable integer, because type 0's onDraw calls Integer.parseInt on
                // it on each frame.
                dateTextOfColorCalendar = "15";
                weekTextOfCalendar = "";
                longTextOfWeek = "";
                isAddedToWindow = false;
                preview = isPreview;
                bounds = new RectF();
                rectFDate = new RectF();
                rectFDay = new RectF();
                textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mainPath = new Path();
                // Requires Launcher.instance to exist before a type 0 widget is built.
                caption = Launcher.instance.getThemeColor();
                // Only index 0 is read when drawing. The theme colour is copied in once here, so a
                // later onLabelChanged changes caption but not this array.
                calendar = new String[]{"000000", "f54228", "" + (String) caption};

                // Type 0 is the only layout that loads roboto.
                typeface = Typeface.createFromAsset(context.getAssets(), roboto);
                if (preview) {
                    dateTextOfColorCalendar = "15";
                    monthTextOfColorCalendar = "December";
                    weekTextOfCalendar = "2023";
                    longTextOfWeek = "Monday";

                } else {
                    setOnTouchListener(this);
                }
                break;
        }
    }



    @Override
    public void onLabelChanged(String captionText) {
        switch (type) {
            case 0:
                caption = captionText;
                if (isAddedToWindow) invalidate();
                break;
            default:
        }
    }

    @Override
    public void onTypefaceChanged(Typeface tf) {
        switch (type) {
            case 1:
                typeface = tf;
                if (isAddedToWindow) invalidate();
                break;
            default:
        }
    }

    @Override
    public void onDateChanged() {
        switch (type) {
            case 0:
                updateMonthFields();
                if (isAddedToWindow) invalidate();
                break;
            case 1:
                updateDateFields();
                if (isAddedToWindow) invalidate();
                break;
            default:
                updateDayFields();
                if (isAddedToWindow) invalidate();
                break;
        }
    }

    @Override
    public void initWidgetType() {
        switch (type) {
            case 0:
                widgetType = WidgetType.CALENDER;
                break;
            case 1:
                widgetType = WidgetType.CALENDER;
                break;
            default:
                widgetType = WidgetType.CALENDER;
        }

    }


    /**
     * Rebuilds the Date, Calendar and formatter for type 1. The Date is created before
     * Calendar.getInstance, so the two day strings compared below differ only if the day changes
     * between those two calls.
     */
    public void updateDateFields() {
        caption = new Date();
        calendar = Calendar.getInstance();
        rectFDate = new SimpleDateFormat("d", Locale.ENGLISH);
        monthTextOfColorCalendar = ((DateFormat) rectFDate).format(((Calendar) calendar).getTime());
        ((Calendar) calendar).setTime((Date) caption);
        String newDay = ((DateFormat) rectFDate).format(((Calendar) calendar).getTime());
        // For example, "31" from the Calendar against "30" from the Date triggers an invalidate.
        // Unlike updateDayFields, this call does not check isAddedToWindow.
        if ((monthTextOfColorCalendar != null) && (!monthTextOfColorCalendar.trim().equals(newDay.trim()))) {
            invalidate();
        }
        // longTextOfWeek is zero-padded, for example "05", and is drawn as the large centred
        // number.
        dateTextOfColorCalendar = WidgetUtils.formatDate("MMMM");
        weekTextOfCalendar = WidgetUtils.formatDate("EEEE");
        longTextOfWeek = WidgetUtils.formatDate("dd");


        // With English names, "Monday" becomes "Mon" and "Thursday" becomes "Thurs". onDraw draws
        // it in lower case and then draws a separate outlined "day" beside it. Names of three
        // characters or fewer are kept whole.
        if (weekTextOfCalendar.length() > 3)
            weekTextOfCalendar = weekTextOfCalendar.substring(0, weekTextOfCalendar.length() - 3);
    }

    /**
     * Type 2 counterpart of updateDateFields. It uses longTextOfWeek as the Date, caption as the
     * Calendar and calendar as the formatter.
     */
    public void updateDayFields() {

        longTextOfWeek = new Date();
        caption = Calendar.getInstance();
        calendar = new SimpleDateFormat("d", Locale.ENGLISH);
        weekTextOfCalendar = ((DateFormat) calendar).format(((Calendar) caption).getTime());
        ((Calendar) caption).setTime((Date) longTextOfWeek);
        String newDay = ((DateFormat) calendar).format(((Calendar) caption).getTime());
        if ((weekTextOfCalendar != null) && (!weekTextOfCalendar.trim().equals(newDay.trim()))) {
            if (isAddedToWindow) { invalidate(); }
        }

        // The weekday feeds the stacked letters in onDraw, and the month name is drawn up the
        // side, both in upper case.
        monthTextOfColorCalendar = WidgetUtils.formatDate("EEEE").toUpperCase();
        dateTextOfColorCalendar = WidgetUtils.formatDate("MMMM").toUpperCase();
    }

    /**
     * Type 0 fields: the month name, the two-digit day parsed in onDraw, the year for
     * weekTextOfCalendar and the full weekday for the large text.
     */
    public void updateMonthFields() {
        monthTextOfColorCalendar = WidgetUtils.formatDate("MMMM");
        // Zero-padded, so "01" parses to 1 in onDraw and is shown as "1st".
        dateTextOfColorCalendar = WidgetUtils.formatDate("dd");
        weekTextOfCalendar = WidgetUtils.formatDate("yyyy");
        longTextOfWeek = WidgetUtils.formatDate("EEEE");
    }

    /**
     * Posts a single task that runs after 350 ms. new Handler() binds to the calling thread's
     * Looper, which is the UI thread when this is called from onAttachedToWindow.
     */
    public void scheduleRedraw() {
        switch (type) {
            case 0:
                if (isAddedToWindow) new Handler().postDelayed(
                        new WidgetTicker(this, 27), 350L
                );
                break;
            case 1:
                if (isAddedToWindow)
                    new Handler().postDelayed(new WeatherTask(this, 13), 350L);
                break;
            default:
                if (isAddedToWindow)
                    new Handler().postDelayed(new WeatherTask(this, 18), 350L);
        }
    }


    @Override
    public void onAttachedToWindow() {
        switch (type) {
            case 0:
                super.onAttachedToWindow();
                // Preview widgets never set isAddedToWindow. As a result onDateChanged, onLabelChanged and
                // onTypefaceChanged never invalidate them, and no redraw is posted. The constructor also
                // gives them no touch listener.
                if (!preview) {
                    isAddedToWindow = true;
                    scheduleRedraw();
                }
                break;
            case 1:
                super.onAttachedToWindow();
                if (!preview) {
                    isAddedToWindow = true;
                    scheduleRedraw();
                }
                break;
            default:
                super.onAttachedToWindow();
                if (!preview) {
                    isAddedToWindow = true;
                    scheduleRedraw();
                }
        }

    }

    @Override
    public void onDetachedFromWindow() {
        switch (type) {
            case 0:
                // Once this is false, onDateChanged, onLabelChanged and onTypefaceChanged stop invalidating, and
                // scheduleRedraw posts nothing.
                isAddedToWindow = false;
                super.onDetachedFromWindow();
                break;
            case 1:
                isAddedToWindow = false;
                super.onDetachedFromWindow();
                break;
            default:
                isAddedToWindow = false;
                super.onDetachedFromWindow();
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        switch (type) {
            case 0: {
                super.onDraw(canvas);
                // Fills widgetRect with the whole view. The areas below are percentages of it, for
                // example bounds.left is 13% of the width, which is 26 px on a 200 px wide view.
                widgetRect.set(0f, 0f, getWidth(), getHeight());
                bounds.left = widgetRect.width() * 13f / 100f;
                bounds.top = LayoutMath.heightPercent(widgetRect, 60f, 100f);
                bounds.right = GeometryUtils.offsetByWidthPercent(widgetRect, 10f, 100f, bounds.left);
                bounds.bottom = LayoutMath.addHeightPercent(widgetRect, 30f, 100f, bounds.top);
                // Area for the year, placed from 77% of the width, together with the thick
                // vertical line drawn below it.
                RectF dateArea = (RectF) rectFDate;
                dateArea.left = GeometryUtils.widthPercent(widgetRect, 77f, 100f);
                dateArea.top = LayoutMath.heightPercent(widgetRect, 5f, 100f);
                dateArea.right = GeometryUtils.offsetByWidthPercent(widgetRect, 10f, 100f, dateArea.left);
                dateArea.bottom = LayoutMath.addHeightPercent(widgetRect, 10f, 100f, dateArea.top);
                RectF dayArea = (RectF) rectFDay;
                dayArea.left = GeometryUtils.widthPercent(widgetRect, 35f, 100f);
                dayArea.top = LayoutMath.heightPercent(widgetRect, 5f, 100f);
                dayArea.right = GeometryUtils.offsetByWidthPercent(widgetRect, 30f, 100f, dayArea.left);
                dayArea.bottom = LayoutMath.addHeightPercent(widgetRect, 90f, 100f, dayArea.top);
                // Index 0 supplies both the fill colour of the shape and the colour of the large
                // weekday text.
                String[] colors = (String[]) calendar;
                DrawingSteps.applyColor(new StringBuilder("#"), colors[0], paint);
                paint.setStyle(Paint.Style.FILL);
                mainPath.reset();
                // Four points close into a shape: two near bounds.centerX just above bounds.top,
                // and two farther apart at dateArea.top.
                mainPath.moveTo(DrawingSteps.subtractWidthPercent(bounds, 20f, 100f, bounds.centerX()), GeometryHelper.subtractHeightPercent(widgetRect, 3f, 100f, bounds.top));
                mainPath.lineTo(GeometryUtils.offsetByWidthPercent(bounds, 20f, 100f, bounds.centerX()), GeometryHelper.subtractHeightPercent(widgetRect, 3f, 100f, bounds.top));
                mainPath.lineTo(GeometryUtils.offsetByWidthPercent(bounds, 30f, 100f, bounds.centerX()), dateArea.top);
                mainPath.lineTo(DrawingSteps.subtractWidthPercent(bounds, 30f, 100f, bounds.centerX()), dateArea.top);
                mainPath.close();
                canvas.drawPath(mainPath, paint);
                paint.setStyle(Paint.Style.STROKE);
                // The stroke width is 40% of bounds' width, so a 40 px wide bounds gives a 16 px
                // line.
                paint.setStrokeWidth(bounds.width() * 40f / 100f);
                canvas.drawLine(dateArea.centerX(), LayoutMath.addHeightPercent(widgetRect, 3f, 100f, dateArea.bottom),
                        dateArea.centerX(), LayoutMath.heightPercent(widgetRect, 90f, 100f), paint);
                // The text size follows bounds' width, and the path runs downward from bounds.top,
                // so the text reads top to bottom.
                textPaint.setTextSize(bounds.width() * 75f / 100f);
                textPaint.setTypeface(typeface);
                textPaint.setTextAlign(Paint.Align.RIGHT);
                mainPath.reset();
                mainPath.moveTo(bounds.centerX(), bounds.top);
                mainPath.lineTo(bounds.centerX(), bounds.bottom);

                // Day of month with its English ordinal suffix
                int day = Integer.parseInt(dateTextOfColorCalendar);
                String suffix;
                // Only 1, 21 and 31 get "st", and only 2, 22 and 3, 23 get "nd" and "rd". So 11,
                // 12 and 13 fall through to "th", and "22" gives "22nd".
                if (day == 1 || day == 21 || day == 31) {
                    suffix = "st";
                } else if (day == 2 || day == 22) {
                    suffix = "nd";
                } else if (day == 3 || day == 23) {
                    suffix = "rd";
                } else {
                    suffix = "th";
                }
                // Produces text such as "22nd, March" along the vertical path.
                canvas.drawTextOnPath(new StringBuilder().append(day + suffix).append(", ").append(monthTextOfColorCalendar).toString(),
                        mainPath, 0f, GeometryUtils.widthPercent(bounds, 19f, 100f), textPaint);
                textPaint.setTextAlign(Paint.Align.LEFT);
                mainPath.reset();
                mainPath.moveTo(dateArea.centerX(), dateArea.top);
                mainPath.lineTo(dateArea.centerX(), dateArea.bottom);
                // Draws the year along dateArea's vertical centre line, aligned left from the path
                // start.
                canvas.drawTextOnPath(weekTextOfCalendar, mainPath, 0f, GeometryUtils.widthPercent(dateArea, 30f, 100f), textPaint);
                textPaint.setColor(Color.parseColor("#" + colors[0]));
                textPaint.setStyle(Paint.Style.FILL);
                // The large weekday text is sized at 107% of dayArea's width, which keeps the one
                // word filling that column.
                textPaint.setTextSize(dayArea.width() * 107f / 100f);
                textPaint.setTypeface(typeface);
                textPaint.setTextAlign(Paint.Align.CENTER);
                mainPath.reset();
                mainPath.moveTo(dayArea.centerX(), dayArea.top);
                mainPath.lineTo(dayArea.centerX(), dayArea.bottom);
                canvas.drawTextOnPath(((String) longTextOfWeek).toUpperCase(), mainPath, 0f,
                        GeometryUtils.widthPercent(dayArea, 42f, 100f), textPaint);
                // Drawn last so it sits above the calendar content on the canvas.
                drawOverlay(canvas);
                break;
            }
            case 1: {
                super.onDraw(canvas);
                // The helper receives widgetRect together with the view's width and height, and
                // its result becomes the left edge. The region spans the full height.
                float left = bounds.left = GeometryHelper.setAndWidthFraction(widgetRect, 0f, 0f, getWidth(), getHeight(), 0.1f);
                bounds.top = 0f;
                bounds.right = DrawingSteps.offsetByWidth(widgetRect, 0.6f, left);
                bounds.bottom = widgetRect.height() + bounds.top;
                paint.setColor(Color.parseColor("#68fcb6"));
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(bounds.height() * 0.01f);
                // Clears the typeface, letter spacing and stroke state left from earlier draws,
                // which is why each attribute is set again below.
                textPaint.reset();
                textPaint.setAntiAlias(true);
                textPaint.setColor(Color.parseColor("#424c4c"));
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setTextSize(bounds.height() * 0.305f);
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setTypeface(typeface);
                mainPath.reset();
                mainPath.moveTo(bounds.left, bounds.bottom - bounds.height() * 0.125f);
                mainPath.lineTo(bounds.right, bounds.bottom - bounds.height() * 0.125f);
                canvas.drawTextOnPath((String) longTextOfWeek, mainPath, 0f, LayoutMath.heightPercent(bounds, 0.325f, 3f), textPaint);
                textPaint.setTextSize(bounds.height() * 0.18f);
                textPaint.setTextAlign(Paint.Align.LEFT);
                mainPath.reset();
                // The path runs from 30% above the bottom up to the top, so the weekday reads
                // bottom to top.
                mainPath.moveTo(DrawingSteps.offsetByWidth(bounds, 0.125f, bounds.centerX() / 2f), bounds.bottom - bounds.height() * 0.3f);
                mainPath.lineTo(DrawingSteps.offsetByWidth(bounds, 0.125f, bounds.centerX() / 2f), bounds.top);
                canvas.drawTextOnPath(weekTextOfCalendar.toLowerCase(Locale.ROOT), mainPath, 0f, LayoutMath.heightPercent(bounds, 0.225f, 3f), textPaint);
                textPaint.setTextSize(bounds.height() * 0.2f);
                textPaint.setTextAlign(Paint.Align.LEFT);
                textPaint.setStyle(Paint.Style.STROKE);
                textPaint.setStrokeWidth(bounds.height() * 0.005f);
                mainPath.reset();
                // Placed at 1.25 times centerX, so the outlined "day" follows the shortened
                // weekday, for example "mon" then "day".
                mainPath.moveTo(bounds.centerX() * 12.5f / 10f, bounds.bottom - bounds.height() * 0.3f);
                mainPath.lineTo(bounds.centerX() * 12.5f / 10f, bounds.top);
                canvas.drawTextOnPath("day", mainPath, 0f, bounds.height() * 0.2f / 3f, textPaint);
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setTextSize(bounds.height() * 0.09f);
                textPaint.setColor(Color.parseColor("#dde0e7"));
                // The month line uses the bold month typeface stored in rectFDay, shifted along
                // its path by five times the inherited scale.
                textPaint.setTypeface((Typeface) rectFDay);
                mainPath.reset();
                mainPath.moveTo(bounds.centerX(), bounds.bottom - bounds.height() * 0.3f);
                mainPath.lineTo(bounds.centerX(), bounds.top);
                canvas.drawTextOnPath("Month " + dateTextOfColorCalendar, mainPath, scale * 5f, LayoutMath.heightPercent(bounds, 0.09f, 3f), textPaint);
                drawOverlay(canvas);
                break;
            }
            default: {
                super.onDraw(canvas);
                float left = bounds.left = GeometryHelper.setAndWidthFraction(widgetRect, 0f, 0f, getWidth(), getHeight(), 0.1f);
                bounds.top = 0f;
                bounds.right = DrawingSteps.offsetByWidth(widgetRect, 0.7f, left);
                bounds.bottom = widgetRect.height() + bounds.top;
                // Rebuilt on each frame from the current weekday, so it follows updateDayFields
                // without any other sync.
                rectFDate = monthTextOfColorCalendar.toCharArray();
                char[] spiltedChars = (char[]) rectFDate;

                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setTextSize(bounds.height() * 0.1f);
                textPaint.setTypeface(typeface);
                mainPath.reset();
                mainPath.moveTo(DrawingSteps.offsetByWidth(bounds, 0.8f, bounds.left), bounds.bottom - bounds.height() * 0.125f);
                mainPath.lineTo(DrawingSteps.offsetBackByWidth(bounds, 0.075f, bounds.right), bounds.bottom - bounds.height() * 0.125f);
                int vOffset = 0;
                // Loops from the last letter to the first while moving up, so the word reads top
                // to bottom. For "SUNDAY", index 5 'Y' and index 1 'U' are white and the rest are
                // purple.
                for (int i = spiltedChars.length - 1; i >= 0; i--) {
                    if (i == 1 || i == spiltedChars.length - 1) {
                        textPaint.setColor(Color.parseColor("#ffffff"));
                        canvas.drawTextOnPath(String.valueOf(spiltedChars[i]), mainPath, 0, vOffset, textPaint);
                    } else {
                        textPaint.setColor(Color.parseColor("#b399fc"));
                        canvas.drawTextOnPath(String.valueOf(spiltedChars[i]), mainPath, 0, vOffset, textPaint);
                    }

                    // Truncates on every step: with a height of 305 the step is 30.5, giving
                    // offsets of 0, -30 and -60.
                    vOffset = (int) (vOffset - bounds.height() * 0.1f);
                }


                textPaint.setColor(Color.parseColor("#ffffff"));
                textPaint.setTextAlign(Paint.Align.LEFT);
                textPaint.setTextSize(bounds.height() * 0.1f);
                // Letter spacing applies only to the month text. It is reset after measuring
                // because textPaint is not reset before the next frame's weekday letters.
                textPaint.setLetterSpacing(0.15f);
                mainPath.reset();
                mainPath.moveTo(DrawingSteps.offsetByWidth(bounds, 0.3f, bounds.left), bounds.bottom);
                mainPath.lineTo(DrawingSteps.offsetByWidth(bounds, 0.3f, bounds.left), bounds.top);
                // The path runs upward from the bottom, so the month name reads bottom to top.
                canvas.drawTextOnPath(dateTextOfColorCalendar, mainPath, 0f, 0f, textPaint);
                Rect rect = (Rect) rectFDay;

                // Stores the measured size of the month text in the reused Rect, and the line
                // below uses its width.
                textPaint.getTextBounds(dateTextOfColorCalendar, 0, dateTextOfColorCalendar.length(), rect);
                textPaint.setLetterSpacing(0f);

                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(6f);
                paint.setColor(Color.parseColor("#b399fc"));
                // The line starts 5% of the height above where the month text ends and runs to 10%
                // below the top. For a height of 300 and text 120 px wide, it starts 135 px above
                // the bottom.
                canvas.drawLine(DrawingSteps.offsetByWidth(bounds, 0.225f, bounds.left), bounds.bottom - rect.width() - bounds.height() * 0.05f,
                        DrawingSteps.offsetByWidth(bounds, 0.225f, bounds.left), LayoutMath.offsetByHeight(bounds, 0.1f, bounds.top), paint);

                drawOverlay(canvas);
            }
        }

    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (type) {
            case 0: {
                if (Launcher.instance.getWorkspace().getInEditMode()) {
                    return super.onTouch(view, event);
                }

                int action = event.getAction();

                if (action != 0) {
                    if (action != 1)
                        break;
                    float x = event.getX();
                    float y = event.getY();
                    // Rejects the gesture when the down and up positions are too far apart to
                    // count as a tap.
                    if (!WidgetUtils.isTap(touchX, x, touchY, y, false, false)) {
                        break;
                    }

                    // Strict comparisons leave the edges out of each area. The areas are tested in
                    // order, and the first match opens the calendar once.
                    if (touchX > bounds.left && touchX < bounds.right && touchY > bounds.top && touchY < bounds.bottom) {
                        WidgetUtils.openCalendar();
                        break;

                    }
                    RectF dateArea = (RectF) rectFDate;
                    if (touchX > dateArea.left && touchX < dateArea.right && touchY > dateArea.top && touchY < dateArea.bottom) {
                        WidgetUtils.openCalendar();
                        break;

                    }
                    RectF dayArea = (RectF) rectFDay;
                    if (touchX > dayArea.left && touchX < dayArea.right && touchY > dayArea.top && touchY < dayArea.bottom) {
                        WidgetUtils.openCalendar();
                    }

                }
                else {
                    touchX = event.getX();
                    touchY = event.getY();
                }
                break;
            }
            case 1: {
                // Same handling as type 0, but only bounds is hit-tested.
                if (Launcher.instance.getWorkspace().getInEditMode()) {
                    return super.onTouch(view, event);
                }

                int action = event.getAction();

                if (action != 0) {
                    if (action != 1)
                        break;
                    float x = event.getX();
                    float y = event.getY();
                    if (!WidgetUtils.isTap(touchX, x, touchY, y, false, false)) {
                        break;
                    }

                    if (touchX > bounds.left && touchX < bounds.right && touchY > bounds.top && touchY < bounds.bottom) {
                        WidgetUtils.openCalendar();
                    }
                }
                else {
                    touchX = event.getX();
                    touchY = event.getY();
                }
                break;
            }
            default: {
                // Same handling as type 1, with a single hit test against bounds.
                if (Launcher.instance.getWorkspace().getInEditMode()) {
                    return super.onTouch(view, event);
                }

                int action = event.getAction();

                if (action != 0) {
                    if (action != 1)
                        break;
                    float x = event.getX();
                    float y = event.getY();
                    if (!WidgetUtils.isTap(touchX, x, touchY, y, false, false)) {
                        break;
                    }

                    if (touchX > bounds.left && touchX < bounds.right && touchY > bounds.top && touchY < bounds.bottom) {
                        WidgetUtils.openCalendar();
                    }
                }
                else {
                    touchX = event.getX();
                    touchY = event.getY();
                }
            }
        }

        // Reached on every path except edit mode.
        return false;

    }


}
