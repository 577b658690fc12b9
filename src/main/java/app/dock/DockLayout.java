/*
 * A single-row cell grid of dock items that is filled from a list of item records and can
 * serialise its contents back into insert-statement value tuples. populate sizes the grid, clears
 * it and adds a view for each record that fits. detachItem frees a child's cells and remembers the
 * view so getPreviousItemPoint can report where it was. getAllViewsOnDockInsSt walks the current
 * children and emits one tuple per icon, widget or group, followed by one tuple per group member,
 * giving each a fresh random UUID.
 */
package app.dock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;

import com.timeflow.timevistalauncher.Launcher;

import cell.CellItemView;
import cell.CellLayout;
import cell.CellLayoutParams;
import cell.ItemDetachListener;

import java.util.List;
import java.util.UUID;

import enums.EnumOrdinals;

import model.AppInfo;
import model.ItemContainer;
import drawing.GeometryHelper;
import layout.LayoutMath;
import labels.SettingsLabels;

public final class DockLayout extends CellLayout implements ItemDetachListener {
    public View previousItem;

    public DockLayout(Launcher launcher) {
        super(launcher);
        new Point(-1, -1);
        new Point(-1, -1);
        new Point(-1, -1);
        new Handler();
        // A ViewGroup skips onDraw unless this is cleared, so the overridden onDraw would not run
        // without it.
        setWillNotDraw(false);
        new RectF();
        new Paint();
        Launcher launcher2 = Launcher.instance;
        launcher2.getClass();
    }

    public final void populate(int columnCount, int paddingLeft, int paddingRight, int n, List widgets) {
        this.itemSize = n;
        setPadding(paddingLeft, 0, paddingRight, 0);

        setGridSize(columnCount, 1);
        setShowGrid(true);

        // Views from any earlier populate call are dropped before the new ones are added, so
        // calling it twice does not duplicate items.
        removeAllViews();

        for (int i = 0; i < widgets.size(); i++) {
            // Each element of widgets is cast, so the list must hold only AppInfo records.
            AppInfo labelInfo = (AppInfo) widgets.get(i);
            // Only records that fit inside the one-row grid are added. With 5 columns, cellX 4 and
            // spanX 2 give 6 > 5, so that record is skipped, as is any record whose cellY + spanY
            // exceeds 1.
            if (labelInfo.cellX + labelInfo.spanX <= columnCount && labelInfo.cellY + labelInfo.spanY <= 1) {
                // The record's container is rewritten before its view is built, which changes the
                // caller's object.
                labelInfo.container = ItemContainer.IconSetting;
                Context context = getContext();
                CellItemView itemView = SettingsLabels.createItemView(context, this, 1, labelInfo, Launcher.instance.homeLayout);
                // A null view from SettingsLabels is skipped without error.
                if (itemView != null) {
                    addItemView(itemView, labelInfo.cellX, labelInfo.cellY, labelInfo.spanX, labelInfo.spanY);
                }
            }
        }
    }

    @Override
    public final void detachItem(AppInfo labelInfo, View view) {
        // The view is remembered even when it belongs to another parent; only a direct child has
        // its cells freed and is removed.
        this.previousItem = view;
        if (equals(view.getParent())) {
            markCells(false, (CellLayoutParams) view.getLayoutParams());
            removeView(view);
        }
    }

