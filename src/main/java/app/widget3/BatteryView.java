/*
 * Draws a battery badge: a white rounded bar with the charge percentage on its left and a black
 * circle on its right holding a charge or discharge icon rotated by -90 degrees. onBatteryChanged
 * reads the level and charging state through WidgetUtils, and onTypefaceChanged swaps the font.
 * Both redraw only while the attached flag is set, which only a non-preview view sets on attach. A
 * preview shows 70% with the discharge icon and gets no touch listener, while on a live view a tap
 * that starts inside the bounds calls WidgetUtils.openBatterySettings.
 */
package app.widget3;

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
import android.view.MotionEvent;
import android.view.View;

import drawing.DrawingSteps;
import com.timeflow.timevistalauncher.Launcher;

import app.weather.WeatherTask;
import common.AppInfo;
import common.WidgetUtils;
import graphics.DrawableUtils;
import drawing.GeometryHelper;
import geometry.GeometryUtils;
import layout.LayoutMath;
import listeners.TypefaceListener;
import widget.BaseWidgetView;
import widget.WidgetType;

public final class BatteryView extends BaseWidgetView implements TypefaceListener {
    public final TextPaint textPaint;
    public final RectF bounds;
    public final Path textPath;
    public final Paint fillPaint;
    public final Drawable chargeIcon;
    public final Drawable dischargeIcon;
    public float downX;
    public float downY;
    public int percent;
    public boolean charging;
    public boolean attached = false;
    public final Context context;
    public Typeface typeface;
    public final boolean preview;
    public float iconX;
    public float iconY;
    public float iconSize;
    public final String[] colors;

    public BatteryView(Context context, AppInfo appInfo, boolean mini, boolean preview) {
        super(context, appInfo);
        this.context = context;
        this.preview = preview;
        fillPaint = new Paint(1);
        textPaint = new TextPaint(1);
        textPath = new Path();
        bounds = new RectF();
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp9.ttf");
        // The asset font is loaded and a bold variant of it is kept; a typeface passed to
        // onTypefaceChanged replaces it as given, without bolding.
        this.typeface = Typeface.create(typeface, Typeface.BOLD);
        colors = new String[]{"#ffffff", "#000000", "#ff000e"};
        chargeIcon = context.getResources().getDrawable(com.timeflow.timevistalauncher.R.drawable.battery_charge_90degree_rotated);
        // Both icons are tinted with colors[2] here and again before every draw.
        DrawableUtils.setTint(chargeIcon, Color.parseColor(colors[2]));
        dischargeIcon = context.getResources().getDrawable(com.timeflow.timevistalauncher.R.drawable.battery_discharge_90degree_rotated);
        DrawableUtils.setTint(dischargeIcon, Color.parseColor(colors[2]));
        if (preview) {
            percent = 70;
        } else {
            setOnTouchListener(this);
        }
    }

    @Override
    public final void initWidgetType() {
        widgetType = WidgetType.BATTERY;
    }

    @Override
    public final void onLabelChanged(String dayPhase) {
    }

    @Override
    public final void onTypefaceChanged(Typeface typeface) {
        this.typeface = typeface;
        if (attached) {
            invalidate();
        }
    }

