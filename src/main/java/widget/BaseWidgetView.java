/*
 * Abstract base for home widgets. The constructor sizes frame as the item's span times the cell
 * size, sets up the paint for the edit-mode outline, and makes the view clickable. While attached,
 * the widget is registered with WidgetEvents. drawBackground and drawOverlay bracket a subclass's
 * content. In edit mode, onTouchEvent sends touches to onTouch, which drags the view by changing
 * its translation.
 */
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.timeflow.timevistalauncher.Launcher;

import common.AppInfo;

/**
 * The base of the home-screen widgets. Its frame holds the widget's size, its item's span of home
 * cells, from the constructor on; the constructor calls initWidgetType. While attached to a window
 * the widget is told of the events of the listener interfaces it implements (WidgetEvents). In the
 * workspace's edit mode onTouch moves the widget with the finger and the widget is drawn framed.
 */
public abstract class BaseWidgetView extends View implements View.OnTouchListener {

    public Context context;
    public final AppInfo appInfo;
    public RectF frame;
    public WidgetType widgetType;
    /** The screen's density: px per dp. */
    public float scale;
    public final Paint editPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Where the finger went down, less the widget's offset then. */
    public float dragX, dragY;

    public BaseWidgetView(Context context, AppInfo appInfo) {
        super(context);
        this.context = context;
        this.appInfo = appInfo;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.scale = metrics.density;
        // Without a Launcher a cell is a quarter of the screen's width, square, as the Launcher makes it.
        Launcher launcher = Launcher.instance;
        int cellWidth = launcher != null ? launcher.cellWidth : metrics.widthPixels / 4;
        int cellHeight = launcher != null ? launcher.cellHeight : cellWidth;
        // Example without a Launcher: on a 1080 px wide screen a cell is 270 by 270, so a 4 by 1
        // span gives a 1080 by 270 frame.
        this.frame = new RectF(0, 0, appInfo.spanX * cellWidth, appInfo.spanY * cellHeight);
        editPaint.setStyle(Paint.Style.STROKE);
        editPaint.setColor(Color.RED);
        editPaint.setStrokeWidth(4f);
        // The widget keeps a gesture from its finger-down on, so that it sees the finger-up of a tap.
        setClickable(true);
        // Called last, after frame and scale are set, so the override can read them. The
        // subclass's own field initializers have not run yet at this point.
        initWidgetType();
    }

    /** Sets widgetType. */
    public abstract void initWidgetType();

    /** The part of the day changed (morning, afternoon, ...). */
    public void onLabelChanged(String dayPhase) {
    }

    /** The widgets' typeface changed. */
    public void onTypefaceChanged(Typeface typeface) {
    }

    /** Drawn before the widget's content. */
    public void drawBackground(Canvas canvas) {
    }

    /** Drawn last, over the content: in edit mode the widget's frame. */
    public void drawOverlay(Canvas canvas) {
        Launcher launcher = Launcher.instance;
        if (launcher != null && launcher.getWorkspace().getInEditMode()) {
            // The rect is inset by half the 4 px stroke, so the whole outline stays inside the
            // view.
            canvas.drawRect(2f, 2f, getWidth() - 2f, getHeight() - 2f, editPaint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers only after the view is attached, so events reach a widget that is on screen.
        WidgetEvents.attach(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the super call, so no event reaches the widget while it is detaching.
        WidgetEvents.detach(this);
        super.onDetachedFromWindow();
    }

    /** In edit mode a widget with no touch listener of its own follows the finger too. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Launcher launcher = Launcher.instance;
        // Outside edit mode, or with no Launcher, normal View handling runs, so taps still click.
        return launcher != null && launcher.getWorkspace().getInEditMode() ? onTouch(this, event) : super.onTouchEvent(event);
    }

    /** In edit mode: the widget follows the finger, its parents taking none of the gesture; nothing is opened. */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps parent views from intercepting the rest of this gesture while the widget
                // is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Screen coordinates minus the current translation. For example, down at x 500
                // with translation 100 stores 400, so a move to 560 sets the translation to 160.
                dragX = event.getRawX() - getTranslationX();
                dragY = event.getRawY() - getTranslationY();
                break;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(event.getRawX() - dragX);
                setTranslationY(event.getRawY() - dragY);
                break;
        }
        // Every event is consumed, including finger-up, so no click fires during an edit-mode
        // drag.
        return true;
    }
}
