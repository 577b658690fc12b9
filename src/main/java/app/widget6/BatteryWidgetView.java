/*
 * Draws a battery widget and opens the system battery screen when it is tapped. The widget shows a
 * vertical "Battery" label, two bracket strokes around a circle holding a charge or discharge
 * icon, and the charge percentage. onBatteryChanged reads batteryLevel and chargingState, and
 * onDraw paints them. The attached flag, set on attach and cleared on detach, decides whether a
 * battery update redraws the view. A preview view shows fixed sample values and has no touch
 * listener.
 */
package app.widget6;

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
import android.view.MotionEvent;
import android.view.View;

import drawing.DrawingSteps;
import com.timeflow.timevistalauncher.Launcher;

import widget.WidgetType;
import widget.BaseWidgetView;

import graphics.DrawableUtils;

import layout.LayoutMath;

import androidx.core.content.res.ResourcesCompat;

import drawing.GeometryHelper;

import common.AppInfo;
import common.WidgetUtils;

import listeners.TypefaceListener;

import app.weather.WeatherTask;

public final class BatteryWidgetView extends BaseWidgetView implements TypefaceListener {
    public final boolean preview;
    public final TextPaint paint;
    /**
     * Rebuilt on every draw, because its corner radius follows unitWidth and so changes with the
     * view size.
     */
    public CornerPathEffect cornerPathEffect;
    public final Paint strokePaint;
    public final Context context;
    /**
     * The battery area, recomputed in onDraw. onTouch tests taps against it, so it is all zero
     * until the first draw and no tap opens settings before then.
     */
    public final RectF bounds;
    public final Typeface clockFont;
    /**
     * Together with unitHeight, one fortieth of the battery area, so every shape scales with the
     * view. For a 400×200 area, unitWidth is 10 and unitHeight is 5.
     */
    public float unitWidth;
    public float unitHeight;
    public final Path pathNeg;
    public float touchDownX;
    public float touchDownY;
    public boolean attached;
    public final Drawable chargeDrawable;
    public final Drawable dischargeDrawable;
    public int batteryLevel;
    public boolean chargingState;

    public BatteryWidgetView(final Context context, final AppInfo appInfo, final boolean homePage, final boolean preview) {
        super(context, appInfo);
        // Stays false until the view is attached, so onBatteryChanged never invalidates a detached
        // or preview view.
        this.attached = false;
        this.context = context;
        this.preview = preview;
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint = new TextPaint(1);
        this.pathNeg = new Path();
        this.bounds = new RectF();
        this.clockFont = Typeface.createFromAsset(context.getAssets(), "fonts/tp5.ttf");
        this.chargeDrawable = ResourcesCompat.getDrawable(context.getResources(), com.timeflow.timevistalauncher.R.drawable.battery_charge, this.context.getTheme());
        this.dischargeDrawable = ResourcesCompat.getDrawable(context.getResources(), com.timeflow.timevistalauncher.R.drawable.battery_discharge, this.context.getTheme());
        if (preview) {
            // Sample values shown in the widget picker
            this.batteryLevel = 70;
            this.chargingState = true;
        } else {
            this.setOnTouchListener(this);
        }
    }

    @Override
    public final void onLabelChanged(final String label) {
    }

    @Override
    public final void onTypefaceChanged(final Typeface font) {
    }

    @Override
    public final void onBatteryChanged() {
        // The cast to int drops any fraction of the reported level.
        this.batteryLevel = (int) WidgetUtils.getBatteryLevel(this.context);
        this.chargingState = WidgetUtils.isCharging(this.context);
        if (this.attached) {
            this.invalidate();
        }
    }