    @Override
    public final void onBatteryChanged() {
        // The cast to int drops any fraction, so a level of 69.9 would show as 69%.
        percent = (int) WidgetUtils.getBatteryLevel(context);
        charging = WidgetUtils.isCharging(context);
        if (attached) {
            invalidate();
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!preview) {
            attached = true;
            // attached is set before the task is posted 350 ms later, so from then on
            // onBatteryChanged and onTypefaceChanged invalidate the view.
            new Handler().postDelayed(new WeatherTask(this, 9), 350L);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cleared before the base detach so later battery or font callbacks stop invalidating.
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rectF = frame;
        rectF.set(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
        // Bounds start 10% in from the left and 1% down; right and bottom come from helpers given
        // 0.6 and 0.75 of the frame.
        bounds.left = rectF.width() * 0.1f;
        bounds.top = rectF.height() * 0.01f;
        bounds.right = DrawingSteps.offsetByWidth(rectF, 0.6f, bounds.left);
        bounds.bottom = LayoutMath.offsetByHeight(rectF, 0.75f, bounds.top);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setColor(-65536);
        fillPaint.setStrokeWidth(4.0f);
        fillPaint.setColor(-65536);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeWidth(4.0f);
        fillPaint.setColor(Color.parseColor(colors[0]));
        fillPaint.setStyle(Paint.Style.FILL);
        // The rounded bar is inset 4% of the bounds' width and 5% of its height on each side, with
        // both corner radii set to 70% of the bounds' height.
        canvas.drawRoundRect(GeometryUtils.offsetByWidthPercent(bounds, 4.0f, 100.0f, bounds.left), LayoutMath.addHeightPercent(bounds, 5.0f, 100.0f, bounds.top), DrawingSteps.subtractWidthPercent(bounds, 4.0f, 100.0f, bounds.right), GeometryHelper.subtractHeightPercent(bounds, 5.0f, 100.0f, bounds.bottom), LayoutMath.heightPercent(bounds, 70.0f, 100.0f), LayoutMath.heightPercent(bounds, 70.0f, 100.0f), fillPaint);
        fillPaint.setColor(Color.parseColor(colors[1]));
        // The circle's centre is 25% of the width in from the right edge, with radius 30% of the
        // height; the icon uses the same centre.
        canvas.drawCircle(DrawingSteps.subtractWidthPercent(bounds, 25.0f, 100.0f, bounds.right), bounds.centerY(), LayoutMath.heightPercent(bounds, 30.0f, 100.0f), fillPaint);
        textPaint.setTextSize((bounds.height() * 35.0f) / 100.0f);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(typeface);
        textPaint.setColor(Color.parseColor(colors[1]));
        textPath.reset();
        textPath.moveTo(GeometryUtils.offsetByWidthPercent(bounds, 15.0f, 100.0f, bounds.left), bounds.centerY());
        textPath.lineTo(bounds.right, bounds.centerY());
        // Text such as "70%" runs along a horizontal path from 15% in from the left to the right
        // edge through the vertical centre; the offset of a third of the text size lowers the
        // baseline so the digits sit roughly centred on that line.
        canvas.drawTextOnPath(LayoutMath.appendToString(new StringBuilder(), percent, "%"), textPath, 0.0f, ((bounds.height() * 35.0f) / 100.0f) / 3.0f, textPaint);
        iconX = DrawingSteps.subtractWidthPercent(bounds, 25.0f, 100.0f, bounds.right);
        iconY = bounds.centerY();
        // iconSize is a half-extent: the icon spans iconX and iconY plus or minus iconSize, a
        // square 40% of the bounds' height.
        iconSize = LayoutMath.heightPercent(bounds, 20.0f, 100.0f);
        if (charging) {
            // save and restore keep the -90 degree rotation about the icon centre from affecting
            // the overlay drawn afterwards.
            canvas.save();
            canvas.rotate(-90.0f, iconX, iconY);
            chargeIcon.setBounds((int) (iconX - iconSize), (int) (iconY - iconSize), (int) (iconX + iconSize), (int) (iconY + iconSize));
            DrawableUtils.setTint(chargeIcon, Color.parseColor(colors[2]));
            chargeIcon.draw(canvas);
            canvas.restore();
        } else {
            canvas.save();
            canvas.rotate(-90.0f, iconX, iconY);
            dischargeIcon.setBounds((int) (iconX - iconSize), (int) (iconY - iconSize), (int) (iconX + iconSize), (int) (iconY + iconSize));
            DrawableUtils.setTint(dischargeIcon, Color.parseColor(colors[2]));
            dischargeIcon.draw(canvas);
            canvas.restore();
        }
        drawOverlay(canvas);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (Launcher.instance.getWorkspace().getInEditMode()) {
            return super.onTouch(view, motionEvent);
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_UP:
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                // Same tap rule as the clock: isTap must accept the down and up points and the
                // down point must lie strictly inside the last drawn bounds.
                if (WidgetUtils.isTap(downX, x, downY, y, false, false) && downX > bounds.left && downX < bounds.right && downY > bounds.top && downY < bounds.bottom) {
                    WidgetUtils.openBatterySettings(context);
                    break;
                }
        }
        return false;
    }
}