    // Builds the value tuples of every dock item (and the children of groups) for an insert statement.
    public String getAllViewsOnDockInsSt() {
        StringBuilder insSt = new StringBuilder();
        prepareChildren();
        // counter only decides whether a ", " separator goes before the next top-level tuple.
        int counter = 1;
        for (int i = 0; i < getChildCount(); i++) {
            // Other child types are skipped and add no tuple.
            if (getChildAt(i) instanceof cell.IconView || getChildAt(i) instanceof widget.BaseWidgetView || getChildAt(i) instanceof group.GroupView) {
                AppInfo labelInfo = (AppInfo) getChildAt(i).getTag();
                if (counter > 1) {
                    insSt.append(", ");
                }
                insSt.append("(\"");
                // A fresh UUID is made on each call, so two calls give the same item different
                // ids.
                insSt.append(UUID.randomUUID().toString());
                insSt.append("\", \"");
                insSt.append(GeometryHelper.itemTypeName(labelInfo.itemType));
                insSt.append("\", \"");
                insSt.append(escapeQuoted(labelInfo.title));
                insSt.append("\", ");
                insSt.append(labelInfo.cellX);
                insSt.append(", ");
                insSt.append(labelInfo.cellY);
                insSt.append(",");
                boolean isGroupLauncher = false;
                // The sixth value depends on the item type's ordinal: the target for 0, 1 and 6,
                // the member ids for 2, an empty string for 3, extraData with the spans for 4, and
                // four numbers for 5.
                switch (EnumOrdinals.ordinal(labelInfo.itemType)) {
                    case 0:
                    case 1:
                    case 6:
                        insSt.append("\"");
                        insSt.append(escapeQuoted(labelInfo.getTarget()));
                        insSt.append("\", ");
                        break;
                    case 2:
                        String childIds = "";
                        // Each non-null member gets a new UUID, stored on the member record, and
                        // the ids are joined with "#". The row loop further down reads those same
                        // ids, so this loop has to run first.
                        for (int j = 0; j < labelInfo.children.size(); j++) {
                            if (labelInfo.children.get(j) != null) {
                                ((AppInfo) labelInfo.children.get(j)).id = UUID.randomUUID().toString();
                                childIds = LayoutMath.appendToString(new StringBuilder(childIds), ((AppInfo) labelInfo.children.get(j)).id, "#");
                            }
                        }
                        insSt.append("\"");
                        insSt.append(childIds);
                        insSt.append("\", ");
                        isGroupLauncher = true;
                        break;
                    case 3:
                        insSt.append("\"\", ");
                        break;
                    case 4:
                        // For example, extraData abc with spans 2 and 1 becomes abc#2#1.
                        String timeZone = labelInfo.extraData + "#" + labelInfo.spanX + "#" + labelInfo.spanY;
                        insSt.append("\"");
                        insSt.append(escapeQuoted(timeZone));
                        insSt.append("\", ");
                        break;
                    case 5:
                        // Four numbers joined with "#": spans 2 and 2 with extras 0 and 1 give
                        // 2#2#0#1. They are not escaped because they are numbers.
                        insSt.append("\"");
                        insSt.append(labelInfo.spanX);
                        insSt.append("#");
                        insSt.append(labelInfo.spanY);
                        insSt.append("#");
                        insSt.append(labelInfo.extraX);
                        insSt.append("#");
                        insSt.append(labelInfo.extraY);
                        insSt.append("\", ");
                        break;
                }
                // The shared tail of each tuple is a 0, the Dock container, containerLabel(2) and
                // the escaped extraInfo.
                insSt.append("0, \"" + ItemContainer.Dock + "\", \"" + GeometryHelper.containerLabel(2) + "\",\"" + escapeQuoted(labelInfo.extraInfo) + "\")");
                if (isGroupLauncher) {
                    for (int j = 0; j < labelInfo.children.size(); j++) {
                        // An empty slot has no id above, so it gets no row either.
                        if (labelInfo.children.get(j) == null) continue;
                        // Member rows follow their group directly, separated by ", ", and carry
                        // the Group container and containerLabel(1) in place of the dock values.
                        insSt.append(", (\"");
                        insSt.append(((AppInfo) labelInfo.children.get(j)).id);
                        insSt.append("\", \"");
                        insSt.append(GeometryHelper.itemTypeName(((AppInfo) labelInfo.children.get(j)).itemType));
                        insSt.append("\", \"");
                        insSt.append(escapeQuoted(((AppInfo) labelInfo.children.get(j)).title));
                        insSt.append("\", ");
                        insSt.append(((AppInfo) labelInfo.children.get(j)).cellX);
                        insSt.append(", ");
                        insSt.append(((AppInfo) labelInfo.children.get(j)).cellY);
                        insSt.append(", \"");
                        insSt.append(escapeQuoted(((AppInfo) labelInfo.children.get(j)).getTarget()));
                        insSt.append("\", 0, \"");
                        insSt.append(ItemContainer.Group);
                        insSt.append("\", \"");
                        insSt.append(GeometryHelper.containerLabel(1));
                        insSt.append("\",\"" + escapeQuoted(((AppInfo) labelInfo.children.get(j)).extraInfo) + "\")");
                    }
                }
                counter++;
            }
        }
        return insSt.toString();
    }

    // Doubles embedded double quotes so the value stays inside its quoted literal.
    private static String escapeQuoted(Object value) {
        // For example, a"b becomes a""b, and a null value becomes the text null through
        // String.valueOf.
        return String.valueOf(value).replace("\"", "\"\"");
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public PointF getPreviousItemPoint() {
        // (-1, -1) means no view has been passed to detachItem yet.
        PointF point = new PointF(-1.0f, -1.0f);
        View view = this.previousItem;
        if (view != null) {
            // The position of the last view passed to detachItem, read from that view as it stands
            // now.
            point.set(view.getX(), this.previousItem.getY());
        }
        return point;
    }
}
