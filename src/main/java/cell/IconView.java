/*
 * Draws a fixed icon for a grid item: the launcher's own application icon for the settings item,
 * otherwise the target activity's icon or the system default. A tap opens the launcher's menu for
 * the settings item and starts the target app for every other item.
 */
package cell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.timeflow.timevistalauncher.Launcher;

import homelayout.LayoutStrategy;
import model.AppInfo;
import model.ItemType;

/**
 * An app's icon: a tap starts the app. The launcher's settings entry shows the launcher's icon and
 * opens its menu.
 */
public class IconView extends CellItemView {
    private final Drawable icon;

    public IconView(Context context, AppInfo info, LayoutStrategy config, boolean showLabel) {
        super(context, info, config, showLabel);
        icon = info.itemType == ItemType.Setting ? context.getApplicationInfo().loadIcon(context.getPackageManager())
                : loadIcon(context, info.target);
    }

    @Override
    protected void drawIcon(Canvas canvas) {
        // Bounds are set on every draw, because onDraw recomputes iconRect from the view's current
        // size.
        icon.setBounds(iconRect);
        icon.draw(canvas);
    }

    @Override
    public void onClick(View view) {
        if (info.itemType == ItemType.Setting) {
            Launcher.instance.getOverlayPanel().showMenu();
        } else {
            startApp(getContext(), info.target);
        }
    }
}
