/*
 * Draws a date widget in one of two layouts chosen by variant. Layout 0 shows the weekday wrapped
 * in a text block, with the full date running down the left edge. Layout 1 shows the weekday
 * written upward beside two red dots. The constructor sets up paints, the path, typefaces and the
 * two Object fields for each variant, and preview instances get fixed sample text instead of a
 * touch listener. Attaching outside preview sets attached and posts a delayed ticker;
 * onDateChanged rebuilds the strings through updateTexts and invalidates only while attached, and
 * onTouch opens the calendar when a tap starts and ends inside the bounds computed by onDraw.
 */
package app.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import drawing.DrawingSteps;
import com.timeflow.timevistalauncher.Launcher;

import common.AppInfo;
import common.WidgetUtils;
import geometry.GeometryUtils;
import listeners.TimeListener;
import layout.LayoutMath;
import drawing.GeometryHelper;
import widget.BaseWidgetView;
import widget.WidgetType;
import timing.WidgetTicker;

/**
 * Every member branches on variant. The constructor sends every value except 1 to layout 0, and
 * the other methods treat 0 as layout 0 and everything else as layout 1.
 */
public final class CalendarWidget extends BaseWidgetView implements TimeListener {
    public final int variant;
    public String dateText;
    /**
     * Changed only by the window attach and detach callbacks, and never raised for preview
     * instances; it gates both invalidation and the delayed redraw.
     */
    public boolean attached = false;
    public final boolean preview;
    /**
     * Serves as both drawing box and hit area, and is rewritten on every layout-0 draw. Before the
     * first draw it is all zeros, so the strict comparisons in onTouch reject every tap.
     */
    public final RectF bounds;

    public final TextPaint textPaint;
    public final Paint paint;
    public final Path path;
    /**
     * Recorded on ACTION_DOWN and read back on ACTION_UP to decide whether the gesture was a tap
     * that began inside bounds.
     */
    public float downX, downY;
    public final Typeface typefaceSecondary;
    public final Object auxiliary;   // Typeface for variant 0, Rect for variant 1
    public Object complex;   // String for variant 0, Context for variant 1

    /**
     * Preview instances get sample strings and no touch listener, so they never respond to touches
     * and are redrawn only when something else invalidates them.
     */
    public CalendarWidget(int variant, Context context, AppInfo appInfo, boolean attached, boolean preview) {
        super(context, appInfo);
        this.variant = variant;

        switch (variant) {
            default: {
                complex = "15";
                dateText = "";
                this.attached = false;
                this.preview = preview;
                this.bounds = new RectF();
                this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                this.path = new Path();
                // The same asset font is loaded twice: a bold derivative for the weekday block,
                // and the plain face kept in auxiliary for the date line.
                Typeface secondary = Typeface.createFromAsset(getContext().getAssets(), "fonts/tp9.ttf");
                typefaceSecondary = Typeface.create(secondary, Typeface.BOLD);
                auxiliary = Typeface.createFromAsset(getContext().getAssets(), "fonts/tp9.ttf");

                if (preview) {
                    complex = "SUNDAY -";
                    dateText = "15 MARCH 2023";
                } else {
                    // The cast relies on the base view implementing View.OnTouchListener; onTouch
                    // below handles the events.
                    setOnTouchListener((View.OnTouchListener) this);
                }
                break;
            }
            case 1: {
                complex = context;
                dateText = "";
                this.preview = preview;
                this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                this.path = new Path();
                this.auxiliary = new Rect();
                this.bounds = new RectF();
                this.typefaceSecondary = Typeface.createFromAsset(context.getAssets(), "fonts/tp9.ttf");

                if (preview) {
                    dateText = "Tuesday";
                } else {
                    setOnTouchListener((android.view.View.OnTouchListener) this);
                }
                break;
            }
        }
    }

    @Override
    public void onLabelChanged(String action) {
    }

    @Override
    public void onTypefaceChanged(Typeface typeface) {
    }

    @Override
    public void onDateChanged() {
        // Both branches rebuild the strings and then redraw only while attached, so a detached or
        // preview view is left alone.
        switch (variant) {
            case 0: {
                updateTexts();
                if (attached) invalidate();
                break;
            }
            default: {
                updateTexts();
                if (attached) invalidate();
                break;
            }
        }
    }

