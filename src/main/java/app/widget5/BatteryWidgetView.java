/*
 * Home-screen widget that draws a battery indicator: a charge or discharge icon, a white bar with
 * a coloured fill proportional to the level, and the level as a percentage. onBatteryChanged
 * refreshes the level and charging fields that onDraw reads, and it requests a redraw only while
 * the view is attached. In compact mode the view is a static preview at 70% with no touch
 * handling. Otherwise attaching schedules a WeatherTask, and a tap inside the battery area opens
 * battery settings.
 */
package app.widget5;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import drawing.DrawingSteps;
import com.timeflow.timevistalauncher.Launcher;
import com.timeflow.timevistalauncher.R;

import layout.LayoutMath;

import widget.BaseWidgetView;
import widget.WidgetType;

import app.weather.WeatherTask;

import graphics.DrawableUtils;

import listeners.TypefaceListener;

import common.AppInfo;
import common.WidgetUtils;

public final class BatteryWidgetView extends BaseWidgetView implements TypefaceListener {
    /**
     * Level shown as a percentage; a value of 0 makes onDraw skip the fill bar.
     */
    public int level;
    /**
     * Set only for non-compact views between attach and detach; it gates invalidate so that
     * updates do not redraw a detached view.
     */
    public boolean attached = false;
    public float levelWidth;
    public float touchDownY;
    public final boolean compact;
    public boolean charging;
    public final Context context;
    public final Typeface typeface;
    /**
     * Reference rectangle for all drawing and for the touch hit area, recomputed from the view
     * size in every onDraw.
     */
    public final RectF battery;
    public final TextPaint textPaint;
    public final Paint fillPaint;
    public final Drawable chargeIcon;
    public final Drawable dischargeIcon;
    public float iconX;
    public float iconY;
    public float touchDownX;

    public BatteryWidgetView(Context context, AppInfo ai, boolean home, boolean compact) {
        super(context, ai);

        this.context = context;
        this.compact = compact;

        typeface = Typeface.create(Typeface.createFromAsset(context.getAssets(), "fonts/tp9.ttf"), Typeface.BOLD);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        battery = new RectF();

        chargeIcon = context.getResources().getDrawable(R.drawable.battery_charge);
        dischargeIcon = context.getResources().getDrawable(R.drawable.battery_discharge);

        if (compact) {
            level = 70;
            // Placeholder value only; onDraw recomputes levelWidth from level before using it.
            levelWidth = 70 * 0.62F;
        } else {
            setOnTouchListener(this);
        }
    }

    @Override
    public final void onLabelChanged(String dayPhase) {
    }

    @Override
    public final void onTypefaceChanged(Typeface font) {
    }

    @Override
    public final void onBatteryChanged() {
        level = (int) WidgetUtils.getBatteryLevel(context);
        charging = WidgetUtils.isCharging(context);

        // Compact previews never set attached, so a call here does not redraw them.
        if (attached) {
            invalidate();
        }
    }

    @Override
    public final void initWidgetType() {
        widgetType = WidgetType.BATTERY;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!compact) {
            attached = true;
            // Runs a WeatherTask built with this view and 17 after 350 ms on the current thread's
            // handler; only non-compact views schedule it.
            new Handler().postDelayed(new WeatherTask(this, 17), 350);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF widget = frame;
        // frame is shared with the base class and reset to the full view size on each draw, so the
        // layout follows size changes.
        widget.set(0f, 0f, getWidth(), getHeight());

        battery.left = widget.width() * 0.4f;
        battery.top = widget.height() * 0.4f;
        battery.right = DrawingSteps.offsetByWidth(widget, 0.6f, battery.left);
        battery.bottom = LayoutMath.offsetByHeight(widget, 0.55f, battery.top);

        fillPaint.setStrokeWidth(5f);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setColor(Color.parseColor("#ffffff"));

        iconX = DrawingSteps.offsetByWidth(battery, 0.2f, battery.left);
        iconY = battery.centerY() - battery.height() * 0.15f;
        // Each icon is a square of side 2 * iconSize centred on (iconX, iconY). For a battery
        // height of 100, iconSize is 30, giving a 60-px square whose centre sits 15 px above the
        // battery's centre line.
        float iconSize = battery.height() * 0.3f;

        if (charging) {
            if (chargeIcon != null) {
                chargeIcon.setBounds((int) (iconX - iconSize), (int) (iconY - iconSize), (int) (iconX + iconSize), (int) (iconY + iconSize));
                // The tint is reapplied on every draw, so whichever icon is drawn renders white.
                DrawableUtils.setTint(chargeIcon, Color.parseColor("#ffffff"));
                chargeIcon.draw(canvas);
            }
        } else {
            if (dischargeIcon != null) {
                dischargeIcon.setBounds((int) (iconX - iconSize), (int) (iconY - iconSize), (int) (iconX + iconSize), (int) (iconY + iconSize));
                DrawableUtils.setTint(dischargeIcon, Color.parseColor("#ffffff"));
                dischargeIcon.draw(canvas);
            }
        }

        //Battery outer shell
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#ffffff"));
        canvas.drawRoundRect(
                DrawingSteps.offsetByWidth(battery, 0.4f, battery.left),
                LayoutMath.offsetByHeight(battery, 0.1f, battery.top),
                DrawingSteps.offsetByWidth(battery, 0.85f, battery.left),
                LayoutMath.offsetByHeight(battery, 0.1f, battery.centerY()),
                battery.height() * 0.05f,
                battery.height() * 0.05f,
                fillPaint
        );
        // The fill width scales with level in float arithmetic: a battery width of 200 at level 50
        // gives 200 * 0.45 * 50 / 100 = 45 px, added from the same left edge as the shell.
        levelWidth = battery.width() * 0.45f * level / 100;

        if (level != 0) {
            //Battery level
            fillPaint.setColor(Color.parseColor("#868bee"));
            canvas.drawRoundRect(
                    DrawingSteps.offsetByWidth(battery, 0.4f, battery.left),
                    LayoutMath.offsetByHeight(battery, 0.1f, battery.top),
                    levelWidth + DrawingSteps.offsetByWidth(battery, 0.4f, battery.left),
                    LayoutMath.offsetByHeight(battery, 0.1f, battery.centerY()),
                    battery.height() * 0.05f,
                    battery.height() * 0.05f,
                    fillPaint
            );
        }

        // The percentage text is sized at 35% of the battery height and drawn centred, with its
        // baseline 5% of the height above the battery bottom.
        textPaint.setColor(Color.parseColor("#ffffff"));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(battery.height() * 0.35f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(typeface);
        canvas.drawText(LayoutMath.appendToString(new StringBuilder(), level, "%"), DrawingSteps.offsetByWidth(battery, 0.1f, battery.centerX()), battery.bottom - battery.height() * 0.05f, textPaint);

        // The overlay is drawn last so it sits above the battery graphics.
        drawOverlay(canvas);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // In edit mode the base class handles touches; in every other case each branch returns
        // false.
        if (Launcher.instance.getWorkspace().getInEditMode()) {
            return super.onTouch(v, event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();

                return false;
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();

                // The hit test uses the down position, so a tap counts when it started inside the
                // battery rectangle as laid out in the last draw.
                if (WidgetUtils.isTap(touchDownX, x, touchDownY, y, false, false)
                        && (touchDownX > battery.left && touchDownX < battery.right)
                        && (touchDownY > battery.top && touchDownY < battery.bottom)) {
                    WidgetUtils.openBatterySettings(context);
                    return false;
                }
            // An ACTION_UP that is not a tap inside the area falls through to here.
            default:
                return false;
        }
    }
}