    @Override
    public final void initWidgetType() {
        this.widgetType = WidgetType.BATTERY;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!this.preview) {
            this.attached = true;
            // A Handler made here uses the looper of the calling thread. It runs a WeatherTask
            // built with this view and 20 after a 350 ms delay.
            new Handler().postDelayed(new WeatherTask(this, 20), 350L);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cleared before the base detach so any later onBatteryChanged call stops invalidating this
        // view.
        this.attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final RectF viewBounds = this.frame;
        viewBounds.set(0.0f, 0.0f, this.getWidth(), this.getHeight());
        bounds.left = viewBounds.width() * 0.15f;
        bounds.top = viewBounds.height() * 0.2f;
        bounds.right = DrawingSteps.offsetByWidth(viewBounds, 0.85f, bounds.left);
        bounds.bottom = LayoutMath.offsetByHeight(viewBounds, 0.65f, bounds.top);
        // With the 400×200 example, unitHeight is 5, giving a stroke of 3.5, label text of 50 and
        // a corner radius of 15 (1.5 × unitWidth).
        this.unitHeight = bounds.height() / 40.0f;
        this.unitWidth = bounds.width() / 40.0f;
        this.cornerPathEffect = new CornerPathEffect(this.unitWidth * 3.0f / 2.0f);
        // Every paint setting is applied again on each draw, because later steps in this method
        // change the colour, alignment and size of the shared TextPaint.
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setColor(Color.parseColor("#000000"));
        this.strokePaint.setStrokeWidth(this.unitHeight * 7.0f / 10.0f);
        this.strokePaint.setPathEffect(this.cornerPathEffect);
        this.paint.setTextSize(this.unitHeight * 10.0f);
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setTypeface(this.clockFont);
        this.paint.setColor(Color.parseColor("#000000"));
        this.paint.setLetterSpacing(0.05f);
        this.pathNeg.reset();
        // The path runs from bottom to top at 5 units in, so the label reads upward. It is shifted
        // off the line by 5.5/3 units.
        this.pathNeg.moveTo(bounds.left + this.unitWidth * 5.0f, bounds.bottom);
        this.pathNeg.lineTo(bounds.left + this.unitWidth * 5.0f, bounds.top);
        canvas.drawTextOnPath("Battery", this.pathNeg, 0.0f, this.unitWidth * 5.5f / 3.0f, this.paint);
        this.pathNeg.reset();
        // The upper bracket is a horizontal stroke 1 unit below the top, from 5 to 14 units.
        // GeometryHelper then extends it with an arc around the circle centre at 14 units.
        this.pathNeg.moveTo(bounds.left + this.unitWidth * 5.0f, bounds.top + this.unitHeight);
        this.pathNeg.lineTo(bounds.left + this.unitWidth * 14.0f, bounds.top + this.unitHeight);
        GeometryHelper.addUpperArc(this.unitHeight, 7.0f, bounds.centerY(), this.pathNeg, bounds.left + this.unitWidth * 14.0f);
        canvas.drawPath(this.pathNeg, this.strokePaint);
        this.pathNeg.reset();
        this.pathNeg.moveTo(bounds.left + this.unitWidth * 5.0f, bounds.bottom - this.unitHeight);
        this.pathNeg.lineTo(bounds.left + this.unitWidth * 14.0f, bounds.bottom - this.unitHeight);
        GeometryHelper.addLowerArc(this.unitHeight, 7.0f, bounds.centerY(), this.pathNeg, bounds.left + this.unitWidth * 14.0f);
        canvas.drawPath(this.pathNeg, this.strokePaint);
        // The circle has a radius of 7 × unitHeight, centred vertically at 14 units across, and it
        // frames the charge icon.
        canvas.drawCircle(bounds.left + this.unitWidth * 14.0f, bounds.centerY(), this.unitHeight * 7.0f, this.strokePaint);
        this.paint.setColor(Color.parseColor("#7c4810"));
        this.paint.setTextAlign(Paint.Align.LEFT);
        this.paint.setTextSize(this.unitHeight * 8.0f);
        this.pathNeg.reset();
        this.pathNeg.moveTo(bounds.left + this.unitWidth * 22.0f, bounds.centerY());
        this.pathNeg.lineTo(bounds.right, bounds.centerY());
        // A vertical offset of a third of the 8-unit text size lowers the baseline so the
        // percentage sits about centred on the line at centerY.
        canvas.drawTextOnPath(this.batteryLevel + "%", this.pathNeg, 0.0f, this.unitHeight * 8.0f / 3.0f, this.paint);
        if (this.chargingState) {
            if (this.chargeDrawable != null) {
                // The icon is 9 units wide and 8 units high, centred on the circle. Both
                // dimensions use unitWidth.
                this.chargeDrawable.setBounds((int) (bounds.left + this.unitWidth * 14.0f - this.unitWidth * 4.5f), (int) (bounds.centerY() - this.unitWidth * 4.0f), (int) (bounds.left + this.unitWidth * 14.0f + this.unitWidth * 4.5f), (int) (bounds.centerY() + this.unitWidth * 4.0f));
                DrawableUtils.setTint(this.chargeDrawable, Color.parseColor("#000000"));
                this.chargeDrawable.draw(canvas);
            }
        } else if (this.dischargeDrawable != null) {
            this.dischargeDrawable.setBounds((int) (bounds.left + this.unitWidth * 14.0f - this.unitWidth * 4.5f), (int) (bounds.centerY() - this.unitWidth * 4.0f), (int) (bounds.left + this.unitWidth * 14.0f + this.unitWidth * 4.5f), (int) (bounds.centerY() + this.unitWidth * 4.0f));
            DrawableUtils.setTint(this.dischargeDrawable, Color.parseColor("#000000"));
            this.dischargeDrawable.draw(canvas);
        }
        this.drawOverlay(canvas);
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        // In edit mode the base class handles the touch, so no tap opens battery settings.
        if (Launcher.instance.getWorkspace().getInEditMode()) {
            return super.onTouch(view, motionEvent);
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchDownX = motionEvent.getX();
                this.touchDownY = motionEvent.getY();
                // The handler always returns false, so the event carries on to the view's own
                // touch handling.
                return false;
            case MotionEvent.ACTION_UP:
                // Only a tap that started inside the battery area opens the battery screen
                if (WidgetUtils.isTap(this.touchDownX, motionEvent.getX(), this.touchDownY, motionEvent.getY(), false, false) && this.touchDownX > this.bounds.left && this.touchDownX < this.bounds.right && this.touchDownY > this.bounds.top && this.touchDownY < this.bounds.bottom) {
                    WidgetUtils.openBatterySettings(this.context);
                }
                return false;
            default:
                return false;
        }
    }
}
