/*
 * Base view for one item of a cell grid. It draws a centred icon square with an optional
 * ellipsized label below it, and leaves the icon itself to subclasses through drawIcon. The
 * constructor fixes the label paint from the layout strategy and the launcher's text-size offset.
 * Static helpers parse "activity##package" targets into components for icon lookup and launch. A
 * long press inside a grid that implements ItemDetachListener removes the item and saves the dock.
 * It then converts the item to the drag controller's item type and starts the drag.
 */
package cell;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.timeflow.timevistalauncher.Launcher;

import common.WidgetUtils;
import homelayout.LayoutStrategy;
import model.AppInfo;

/**
 * An item of a cell grid: its icon over its one-line label, in the theme's label colour, letter
 * spacing and shadow. A long press drags an app out of a grid that lets it go (the dock).
 */
public class CellItemView extends View implements View.OnClickListener, View.OnLongClickListener {
    public final AppInfo info;
    protected final boolean showLabel;
    protected final TextPaint labelPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    protected final Rect iconRect = new Rect();

    public CellItemView(Context context, AppInfo info, LayoutStrategy config, boolean showLabel) {
        super(context);
        this.info = info;
        this.showLabel = showLabel;
        // The tag carries the item, so CellLayout.prepareChildren and the drop in DragController
        // can read it back from the view.
        setTag(info);
        // The '#' is prepended here, so the strategy's colour is six bare hex digits.
        labelPaint.setColor(Color.parseColor("#" + config.getTextColorHex()));
        // 12 sp plus the user's offset, so an offset of 2 gives 14 sp labels.
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12 + Launcher.instance.textSizeOffset,
                getResources().getDisplayMetrics()));
        labelPaint.setLetterSpacing(config.getLabelLetterSpacing());
        labelPaint.setTextAlign(TextPaint.Align.CENTER);
        if (config.hasShadow()) {
            // Black shadow with a blur radius of 4, shifted 2 px down.
            labelPaint.setShadowLayer(4, 0, 2, Color.BLACK);
        }
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    /** The icon of an "activity##package" target, the system's default one for an app it does not know. */
    public static Drawable loadIcon(Context context, String target) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getActivityIcon(component(target));
        } catch (PackageManager.NameNotFoundException e) {
            return packageManager.getDefaultActivityIcon();
        }
    }

    public static ComponentName component(String target) {
        String[] split = target.split("##");
        // Part 0 is the activity and part 1 the package, so "com.x.Main##com.x" gives
        // ComponentName("com.x", "com.x.Main"); a target without "##" has no part 1 and throws.
        return new ComponentName(split[1], split[0]);
    }

    /** Starts the app of an "activity##package" target. */
    public static void startApp(Context context, String target) {
        WidgetUtils.start(context, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(component(target)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One line of the font's spacing is kept for the label, or none when the label is hidden.
        float labelHeight = showLabel ? labelPaint.getFontSpacing() : 0;
        // Dragged over the home, the item is out of its grid and fills its view.
        int itemSize = getParent() instanceof CellLayout ? ((CellLayout) getParent()).itemSize : getWidth();
        // Example: a 200x260 view with a 40 px label and itemSize 120 gives side = min(120,
        // min(200, 220)) = 120.
        int side = Math.min(itemSize, (int) Math.min(getWidth(), getHeight() - labelHeight));
        int left = (getWidth() - side) / 2;
        // Continuing the example: left = (200-120)/2 = 40 and top = (260-120-40)/2 = 50, so icon
        // and label together are centred vertically.
        int top = (int) (getHeight() - side - labelHeight) / 2;
        iconRect.set(left, top, left + side, top + side);
        drawIcon(canvas);
        if (showLabel) {
            CharSequence label = TextUtils.ellipsize(info.title, labelPaint, getWidth(), TextUtils.TruncateAt.END);
            // The ascent is negative, so the baseline sits one ascent below the icon's bottom and
            // the text's top touches the icon.
            canvas.drawText(label, 0, label.length(), getWidth() / 2f, iconRect.bottom - labelPaint.ascent(), labelPaint);
        }
    }

    /** Draws the item's icon in iconRect. */
    protected void drawIcon(Canvas canvas) {
    }

    @Override
    public void onClick(View view) {
    }

    /** Lifts an app out of the dock and hands it to the launcher's drag, which drops it on the home. */
    @Override
    public boolean onLongClick(View view) {
        // Returning false lets the long press go on to other handlers, since only items in a
        // detachable grid that have a target can be dragged.
        if (!(getParent() instanceof ItemDetachListener) || info.target == null) {
            return false;
        }
        int[] location = new int[2];
        int[] home = new int[2];
        getLocationInWindow(location);
        Launcher launcher = Launcher.instance;
        launcher.homeView.getLocationInWindow(home);
        // The drag runs in the home's coordinates, so the window position is shifted by the home's
        // own window origin.
        location[0] -= home[0];
        location[1] -= home[1];
        ((ItemDetachListener) getParent()).detachItem(info, this);
        launcher.saveDock();
        common.AppInfo item = new common.AppInfo();
        item.label = info.title;
        item.packageName = component(info.target).getPackageName();
        item.activityName = component(info.target).getClassName();
        // The model's ItemType ordinal is zero-based and the drag item's type is one-based, the
        // mapping Launcher.item reverses with values()[type - 1].
        item.type = info.itemType.ordinal() + 1;
        // startDrag closes the drawer and adds this same view to the home, where it follows the
        // finger.
        launcher.dragController.startDrag(this, item, 1, location, false);
        return true;
    }
}