    @Override
    public void initWidgetType() {
        switch (variant) {
            case 0: {
                widgetType = WidgetType.CALENDER;
                break;
            }
            default: {
                widgetType = WidgetType.CALENDER;
                break;
            }
        }
    }

    /**
     * Layout 0 splits the date into two upper-cased strings: the weekday followed by " -" in
     * complex, and day, month name and year in dateText, separated by the pattern's double spaces.
     * Layout 1 keeps only the weekday name, in the case the formatter returns.
     */
    public void updateTexts() {
        switch (variant) {
            case 0: {
                complex = WidgetUtils.formatDate("EEEE -").toUpperCase();
                dateText = WidgetUtils.formatDate("dd  MMMM  yyyy").toUpperCase();
                break;
            }
            default: {
                dateText = WidgetUtils.formatDate("EEEE");
                break;
            }
        }
    }

    /**
     * new Handler() binds to the calling thread's looper, and the task runs 350 ms later. Nothing
     * is posted unless attached is already true.
     */
    public void scheduleRedraw() {
        switch (variant) {
            case 0: {
                if (attached) {
                    Handler handler = new Handler();
                    handler.postDelayed(new WidgetTicker(this, 28), 350);
                }
                break;
            }
            default: {
                if (attached) {
                    new Handler().postDelayed(new WeatherTask(this, 11), 350);
                }
                break;
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        // attached has to be raised before scheduleRedraw, because that method checks it and would
        // otherwise post nothing. Preview views stay unattached, so they neither tick nor redraw
        // on date changes.
        switch (variant) {
            case 0: {
                super.onAttachedToWindow();
                if (!preview) {
                    attached = true;
                    scheduleRedraw();
                }
                break;
            }
            default: {
                super.onAttachedToWindow();
                if (!preview) {
                    attached = true;
                    scheduleRedraw();
                }
                break;
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Both branches clear attached, only in a different order around super, so later
        // onDateChanged calls skip invalidate.
        switch (variant) {
            case 0: {
                attached = false;
                super.onDetachedFromWindow();
                break;
            }
            default: {
                super.onDetachedFromWindow();
                attached = false;
                break;
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        switch (variant) {
            case 0: {
                super.onDraw(canvas);
                // frame is reset to the view size on every draw. For example, a view 400 px wide
                // gives bounds.left = 400 * 5 / 100 = 20.
                frame.set(0, 0, getWidth(), getHeight());
                bounds.left = frame.width() * 5f / 100f;
                bounds.top = LayoutMath.heightPercent(frame, 7f, 100f);
                bounds.right = GeometryUtils.offsetByWidthPercent(frame, 93f, 100f, bounds.left);
                bounds.bottom = LayoutMath.addHeightPercent(frame, 93f, 100f, bounds.top);

                textPaint.setColor(Color.parseColor("#8f8f8f"));
                textPaint.setStyle(Paint.Style.FILL);
                // The weekday size scales with the box: a bounds height of 200 gives 84 px text.
                textPaint.setTextSize(bounds.height() * 42f / 100f);
                textPaint.setTextAlign(Paint.Align.LEFT);
                textPaint.setTypeface(typefaceSecondary);

                // The layout wraps complex within the width GeometryUtils returns for 88 percent.
                // The 0.74 spacing multiplier packs wrapped lines tighter than normal line height.
                // The cast needs complex to be a String, which layout 0 guarantees.
                StaticLayout staticLayout = new StaticLayout(
                        (String) complex, textPaint,
                        (int) GeometryUtils.widthPercent(bounds, 88f, 100f),
                        Layout.Alignment.ALIGN_NORMAL, 0.74f, 0f, false);

                // save and restore confine the translation to the weekday block; without restore,
                // the date line below would be shifted as well.
                canvas.save();
                canvas.translate(GeometryUtils.offsetByWidthPercent(bounds, 9f, 100f, bounds.left),
                        LayoutMath.addHeightPercent(bounds, 10f, 100f, bounds.top));
                staticLayout.draw(canvas);
                canvas.restore();

                textPaint.setColor(Color.parseColor("#ffffff"));
                textPaint.setTypeface((Typeface) auxiliary);
                textPaint.setTextSize(bounds.height() * 9f / 100f);

                // The path runs down the left edge of bounds, so drawTextOnPath lays dateText top
                // to bottom, starting at bounds.top.
                path.reset();
                path.moveTo(bounds.left, bounds.top);
                path.lineTo(bounds.left, bounds.bottom);
                canvas.drawTextOnPath(dateText, path, 0f, 0f, textPaint);

                drawOverlay(canvas);
                break;
            }
            default: {
                super.onDraw(canvas);
                // Unlike layout 0, this branch does not set frame itself. It hands frame and the
                // view size to GeometryHelper, and the next lines read frame back.
                bounds.left = GeometryHelper.setAndWidthFraction(frame, 0f, 0f, getWidth(), getHeight(), 0.4f);
                // For example, a frame 300 px tall puts the top at 3 px.
                bounds.top = frame.height() * 0.01f;
                bounds.right = DrawingSteps.offsetByWidth(frame, 0.6f, bounds.left);
                bounds.bottom = LayoutMath.offsetByHeight(frame, 0.98f, bounds.top);

                textPaint.setColor(Color.parseColor("#000000"));
                textPaint.setTextSize(bounds.height() * 18f / 100f);
                textPaint.setTextAlign(Paint.Align.LEFT);
                textPaint.getTextBounds(dateText, 0, dateText.length(), (Rect) auxiliary);
                textPaint.setTypeface(typefaceSecondary);

                path.reset();
                // The path starts at the bottom and climbs to the top at the same x, so the
                // weekday reads bottom to top near the right side of bounds.
                path.moveTo(DrawingSteps.subtractWidthPercent(bounds, 22f, 100f, bounds.right), bounds.bottom);
                path.lineTo(DrawingSteps.subtractWidthPercent(bounds, 22f, 100f, bounds.right), bounds.top);
                canvas.drawTextOnPath(dateText, path, 0f, 0f, textPaint);

                // FILL_AND_STROKE with width 2 adds a one-pixel ring around each filled dot.
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setColor(Color.RED);
                paint.setStrokeWidth(2f);

                // The two dots share one x and sit at 16 and 24 percent of the box height, each
                // with a radius of 2 percent.
                canvas.drawCircle(DrawingSteps.subtractWidthPercent(bounds, 45f, 100f, bounds.left),
                        LayoutMath.addHeightPercent(bounds, 16f, 100f, bounds.top),
                        LayoutMath.heightPercent(bounds, 2f, 100f), paint);
                canvas.drawCircle(DrawingSteps.subtractWidthPercent(bounds, 45f, 100f, bounds.left),
                        LayoutMath.addHeightPercent(bounds, 24f, 100f, bounds.top),
                        LayoutMath.heightPercent(bounds, 2f, 100f), paint);

                drawOverlay(canvas);
                break;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        switch (variant) {
            case 0: {
                // In edit mode the event goes to the base view's handler. Otherwise action 0
                // (down) stores the point, and action 1 (up) opens the calendar if the down point
                // lies strictly inside bounds and WidgetUtils accepts the pair of points as a tap.
                // Returning false leaves the event unconsumed.
                boolean inEditMode = Launcher.instance.getWorkspace().getInEditMode();
                if (inEditMode) {
                    return super.onTouch(v, ev);
                }
                if (ev.getAction() != 0) {
                    if (ev.getAction() == 1) {
                        float curX = ev.getX();
                        float curY = ev.getY();
                        boolean isTap = WidgetUtils.isTap(downX, curX, downY, curY, false, false);
                        if (downX > bounds.left && downX < bounds.right &&
                                downY > bounds.top && downY < bounds.bottom && isTap) {
                            WidgetUtils.openCalendar();
                        }
                    }
                } else {
                    downX = ev.getX();
                    downY = ev.getY();
                }
                return false;
            }
            default: {
                // Same tap logic as layout 0, checked against this layout's bounds.
                boolean inEditMode = Launcher.instance.getWorkspace().getInEditMode();
                if (inEditMode) {
                    return super.onTouch(v, ev);
                }
                if (ev.getAction() != 0) {
                    if (ev.getAction() == 1) {
                        float curX = ev.getX();
                        float curY = ev.getY();
                        boolean isTap = WidgetUtils.isTap(downX, curX, downY, curY, false, false);
                        if (downX > bounds.left && downX < bounds.right &&
                                downY > bounds.top && downY < bounds.bottom && isTap) {
                            WidgetUtils.openCalendar();
                        }
                    }
                } else {
                    downX = ev.getX();
                    downY = ev.getY();
                }
                return false;
            }
        }
    }
}
