/*
 * Draws a date widget in one of two layouts chosen by variant, with the weekday, month and day of
 * month drawn as text running up the widget along vertical paths. The constructor picks the font
 * and sample text, onDateChanged rewrites the three strings and repaints, and onAttachedToWindow
 * and onDetachedFromWindow toggle the flag that gates that repaint and post a delayed ClockTicker
 * or WidgetTicker. onTouch opens the calendar on a tap inside the area computed by the last
 * onDraw. The constructor switches on variant 1 versus the rest while every other method switches
 * on 0 versus the rest, so variant 0 takes the default constructor branch and variant 1 the
 * default branch everywhere else.
 */
package app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import drawing.DrawingSteps;
import com.timeflow.timevistalauncher.Launcher;

import timing.ClockTicker;
import geometry.GeometryUtils;
import widget.BaseWidgetView;
import widget.WidgetType;
import layout.LayoutMath;
import listeners.TimeListener;
import common.AppInfo;
import common.WidgetUtils;

import java.util.Locale;
import timing.WidgetTicker;

public final class CalendarWidget extends BaseWidgetView implements TimeListener {
    /**
     * Selects the layout; fixed at construction and read by every switch in the class.
     */
    public final int variant;
    /**
     * In variant 0, true between a non-edit attach and detach, and it gates onDateChanged's
     * invalidate and scheduleRefresh; the default onTouch branch also clears it on ACTION_DOWN and
     * passes it to isTap.
     */
    public boolean attachedWindow;
    /**
     * Meaning depends on variant: variant 0 keeps the month in topText, the two-digit day in
     * middleText and the weekday in bottomText, while the other branch keeps weekday, month and
     * day in that order.
     */
    public String topText, middleText, bottomText;
    public final TextPaint textPaint;
    public final Path path;
    public final RectF bounds;
    /**
     * Same object as the base class frame, so setting it in onDraw also changes frame.
     */
    public final RectF drawRect = this.frame;
    public final Paint strokePaint;
    public final Typeface typeface;
    /**
     * Used two ways: in variant 1 it starts false and becomes true on a non-edit attach, gating
     * repaint; in variant 0 it holds forEdit and blocks the live attach setup for previews.
     */
    public boolean pendingRefresh;
    /**
     * Set from forEdit only in the case 1 constructor branch; variant 0's onTouch resets it to
     * false on every ACTION_DOWN before handing it to isTap.
     */
    public boolean editMode;
    public float downY;
    /**
     * Touch-down position, kept until ACTION_UP for the tap test and the hit test against bounds.
     */
    public float downX;
    /**
     * forEdit fills in sample text for a static preview and skips the touch listener; isLandScape
     * is not read.
     */
    public CalendarWidget(int variant,Context context, AppInfo appInfo, boolean isLandScape, boolean forEdit) {
        super(context, appInfo);
        this.variant = variant;

        switch (variant) {
            case 1:
                topText = "";
                middleText = "";
                bottomText = "";
                attachedWindow = false;
                this.pendingRefresh = false;

                this.context = context;
                this.editMode = forEdit;

                this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                this.path = new Path();
                this.bounds = new RectF();
                // Variant 1 uses tp1 at regular weight, while the default branch loads tp9 and
                // makes it bold.
                this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp1.ttf");


                // Previews get fixed sample strings because their live flag is never set on
                // attach, so onDateChanged never repaints them.
                if (forEdit) {
                    topText = "SATURDAY";
                    middleText = "SEPTEMBER";
                    bottomText = "13";
                } else {
                    setOnTouchListener(this);
                }

                break;
            default:
                topText = "";
                // "01" keeps Integer.parseInt in variant 0's onDraw valid if a frame is drawn
                // before onDateChanged has filled in the real day.
                middleText = "01";
                bottomText = "";
                attachedWindow = false;

                this.context = context;
                // For variant 0 this records forEdit, which onAttachedToWindow checks to keep
                // previews from going live.
                this.pendingRefresh = forEdit;

                this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                this.path = new Path();
                this.bounds = new RectF();
                this.typeface = Typeface.create(Typeface.createFromAsset(context.getAssets(), "fonts/tp9.ttf"), Typeface.BOLD);

                if (forEdit) {
                    topText = "SEPTEMBER";
                    // The sample day must stay numeric because variant 0 parses middleText as an
                    // int when drawing.
                    middleText = "30";
                    bottomText = "saturday";
                } else {
                    setOnTouchListener(this);
                }
                break;
        }
    }

