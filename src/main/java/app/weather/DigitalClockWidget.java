/*
 * Draws a digital clock in one of two layouts chosen by variant. Layout 0 is a pill-shaped
 * gradient badge showing the time and an am/pm suffix beside a grey line; layout 1 is a rounded
 * coloured box showing hours and minutes. The constructor builds paints, the path, a typeface and
 * the two Object fields for each variant, and preview instances get fixed sample times and no
 * touch listener. Attaching outside preview raises a per-variant flag and posts a delayed ticker,
 * and onTick refreshes the strings but invalidates only while that flag is up. onDraw lays out
 * bounds and calls drawClock, and onTouch opens the clock app after a tap inside bounds.
 */
package app.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;

import drawing.DrawingSteps;
import com.timeflow.timevistalauncher.Launcher;

import common.AppInfo;
import common.WidgetUtils;
import geometry.GeometryUtils;
import listeners.Tickable;
import layout.LayoutMath;
import drawing.GeometryHelper;
import widget.BaseWidgetView;
import widget.WidgetType;
import timing.WidgetTicker;

/**
 * The constructor sends every variant except 1 to layout 0, while the other methods treat only 0
 * as layout 0.
 */
public final class DigitalClockWidget extends BaseWidgetView implements Tickable {
    public final int variant;
    /**
     * Both strings start empty, so a non-preview clock draws only the separator until the first
     * tick.
     */
    public String hours;
    public String minutes;
    // Variant 0 keeps the attach state in attached and the preview flag in preview; variant 1 swaps the two.
    public boolean attached;
    public boolean preview;
    public final RectF bounds;

    public final Paint fillPaint;
    public final TextPaint textPaint;
    public final Typeface typefaceSecondary;
    public final Path path;
    public float downX, downY;
    public final Object complex;   // LinearGradient for variant 0, color strings for variant 1
    public Object variantData; // am/pm suffix for variant 0, Context for variant 1

