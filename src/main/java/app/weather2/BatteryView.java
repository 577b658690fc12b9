/*
 * Draws a battery widget in a band across the middle of the view: a thin white track, a thicker
 * bar whose length follows the stored level, the level as percent text and a bolt icon.
 * onBatteryChanged reads the level from WidgetUtils.getBatteryLevel and asks for a redraw only
 * while scheduled is true. onAttachedToWindow sets scheduled for non-compact views and
 * onDetachedFromWindow clears it. Compact instances show a fixed 70 and set no touch listener.
 * Other instances open battery settings on a tap outside edit mode.
 */
package app.weather2;

import android.content.Context;
import android.content.res.Resources;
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
import com.timeflow.timevistalauncher.R;

import geometry.GeometryUtils;
import widget.BaseWidgetView;
import widget.WidgetType;
import app.weather.WeatherTask;
import layout.LayoutMath;
import listeners.TypefaceListener;
import androidx.core.content.res.ResourcesCompat;
import common.AppInfo;
import common.WidgetUtils;

public final class BatteryView extends BaseWidgetView implements TypefaceListener {
    /**
     * Fixed at construction; when true the view gets a fixed level, no touch listener and no
     * refresh scheduling.
     */
    public final boolean compact;
    public final Drawable icon;
    public final RectF bounds;
    public final RectF viewRect = this.frame;
    public final Paint paint;
    public final Context context;
    public float iconRadius;
    public final TextPaint textPaint;
    public final Path path;
    public final Typeface typeface;
    /**
     * The percent value is used both as the bar fraction and as the label; in non-compact mode it
     * stays 0 until onBatteryChanged runs.
     */
    public int batteryLevel;
    public float levelWidth;
    public float unit;

    public BatteryView(Context context, AppInfo appInfo, boolean isPreview, boolean compact) {
        super(context, appInfo);
        this.context = context;
        this.compact = compact;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        bounds = new RectF();
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tp6.ttf");
        this.unit = viewRect.height() / 10.0F;
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        // May be null, which onDraw checks before drawing the bolt.
        this.icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_baseline_electric_bolt, theme);
        // Compact mode never sets scheduled, so a later onBatteryChanged call would store a level
        // but never invalidate.
        if (compact) {
            this.batteryLevel = 70;
        } else {
            this.setOnTouchListener(this);
        }

    }

    /**
     * Gates the invalidate in onBatteryChanged; it is true only between attach and detach of a
     * non-compact view.
     */
    public boolean scheduled = false;

    @Override
    public final void onLabelChanged(String dayPhase) {

    }

    @Override
    public final void onTypefaceChanged(Typeface font) {
    }

    @Override
    public final void onBatteryChanged() {
        // The level is stored even while detached, so the next draw shows the latest value.
        batteryLevel = (int) WidgetUtils.getBatteryLevel(context);
        if (scheduled) {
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
            // Set before the post, so any onBatteryChanged arriving after attach redraws the view.
            scheduled = true;
            new Handler().postDelayed(new WeatherTask(this, 4), 350L);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        scheduled = false;
        super.onDetachedFromWindow();
    }


    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        viewRect.set(0, 0, getWidth(), getHeight());

        // The band starts at 20% of the width and 40% of the height, e.g. a 500x300 view gives
        // left 100 and top 120.
        bounds.left = viewRect.width() * 0.20f;
        bounds.top = viewRect.height() * 0.4f;
        bounds.right = DrawingSteps.offsetByWidth(viewRect, 0.8F, bounds.left);
        bounds.bottom = LayoutMath.offsetByHeight(viewRect, 0.4F, bounds.top);


        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(4.0f);
        paint.setStyle(Paint.Style.STROKE);
        // The track stroke is 2% of the band height, e.g. 1.2px for a 60px band, and the track
        // runs from the 4% to the 40% point of the band width.
        paint.setStrokeWidth(bounds.height() * 2.0f / 100.0f);
        paint.setColor(Color.WHITE);

        paint.setColor(Color.parseColor("#ffffff"));
        canvas.drawLine(GeometryUtils.offsetByWidthPercent(bounds, 4.0f, 100.0f, bounds.left), bounds.centerY(), GeometryUtils.offsetByWidthPercent(bounds, 40.0f, 100.0f, bounds.left), bounds.centerY(), paint);

        // Length of the filled part of the bar, proportional to the battery level
        levelWidth = GeometryUtils.widthPercent(bounds, 36.0f, 100.0f) * batteryLevel / 100.0f;
        // The level bar is 8% of the band height, four times the track, and starts at the same 4%
        // point; its length is levelWidth, e.g. 0.7 of the 36% width value at level 70.
        paint.setStrokeWidth(bounds.height() * 8.0f / 100.0f);
        canvas.drawLine(GeometryUtils.offsetByWidthPercent(bounds, 4.0f, 100.0f, bounds.left), bounds.centerY(), GeometryUtils.offsetByWidthPercent(bounds, 4.0f, 100.0f, bounds.left) + levelWidth, bounds.centerY(), paint);

        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize((bounds.height() * 45.0f) / 100.0f);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(typeface);
        path.reset();
        path.moveTo(bounds.centerX(), bounds.centerY());
        path.lineTo(bounds.right, bounds.centerY());
        // The text starts at the band centre, and a vertical offset of a third of the text size
        // pushes the baseline below the bar line; a 60px band gives size 27 and offset 9.
        canvas.drawTextOnPath(LayoutMath.appendToString(new StringBuilder(), batteryLevel, "%"), path, 0f, (bounds.height() * 45.0f) / 100.0f / 3.0f, textPaint);
        // The icon is a square with sides twice this radius (28% of the height), centred on the
        // band's vertical centre; the int casts truncate its edges.
        iconRadius = LayoutMath.heightPercent(bounds, 28, 100);
        if (icon != null) {
            int iconLeft = (int) (GeometryUtils.offsetByWidthPercent(bounds, 35.0f, 100.0f, bounds.centerX()) - iconRadius);
            int iconTop = (int) (bounds.centerY() - iconRadius);
            int iconRight = (int) (GeometryUtils.offsetByWidthPercent(bounds, 35.0f, 100.0f, bounds.centerX()) + iconRadius);
            int iconBottom = (int) (bounds.centerY() + iconRadius);

            icon.setBounds(iconLeft, iconTop, iconRight, iconBottom);
            icon.draw(canvas);
        }

        drawOverlay(canvas);

        // The paint ends in a red 4px stroke state after drawOverlay.
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4.0f);

    }

    public float downX, downY;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // In edit mode the base class handles the touch.
        if (Launcher.instance.getWorkspace().getInEditMode()) {
            return super.onTouch(view, event);
        }
        // Every branch outside edit mode returns false, so this listener never consumes the event.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press point is kept in fields because the tap check runs on the later
                // ACTION_UP.
                downX = event.getX();
                downY = event.getY();
                return false;
            case MotionEvent.ACTION_UP:
                final float upX = event.getX();
                final float upY = event.getY();
                // Only a release close to the press point inside the bounds counts as a tap
                boolean sameAsDown = WidgetUtils.isTap(downX, upX, downY, upY, false, false);
                // The press point, not the release, must fall inside the band for settings to
                // open.
                if (sameAsDown && downX > bounds.left && downX < bounds.right && downY > bounds.top && downY < bounds.bottom) {
                    WidgetUtils.openBatterySettings(context);
                }
                return false;
        }
        return false;
    }
}