    @Override
    public void onTypefaceChanged(final Typeface newTypeface) {

    }

    @Override
    public void onLabelChanged(String dayPhase) {

    }

    /**
     * Fills all three strings from the current date via WidgetUtils.formatDate with the pattern
     * letters EEEE, MMMM and dd, then repaints only when the variant's live flag is set.
     */
    @Override
    public void onDateChanged() {
        switch (variant) {
            default:
                this.topText = WidgetUtils.formatDate("EEEE");
                this.middleText = WidgetUtils.formatDate("MMMM");
                this.bottomText = WidgetUtils.formatDate("dd");
                if (this.pendingRefresh) {
                    this.invalidate();
                }
                break;
            // Variant 0 stores month on top, day in the middle and weekday at the bottom, matching
            // where its onDraw places them.
            case 0:
                this.bottomText = WidgetUtils.formatDate("EEEE");
                this.topText = WidgetUtils.formatDate("MMMM");
                this.middleText = WidgetUtils.formatDate("dd");
                if (this.attachedWindow) {
                    this.invalidate();
                }
                break;
        }
    }

    @Override
    public void initWidgetType() {

        switch (variant) {
            default:
                this.widgetType = WidgetType.CALENDER;
                break;
            case 0:
                this.widgetType = WidgetType.CALENDER;
                break;
        }
    }

    /**
     * Posts one ticker after 350 ms on a new Handler bound to the calling thread's Looper, passing
     * its integer argument unchanged. It does nothing unless the variant's live flag is already
     * set, so the flag has to be set first, as onAttachedToWindow does.
     */
    public final void scheduleRefresh() {
        switch (variant) {
            default:
                if (this.pendingRefresh) {
                    Handler handler = new Handler();
                    handler.postDelayed(new ClockTicker(this,5), 350);
                }
                break;
            case 0:

                if (this.attachedWindow) {
                    Handler handler = new Handler();
                    handler.postDelayed(new WidgetTicker(this,18), 350);
                }
                break;
        }
    }