    /**
     * preview is cleared first. Layout 0 then copies the argument into preview, while layout 1
     * leaves preview false and stores the argument in attached.
     */
    public DigitalClockWidget(int variant, Context context, AppInfo appInfo, boolean attached, boolean preview) {
        super(context, appInfo);
        this.variant = variant;
        this.hours = "";
        this.minutes = "";
        this.preview = false;

        switch (variant) {
            default: {
                variantData = "";
                this.preview = preview;
                // updateTime reads this base-class context to choose between 12- and 24-hour
                // output.
                this.context = context;
                this.bounds = new RectF();
                this.attached = false;
                this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                this.path = new Path();

                RectF f = this.frame;
                // The gradient's coordinates are fixed here, from frame as it stands at
                // construction. The stops at 0.5 and 1.0 hold the first colour solid over half the
                // span before blending into the second, and CLAMP extends the end colours beyond
                // the span.
                complex = new LinearGradient(
                        f.left, f.centerY(),
                        GeometryUtils.widthPercent(f, 20f, 100f), f.centerY(),
                        new int[] {
                                Color.parseColor("#db6237"),
                                Color.parseColor("#ff335a")},
                        new float[] {0.5f, 1.0f}, Shader.TileMode.CLAMP);

                typefaceSecondary = Typeface.create(
                        Typeface.createFromAsset(context.getAssets(), "fonts/tp4.ttf"),
                        Typeface.BOLD);

                if (preview) {
                    hours = "10";
                    minutes = "15";
                    variantData = "AM";
                } else {
                    setOnTouchListener(this);
                }
                break;
            }
            case 1: {
                this.attached = preview;
                typefaceSecondary = Typeface.createFromAsset(context.getAssets(), "fonts/tp1.ttf");
                variantData = context;
                textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                path = new Path();
                bounds = new RectF();
                // The colours are stored as hex without '#'; drawClock prepends it. Index 0 is the
                // fill and index 1 is the text.
                complex = new String[] { "ff000e", "ffffff", "e6e6e6" };

                if (preview) {
                    hours = "05";
                    minutes = "36";
                } else {
                    setOnTouchListener(this);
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

    /**
     * Layout 0 goes through updateTime, which also sets the suffix. Layout 1 formats the time
     * itself using the Context in variantData and has no suffix; its redraw is gated by preview,
     * which serves as its attach flag.
     */
    @Override
    public void onTick() {
        switch (variant) {
            case 0: {
                updateTime();
                if (attached) invalidate();
                break;
            }
            default: {
                String hourFormat = DateFormat.is24HourFormat((Context) variantData) ? "HH" : "hh";
                hours = WidgetUtils.formatDate(hourFormat);
                minutes = WidgetUtils.formatDate("mm");
                if (preview) invalidate();
                break;
            }
        }
    }

    @Override
    public void initWidgetType() {
        switch (variant) {
            case 0: {
                widgetType = WidgetType.DIGITAL_CLOCK;
                break;
            }
            default: {
                widgetType = WidgetType.DIGITAL_CLOCK;
                break;
            }
        }
    }

    public void drawClock(Canvas canvas) {
        switch (variant) {
            case 0: {
                fillPaint.setColor(Color.parseColor("#8f8f8f"));
                fillPaint.setStyle(Paint.Style.STROKE);
                // The grey line's stroke is 4 percent of the badge height and it runs along the
                // badge's centre line from the right edge.
                fillPaint.setStrokeWidth(bounds.height() * 4f / 100f);
                canvas.drawLine(bounds.right, bounds.centerY(),
                        GeometryUtils.offsetByWidthPercent(bounds, 90f, 100f, bounds.right), bounds.centerY(), fillPaint);

                // When a shader is set, it supplies the fill colours; the red contributes only its
                // opaque alpha.
                fillPaint.setColor(Color.RED);
                fillPaint.setShader((LinearGradient) complex);
                fillPaint.setStyle(Paint.Style.FILL);
                // Corner radii of half the height give fully rounded ends; for example, an 80 px
                // tall badge gets a radius of 40.
                canvas.drawRoundRect(bounds.left, bounds.top, bounds.right, bounds.bottom,
                        bounds.height() / 2f, bounds.height() / 2f, fillPaint);

                // reset clears the shader so the next draw's grey line is not painted with the
                // gradient. It also drops the anti-alias flag set in the constructor, which is why
                // that flag is restored.
                fillPaint.reset();
                fillPaint.setAntiAlias(true);
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setTextSize(bounds.height() / 2f);
                textPaint.setTypeface(typefaceSecondary);
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setColor(Color.parseColor("#FFFFFF"));
                // Letter spacing is in ems, so 0.15 adds 15 percent of the text size between
                // glyphs.
                textPaint.setLetterSpacing(0.15f);

                path.reset();
                path.moveTo(bounds.left, bounds.centerY());
                path.lineTo(bounds.right, bounds.centerY());
                // The preview draws "10:15 AM". In 24-hour mode the suffix is empty, and the
                // string keeps a trailing space that is included when the text is centred. The
                // vertical offset moves the baseline below the centre line.
                canvas.drawTextOnPath(
                        hours + ":" + minutes + " " + ((String) variantData).toUpperCase(),
                        path, 0f, LayoutMath.heightPercent(bounds, 17f, 100f), textPaint);
                break;
            }
            default: {
                // With the stored colours, the fill becomes "#ff000e". The corner radius scales
                // with the base class's scale factor.
                StringBuilder sb = new StringBuilder("#");
                String[] colors = (String[]) complex;
                sb.append(colors[0]);
                fillPaint.setColor(Color.parseColor(sb.toString()));
                fillPaint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(bounds,
                        this.scale * 3.0f, this.scale * 3.0f, fillPaint);

                // Digits are 70 percent of the box height.
                textPaint.setTextSize(bounds.height() * 0.7f);
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setTypeface(typefaceSecondary);
                textPaint.setColor(Color.parseColor("#" + colors[1]));

                path.reset();
                // The baseline sits a quarter of the height below centre. For a box from 0 to 100,
                // the centre is 50 and the baseline 75, which roughly centres 70 px digits.
                path.moveTo(bounds.left, bounds.centerY() + bounds.height() * 0.25f);
                path.lineTo(bounds.right, bounds.centerY() + bounds.height() * 0.25f);
                canvas.drawTextOnPath(hours + ":" + minutes, path, 0f, 0f, textPaint);
                break;
            }
        }
    }

    /**
     * In 12-hour mode the suffix comes from the "aa" pattern in lower case (drawClock upper-cases
     * it again). In 24-hour mode the suffix is empty and hours use HH.
     */
    public void updateTime() {
        String hourPattern;
        if (DateFormat.is24HourFormat(context)) {
            variantData = "";
            hourPattern = "HH";
        } else {
            variantData = WidgetUtils.formatDate("aa").toLowerCase();
            hourPattern = "hh";
        }
        hours = WidgetUtils.formatDate(hourPattern);
        minutes = WidgetUtils.formatDate("mm");
    }

    @Override
    public void onAttachedToWindow() {
        // Layout 0 raises attached and schedules its ticker. Layout 1 tests attached, which holds
        // the constructor's preview argument, and raises preview as its own attach flag.
        switch (variant) {
            case 0: {
                super.onAttachedToWindow();
                if (!preview) {
                    attached = true;
                    Handler handler = new Handler();
                    handler.postDelayed(new WidgetTicker(this, 29), 350);
                }
                break;
            }
            default: {
                super.onAttachedToWindow();
                if (!attached) {
                    preview = true;
                    Handler handler = new Handler();
                    handler.postDelayed(new WeatherTask(this, 24), 350);
                }
                break;
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        switch (variant) {
            case 0: {
                attached = false;
                super.onDetachedFromWindow();
                break;
            }
            default: {
                super.onDetachedFromWindow();
                // Clearing preview stops later onTick calls from invalidating this layout.
                preview = false;
                break;
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        switch (variant) {
            case 0: {
                super.onDraw(canvas);
                frame.set(0, 0, getWidth(), getHeight());
                // For example, a view 500 px wide gives a left edge of 30.
                bounds.left = frame.width() * 6f / 100f;
                bounds.top = LayoutMath.offsetByHeight(frame, 0.1f, frame.top);
                bounds.right = GeometryUtils.offsetByWidthPercent(frame, 39f, 100f, bounds.left);
                bounds.bottom = LayoutMath.addHeightPercent(frame, 35f, 100f, bounds.top);

                drawClock(canvas);
                drawOverlay(canvas);
                break;
            }
            default: {
                super.onDraw(canvas);
                // As in layout 1 of the calendar widget, frame and the view size are handed to
                // GeometryHelper, and the following lines read frame back.
                bounds.left = GeometryHelper.setAndWidthFraction(frame, 0f, 0f, getWidth(), getHeight(), 0.225f);
                // For example, a frame 300 px tall puts the top at 126.
                bounds.top = frame.height() * 0.42f;
                bounds.right = DrawingSteps.offsetByWidth(frame, 0.35f, bounds.left);
                bounds.bottom = LayoutMath.offsetByHeight(frame, 0.26f, bounds.top);

                drawClock(canvas);
                drawOverlay(canvas);
                break;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        switch (variant) {
            case 0: {
                // In edit mode the event goes to the base view. Otherwise a down event stores the
                // point, and an up event opens the clock app when the stored point lies strictly
                // inside bounds and WidgetUtils counts the gesture as a tap. The event is never
                // consumed.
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
                            WidgetUtils.openClock(context);
                        }
                    }
                } else {
                    downX = ev.getX();
                    downY = ev.getY();
                }
                return false;
            }
            default: {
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
                            // Layout 1 passes the Context it keeps in variantData rather than the
                            // base-class field.
                            WidgetUtils.openClock((Context) variantData);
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
