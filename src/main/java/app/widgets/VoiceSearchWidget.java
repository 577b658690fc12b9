/*
 * Draws the fixed voiceText label as horizontal bold text and starts a voice search when it is
 * tapped. onDraw recomputes bounds on each frame, and onTouch checks the recorded down point
 * against those bounds on ACTION_UP, so taps outside that area do nothing.
 */
package app.widgets;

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
import widget.BaseWidgetView;
import widget.WidgetType;
import common.AppInfo;
import common.WidgetUtils;

public final class VoiceSearchWidget extends BaseWidgetView {
    public final Path path;
    public final RectF bounds;
    public final RectF drawRect = this.frame;
    public final TextPaint textPaint;
    public final String voiceText;
    public final Typeface typeface;
    public float downY;
    public float downX;

    /**
     * forEdit only decides whether touches are listened for; isLandscape is not read.
     */
    public VoiceSearchWidget(Context context, AppInfo appInfo, boolean isLandscape, boolean forEdit) {
        super(context, appInfo);
        this.context = context;
        this.path = new Path();
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.typeface = Typeface.create(Typeface.createFromAsset(context.getAssets(), "fonts/tp9.ttf"), Typeface.BOLD);
        this.bounds = new RectF();
        this.voiceText = "OK Google";
        if (!forEdit) {
            this.setOnTouchListener(this);
        }
    }

    @Override
    public void initWidgetType() {
        this.widgetType = WidgetType.CUSTOMVIEW;
    }

    /**
     * The attach and detach overrides add nothing beyond the base class.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRect.set(0, 0, getWidth(), getHeight());
        bounds.left = drawRect.width() * .025f;
        // Bounds starts 5% down the view, its bottom comes from LayoutMath.offsetByHeight with .5,
        // and the same rect is the touch target.
        bounds.top = drawRect.height() * .05f;
        bounds.right = DrawingSteps.offsetByWidth(drawRect, .95f, bounds.left);
        bounds.bottom = LayoutMath.offsetByHeight(drawRect, .5f, bounds.top);
        textPaint.setColor(Color.parseColor("#000000"));
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setStyle(Paint.Style.FILL);
        // Text size is 6/40 of bounds width and the vOffset 2/40, so a 400 px wide bounds gives 60
        // px text drawn 20 px below its centre line.
        textPaint.setTextSize((bounds.width() / 40) * 6);
        textPaint.setTypeface(typeface);
        path.reset();
        path.moveTo(bounds.left, bounds.centerY());
        path.lineTo(bounds.right, bounds.centerY());
        canvas.drawTextOnPath(voiceText, path, 0, bounds.width() / 40 * 2, textPaint);

        drawOverlay(canvas);
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Outside workspace edit mode, a tap whose down point lies inside bounds starts voice
        // search; before the first draw bounds is empty and nothing fires.
        if (Launcher.instance.getWorkspace().getInEditMode()) {
            return super.onTouch(view, event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.downX = event.getX();
                this.downY = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                final float upX = event.getX();
                final float upY = event.getY();
                if (WidgetUtils.isTap(downX, upX, this.downY, upY, false, false)) {
                    if (downX > bounds.left && downX < bounds.right && downY > bounds.top && downY < bounds.bottom) {
                        WidgetUtils.startVoiceSearch();
                    }
                }
                break;
            }
        }
        return false;
    }
}
