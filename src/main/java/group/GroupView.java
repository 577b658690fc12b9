/*
 * Folder cell. The constructor loads up to four child icons once. drawIcon lays them out two by
 * two on a translucent circle inside iconRect. A tap opens a popup menu listing every child, and
 * picking one launches that child by its target.
 */
package group;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import cell.CellItemView;
import homelayout.LayoutStrategy;
import model.AppInfo;

/**
 * A folder: the icons of its first four apps, two by two, on a round plate; a tap lists its apps,
 * and a pick starts one.
 */
public class GroupView extends CellItemView {
    private final Drawable[] icons;
    private final Paint platePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GroupView(Context context, AppInfo info, LayoutStrategy config, boolean showLabel) {
        super(context, info, config, showLabel);
        // Only the first four children get icons. An empty folder gets an empty array and draws
        // only the plate.
        icons = new Drawable[Math.min(4, info.children.size())];
        for (int i = 0; i < icons.length; i++) {
            icons[i] = loadIcon(context, info.children.get(i).target);
        }
        platePaint.setColor(0x66FFFFFF);
    }

    @Override
    protected void drawIcon(Canvas canvas) {
        canvas.drawCircle(iconRect.exactCenterX(), iconRect.exactCenterY(), iconRect.width() / 2f, platePaint);
        int half = iconRect.width() / 2;
        // Example: a 100 px icon gives half 50 and inset 10, so each child icon is drawn 30 px
        // square with 10 px of margin around it.
        int inset = half / 5;
        for (int i = 0; i < icons.length; i++) {
            // i % 2 picks the column and i / 2 the row: 0 is top left, 1 top right, 2 bottom left,
            // 3 bottom right.
            int left = iconRect.left + (i % 2) * half;
            int top = iconRect.top + (i / 2) * half;
            icons[i].setBounds(left + inset, top + inset, left + half - inset, top + half - inset);
            icons[i].draw(canvas);
        }
    }

    @Override
    public void onClick(View view) {
        PopupMenu menu = new PopupMenu(getContext(), this);
        for (int i = 0; i < info.children.size(); i++) {
            // The child's index serves as both item id and order, so the pick below maps it
            // straight back to info.children. The list must not change while the menu is open.
            menu.getMenu().add(Menu.NONE, i, i, info.children.get(i).title);
        }
        menu.setOnMenuItemClickListener(item -> {
            startApp(getContext(), info.children.get(item.getItemId()).target);
            return true;
        });
        menu.show();
    }
}
