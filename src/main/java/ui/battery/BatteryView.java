/*
 * Draws a battery gauge. First comes the inherited frame, then a white fill rising from the bottom
 * in proportion to the current battery level, with its corner rounding chosen by how high the fill
 * reaches, and finally a level icon near the bottom. Each onDraw reads the level again. The float
 * fields only hold geometry for the current frame and are recomputed before use. levelRange of 100
 * means the level is treated as a percentage of the outline's height.
 */
package ui.battery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;

import drawing.DrawingSteps;

import layout.LayoutMath;
import config.Constants;
import common.WidgetUtils;
import com.timeflow.timevistalauncher.R;

public final class BatteryView extends gauge.GaugeView {
    /**
     * @param radius the radius of the bottom corners
     * @return the corner radii in (x,y) pairs, with the top corners left square
     */
    public static float[] cornerRadii(float radius) {
        return new float[]{0, 0, 0, 0, radius, radius, radius, radius};
    }
    public Drawable lowIcon, mediumIcon, highIcon, defaultIcon;
    public  AudioManager audioManager;
    public  Paint paint;
    public RectF outline, upperClip, lowerClip, bounds;
    public Path clipPath;
    public int levelRange;
    public float level;
    /**
     * scaledLevel is the fill height in pixels, fillOffset the empty height above it, and inset
     * and invertedLevel feed the corner radii.
     */
    public float iconSize, scaledLevel, height, inset, invertedLevel, fillOffset;

    public BatteryView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outline = new RectF();
        upperClip = new RectF();
        lowerClip = new RectF();
        bounds = new RectF();
        clipPath = new Path();
        lowIcon = context.getDrawable(R.drawable.battery_empty);
        mediumIcon = context.getDrawable(R.drawable.battery_low);
        defaultIcon = context.getDrawable(R.drawable.battery_mid);
        highIcon = context.getDrawable(R.drawable.battery_full);
        levelRange = 100;
    }

    /**
     * @return the corner radii in (x,y) pairs: top corners rounded by the inset, bottom corners by the corner radius
     */
    private float[] getCornerRad() {
        return new float[]{inset, inset, inset, inset, Constants.cornerRadius, Constants.cornerRadius,
                Constants.cornerRadius, Constants.cornerRadius};
    }

    /**
     * Mapping: 0 gives lowIcon, 1 to 4 gives mediumIcon, 5 to 10 gives defaultIcon, above 10 gives
     * highIcon, and negative values fall through to defaultIcon.
     */
    public final Drawable drawableForLevel(int batteryLevel) {

        if (batteryLevel == 0) {

            return lowIcon;
        } else if (batteryLevel > 0 && batteryLevel < 5) {
            return mediumIcon;
        } else if (batteryLevel >= 5 && batteryLevel <= 10) {
            return defaultIcon;
        } else if (batteryLevel > 10) {
            return highIcon;
        }
        return defaultIcon;
    }

    @Override
    public final void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // The gauge fills the view and shows the battery's level now.
        this.bounds.set(0, 0, getWidth(), getHeight());
        level = WidgetUtils.getBatteryLevel(getContext());

        // The paint colour comes from the configured hex colour before the frame is drawn.
        DrawingSteps.applyColor(new StringBuilder("#"), Constants.colorHex, paint);

        drawFrame(canvas, paint, bounds, null);

        RectF outline = this.outline;
        outline.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
        paint.setColor(Color.parseColor("#00000000"));
        final float cornerRadius = Constants.cornerRadius;
        canvas.drawRoundRect(outline, cornerRadius, cornerRadius, paint);

        height = outline.height();
        // The division happens first, in float: with height 200 and level 50, scaledLevel is 200 /
        // 100 × 50 = 100 px.
        scaledLevel = height / levelRange * level;

        paint.setColor(Color.parseColor("#ffffff"));

        fillOffset = height - scaledLevel;
        // The top-corner radius shrinks as the fill drops. With width 80 and height 200, a level
        // of 95 gives fillOffset 10 and inset 20 − 10 = 10, and a full battery gives 20. Only the
        // top branch below uses inset.
        inset = outline.width() / 4f - fillOffset;
        // This subtracts a pixel height from 100: a scaledLevel of 10 gives 90, which the low
        // branch uses as the bottom radii.
        invertedLevel = 100 - scaledLevel;

        Path clipPath = this.clipPath;
        clipPath.reset();

        if (scaledLevel < LayoutMath.heightPercent(outline, 7f, 100)) {
            // fill below 7% of the height: narrowed fill at the bottom
            clipPath.reset();
            // The low fill is narrowed on each side by 16% of the width minus the fill height.
            // With width 80 and scaledLevel 5, each side moves in 12.8 − 5 = 7.8 px, and the
            // narrowing shrinks as the fill grows.
            float inverseFillLevel = outline.width() * 16 / 100 - scaledLevel;

            RectF upperClip = this.upperClip;
            upperClip.set(outline.left + inverseFillLevel,
                    outline.bottom - scaledLevel,
                    outline.right - inverseFillLevel,
                    outline.bottom);

            gauge.GaugeView.fillRoundedPath(clipPath, paint, upperClip, cornerRadii(invertedLevel), canvas);

        } else {
            if (scaledLevel < LayoutMath.heightPercent(outline, 92f, 100)) {
                // full-width fill with only the bottom corners rounded
                RectF lowerClip = this.lowerClip;
                lowerClip.set(outline.left, outline.bottom - scaledLevel, outline.right, outline.bottom);
                gauge.GaugeView.fillRoundedPath(clipPath, paint, lowerClip, cornerRadii(cornerRadius), canvas);

            } else {
                // At or above the 92% threshold, the fill's top corners also round, using inset
                // from getCornerRad.
                RectF lowerClip = this.lowerClip;
                lowerClip.set(outline.left, outline.bottom - scaledLevel, outline.right, outline.bottom);
                gauge.GaugeView.fillRoundedPath(clipPath, paint, lowerClip, getCornerRad(), canvas);
            }
        }

        // The icon is 40% of the outline width, centred horizontally and centred vertically on the
        // point heightPercent gives for 80 of 100 in bounds.
        iconSize = outline.width() * 0.4f;

        final Drawable drawable = drawableForLevel((int) level);
        drawable.setBounds((int) (outline.centerX() - iconSize / 2f),
                (int) (LayoutMath.heightPercent(bounds, 80f, 100) - iconSize / 2f),
                (int) (outline.centerX() + iconSize / 2f),
                (int) (LayoutMath.heightPercent(bounds, 80f, 100) + iconSize / 2f));

        // drawableForLevel returns one of the four shared drawable fields, so this call gets the
        // same instance whose bounds were just set; casting to int truncates the level first.
        drawableForLevel((int) level).draw(canvas);
    }

}