    @Override
    public final void onAttachedToWindow() {
        switch (variant) {
            default:
                super.onAttachedToWindow();
                if (!editMode) {
                    this.pendingRefresh = true;
                    this.scheduleRefresh();
                }
                break;
            case 0:
                super.onAttachedToWindow();
                // pendingRefresh holds forEdit in this variant, so edit previews skip both the
                // flag and the ticker.
                if (!pendingRefresh) {
                    this.attachedWindow = true;
                    this.scheduleRefresh();
                }
                break;
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        switch (variant) {
            default:
                // Clearing the flag stops onDateChanged from invalidating once the view is detached.
                this.pendingRefresh = false;
                super.onDetachedFromWindow();
                break;
            case 0:
                super.onDetachedFromWindow();
                // Clearing the flag after detach stops onDateChanged and scheduleRefresh from
                // acting on a detached view.
                this.attachedWindow = false;
                break;
        }
    }


    @Override
    public final void onDraw(Canvas canvas) {
        switch (variant) {
            default:
                super.onDraw(canvas);
                drawRect.set(0, 0, getWidth(), getHeight());

                // Text area: left inset 10% and top 1% of the view; right and bottom come from
                // helpers given .7 and .98 along with those insets.
                bounds.left = drawRect.width() * .1f;
                bounds.top = drawRect.height() * 0.01f;
                bounds.right = DrawingSteps.offsetByWidth(drawRect, .7f, bounds.left);
                bounds.bottom = LayoutMath.offsetByHeight(drawRect, 0.98f, bounds.top);

                textPaint.setStyle(Paint.Style.FILL);

                // Text sizes scale with bounds height; a 500 px tall bounds gives 25 px month text
                // and 35 px weekday-and-day text.
                float len = bounds.height();

                textPaint.setTextSize((len * 5) / 100);
                textPaint.setTypeface(typeface);
                textPaint.setTextAlign(Paint.Align.CENTER);

                textPaint.setColor(Color.BLACK);

                textPaint.setLetterSpacing(1.7f);
                // The path runs from bottom to top, so the text reads upward, turned a quarter
                // turn counter-clockwise.
                path.reset();
                path.moveTo(DrawingSteps.subtractWidthPercent(bounds, 20f, 100f, bounds.centerX()), bounds.bottom);
                path.lineTo(DrawingSteps.subtractWidthPercent(bounds, 20f, 100f, bounds.centerX()), bounds.top);
                // vOffset of one third of the text size shifts the month off its line by that
                // amount.
                canvas.drawTextOnPath(middleText.toUpperCase(), path, 0, (len * 5) / 100 / 3, textPaint);

                textPaint.setTextSize((len * 7) / 100);
                textPaint.setLetterSpacing(0.4f);
                // A bold face is derived from typeface on each frame for the combined weekday and
                // day line.
                textPaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));

                path.reset();
                path.moveTo(GeometryUtils.offsetByWidthPercent(bounds, 20f, 100f, bounds.centerX()), bounds.bottom);
                path.lineTo(GeometryUtils.offsetByWidthPercent(bounds, 20f, 100f, bounds.centerX()), bounds.top);
                // Second vertical line, placed by a different helper from the same 20 of 100 and
                // centerX, carries text such as SATURDAY 13.
                canvas.drawTextOnPath(topText.toUpperCase() + " " + bottomText, path, 0, (len * 7) / 100 / 3, textPaint);
                // drawOverlay runs last so it paints over the text.
                drawOverlay(canvas);
                break;
            case 0:
                super.onDraw(canvas);
                drawRect.set(0, 0, getWidth(), getHeight());

                // Variant 0 uses a 2.5% inset on both axes and .95 fractions for the far edges.
                bounds.left = drawRect.width() * .025f;
                bounds.top = drawRect.height() * 0.025f;
                bounds.right = DrawingSteps.offsetByWidth(drawRect, .95f, bounds.left);
                bounds.bottom = LayoutMath.offsetByHeight(drawRect, .95f, bounds.top);

                String topColor = "#000000";


                strokePaint.setColor(Color.parseColor(topColor));
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeWidth(4f);

                textPaint.setColor(Color.parseColor("#000000"));

                len = bounds.height();
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setTextSize(len / 4f);
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setTypeface(typeface);
                textPaint.setLetterSpacing(0.07f);


                strokePaint.setStyle(Paint.Style.FILL);

                len = bounds.height();


                // All three lines use an eighth of the bounds height; a 400 px tall bounds gives
                // 50 px text.
                textPaint.setTextSize(len / 8);
                textPaint.setTextAlign(Paint.Align.LEFT);
                path.reset();

                // Three bottom-to-top baselines placed with 30, 65 and 93 of 100 across bounds
                // carry the weekday, the day with its suffix and the month.
                path.moveTo(GeometryUtils.offsetByWidthPercent(bounds, 30f, 100f, bounds.left), bounds.bottom);
                path.lineTo(GeometryUtils.offsetByWidthPercent(bounds, 30f, 100f, bounds.left), bounds.top);
                // The negative vOffset of a sixteenth of bounds width moves the text to the side
                // opposite a positive offset.
                canvas.drawTextOnPath(bottomText.toUpperCase(Locale.ROOT), path, 0, -bounds.width() / 16, textPaint);

                textPaint.setTextSize(len / 8);
                textPaint.setTextAlign(Paint.Align.LEFT);
                path.reset();
                path.moveTo(GeometryUtils.offsetByWidthPercent(bounds, 65f, 100f, bounds.left), bounds.bottom);
                path.lineTo(GeometryUtils.offsetByWidthPercent(bounds, 65f, 100f, bounds.left), bounds.top);

                StringBuilder dayText = new StringBuilder().append(middleText.toUpperCase(Locale.ROOT));

                // English ordinal suffix for the day of month
                int dayOfMonth = Integer.parseInt(middleText);
                String suffix = "th";
                // Only the listed days change the suffix, so 11, 12 and 13 keep th; middleText 22
                // is drawn as 22ND and 13 as 13TH. A non-numeric middleText makes parseInt throw
                // NumberFormatException.
                switch (dayOfMonth) {
                    case 1: suffix = "st"; break;
                    case 2: suffix = "nd"; break;
                    case 3: suffix = "rd"; break;
                    case 21: suffix = "st"; break;
                    case 22: suffix = "nd"; break;
                    case 23: suffix = "rd"; break;
                    case 31: suffix = "st"; break;
                }
                canvas.drawTextOnPath(dayText.append(suffix.toUpperCase()).toString(), path, 0, -bounds.width() / 16, textPaint);

                textPaint.setTextSize(len / 8);
                textPaint.setTextAlign(Paint.Align.LEFT);
                textPaint.setLetterSpacing(0.1f);

                path.reset();
                path.moveTo(GeometryUtils.offsetByWidthPercent(bounds, 93f, 100f, bounds.left), bounds.bottom);
                path.lineTo(GeometryUtils.offsetByWidthPercent(bounds, 93f, 100f, bounds.left), bounds.top);
                // The month uses a smaller offset, width/80, with the 0.1 letter spacing set just
                // above.
                canvas.drawTextOnPath(topText.toUpperCase(Locale.ROOT), path, 0, -bounds.width() / 80, textPaint);

                drawOverlay(canvas);
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (variant) {
            case 0:
                // While the launcher workspace is in edit mode the base class handles the touch
                // instead.
                if (Launcher.instance.getWorkspace().getInEditMode()) {
                    return super.onTouch(view, event);
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        this.downX = event.getX();
                        this.downY = event.getY();
                        this.editMode = false;
                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        final float upX = event.getX();
                        final float upY = event.getY();
                        if (WidgetUtils.isTap(downX, upX, this.downY, upY, this.editMode, false)) {
                            // The hit test uses the down point against bounds from the last
                            // onDraw; before any draw bounds is all zeros, so no tap opens the
                            // calendar.
                            if (this.downX > bounds.left && this.downX < bounds.right && this.downY > bounds.top && this.downY < bounds.bottom) {
                                WidgetUtils.openCalendar();
                            }
                        }
                        break;
                    }
                }
                // Returning false leaves the event to the view's own onTouchEvent.
                return false;
            default:
                if (Launcher.instance.getWorkspace().getInEditMode()) {
                    return super.onTouch(view, event);
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        this.downX = event.getX();
                        this.downY = event.getY();
                        // This branch clears attachedWindow on each down and passes it as the last
                        // argument to isTap.
                        this.attachedWindow = false;
                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        final float upX = event.getX();
                        final float upY = event.getY();
                        if (WidgetUtils.isTap(downX, upX, this.downY, upY, false, this.attachedWindow)) {
                            if (this.downX > bounds.left && this.downX < bounds.right && this.downY > bounds.top && this.downY < bounds.bottom) {
                                WidgetUtils.openCalendar();
                            }
                        }
                        break;
                    }
                }
                return false;
        }
    }
}
