/*
 * Draws a search bar made of a rounded outline, a stroked "G" and the text "oogle", and opens
 * search when the bar is tapped. onDraw recomputes the wrapper rectangle on each draw, and onTouch
 * uses it as the tappable area. In workspace edit mode the base class handles touches instead.
 * Without a touch listener, a preview view ignores taps.
 */
package app.widget6;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import drawing.DrawingSteps;
import com.timeflow.timevistalauncher.Launcher;

import layout.LayoutMath;

import common.AppInfo;
import common.WidgetUtils;

import widget.WidgetType;
import widget.BaseWidgetView;

public final class GoogleSearchView extends BaseWidgetView {
    public final Paint googleLogoPaint;
    public final Path googleLogoPath;
    public final TextPaint googleLogoTextPaint;
    public final RectF arcRect;
    /**
     * The search bar area, set in onDraw. Until the first draw it is all zero, so no tap opens
     * search.
     */
    public final RectF wrapper;
    public final Typeface clockFont;
    public float touchDownX;
    public float touchDownY;

    public GoogleSearchView(final Context context, final AppInfo appInfo, final boolean b, final boolean preview) {
        super(context, appInfo);
        this.googleLogoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.googleLogoPath = new Path();
        this.googleLogoTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.wrapper = new RectF();
        this.arcRect = new RectF();
        this.context = context;
        this.clockFont = Typeface.createFromAsset(context.getAssets(), "fonts/tp9.ttf");
        // When preview is true, no touch listener is attached, so the view ignores taps.
        if (!preview) {
            this.setOnTouchListener(this);
        }
    }

    @Override
    public final void initWidgetType() {
        this.widgetType = WidgetType.CUSTOMVIEW;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final RectF viewBounds = this.frame;
        viewBounds.set(0.0f, 0.0f, this.getWidth(), this.getHeight());
        wrapper.left = viewBounds.width() * 0.1f;
        wrapper.top = 0.0f;
        wrapper.right = DrawingSteps.offsetByWidth(viewBounds, 0.9f, wrapper.left);
        wrapper.bottom = LayoutMath.offsetByHeight(viewBounds, 0.4f, wrapper.top);
        this.googleLogoPaint.setColor(Color.parseColor("#131a1c"));
        this.googleLogoPaint.setStyle(Paint.Style.STROKE);
        this.googleLogoPaint.setStrokeWidth(wrapper.height() * 0.06f);
        // The outline is inset by 3% of the wrapper height and uses a corner radius of half that
        // height, which gives rounded ends. The stroke is 6% of the height.
        canvas.drawRoundRect(LayoutMath.offsetByHeight(wrapper, 0.03f, wrapper.left), LayoutMath.offsetByHeight(wrapper, 0.03f, wrapper.top), wrapper.right - wrapper.height() * 0.03f, wrapper.bottom - wrapper.height() * 0.03f, wrapper.height() / 2.0f, wrapper.height() / 2.0f, this.googleLogoPaint);
        this.googleLogoPaint.setStrokeWidth(wrapper.height() * 0.14f);
        this.googleLogoPaint.setColor(Color.parseColor("#000000"));
        // The G's box is centred at left + 0.4 × centerX. For a wrapper from 100 to 900 wide and 0
        // to 200 high, that is x 300, and it extends 70 (0.35 × height) to the left.
        this.arcRect.set(wrapper.left + wrapper.centerX() * 0.4f - wrapper.height() * 0.35f, wrapper.centerY() - wrapper.height() * 0.35f, LayoutMath.offsetByHeight(wrapper, 0.35f, wrapper.left + wrapper.centerX() * 0.4f), LayoutMath.offsetByHeight(wrapper, 0.35f, wrapper.centerY()));
        // The "G" of the logo: an open arc closed by a bar towards the centre
        this.googleLogoPath.reset();
        // Angles run clockwise from the right-hand point, so starting at 310° and sweeping back
        // 310° covers everything except the upper-right segment. The sweep ends at the rightmost
        // point.
        this.googleLogoPath.addArc(this.arcRect, 310.0f, -310.0f);
        // The bar runs from the arc's end at the rightmost point in to the centre.
        this.googleLogoPath.lineTo(this.arcRect.centerX(), this.arcRect.centerY());
        canvas.drawPath(this.googleLogoPath, this.googleLogoPaint);
        this.googleLogoTextPaint.setTextSize(wrapper.height() * 0.6f);
        this.googleLogoTextPaint.setTextAlign(Paint.Align.LEFT);
        this.googleLogoTextPaint.setStyle(Paint.Style.FILL);
        this.googleLogoTextPaint.setTypeface(this.clockFont);
        this.googleLogoTextPaint.setColor(Color.parseColor("#000000"));
        this.googleLogoTextPaint.setLetterSpacing(0.18f);
        this.googleLogoPath.reset();
        // With the example wrapper, the text starts at x 400 with its baseline at y 140, so it
        // sits just right of the G.
        this.googleLogoPath.moveTo(wrapper.left + wrapper.centerX() * 0.6f, wrapper.centerY() + wrapper.height() * 0.2f);
        this.googleLogoPath.lineTo(wrapper.right, wrapper.centerY() + wrapper.height() * 0.2f);
        canvas.drawTextOnPath("oogle", this.googleLogoPath, 0.0f, 0.0f, this.googleLogoTextPaint);
        this.drawOverlay(canvas);
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        // In edit mode, touches go to the base class instead of opening search.
        if (Launcher.instance.getWorkspace().getInEditMode()) {
            return super.onTouch(view, motionEvent);
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchDownX = motionEvent.getX();
                this.touchDownY = motionEvent.getY();
                // The handler always returns false, so the event still reaches the view's own
                // touch handling.
                return false;
            case MotionEvent.ACTION_UP:
                // Only a tap that started inside the search bar opens the search
                if (WidgetUtils.isTap(this.touchDownX, motionEvent.getX(), this.touchDownY, motionEvent.getY(), false, false) && this.touchDownX > this.wrapper.left && this.touchDownX < this.wrapper.right && this.touchDownY > this.wrapper.top && this.touchDownY < this.wrapper.bottom) {
                    WidgetUtils.openSearch();
                }
                return false;
            default:
                return false;
        }
    }
}
