/*
 * Adapts a list of AppInfo to RecyclerView rows, in grid or selectable mode. headCount ties the
 * pieces together: when searchController is set, it adds the search-button position to the count,
 * makes position 0 view type 0 and shifts every app's index by one. Selectable rows pair an
 * AppIconView with a CheckBox, and AppViewHolder reads back the tags set when binding.
 */
package apps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.timeflow.timevistalauncher.R;

import app.search.SearchButtonPresenter;

import common.AppInfo;
import common.WidgetUtils;

import drawer.SearchBoxController;
import drawer.SearchButton;

import homelayout.BasePresenter;

import java.util.ArrayList;

import ui.apps.AppIconView;
import ui.apps.AppShortcutView;
import ui.apps.AppViewHolder;
import ui.apps.ShortcutClickListener;

/**
 * The apps of the drawer as a grid of AppShortcutView cells, led by the search button when the list
 * has a search box to open; or, when selectable, as rows of an AppIconView with a CheckBox.
 */
public final class AppListAdapter extends RecyclerView.Adapter<BasePresenter> {

    /**
     * Owned by the adapter; setApps copies into it, and AppState reads each app's selected flag
     * back from it.
     */
    public final ArrayList<AppInfo> apps = new ArrayList<>();
    /** Opened by the search button at the head of the list; null for a list without the button. */
    public SearchBoxController searchController;
    /**
     * Fixed at construction; picks view type 2 over 1 for every app position.
     */
    public final boolean selectable;
    /**
     * Side of the grid cells and of the search button; selectable rows ignore it.
     */
    public final int cellWidth;

    public AppListAdapter(int cellWidth, boolean selectable) {
        this.cellWidth = cellWidth;
        this.selectable = selectable;
    }

    /** The list's apps are replaced by these, and shown. */
    public void setApps(ArrayList<AppInfo> list) {
        // Copies, so later changes to the caller's list are not seen; notifyDataSetChanged rebinds
        // every row.
        apps.clear();
        apps.addAll(list);
        notifyDataSetChanged();
    }

    public int headCount() {
        // Setting searchController after rows are shown changes the count, so a notify is needed
        // before the shift appears.
        return searchController != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // Example: 20 apps with a searchController give 21 positions, with the apps at 1 to 20.
        return apps.size() + headCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headCount() ? 0 : selectable ? 2 : 1;
    }

    @Override
    public BasePresenter onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // A cell is as high as it is wide: icon in the upper half, label under it.
        RecyclerView.LayoutParams cell = new RecyclerView.LayoutParams(cellWidth, cellWidth);
        if (viewType == 0) {
            SearchButton button = new SearchButton(context);
            button.setLayoutParams(cell);
            return new SearchButtonPresenter(this, button);
        }
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        if (viewType == 1) {
            AppShortcutView row = new AppShortcutView(context);
            // Example with a cellWidth of 200: icon 100, cellSize 100, top 20.
            row.width = row.height = cellWidth;
            row.iconSize = cellWidth / 2;
            row.cellSize = cellWidth - row.iconSize;
            row.top = cellWidth / 10;
            row.paint = new Paint();
            // Only grid cells centre their text; selectable rows keep TextPaint's default left
            // alignment.
            textPaint.setTextAlign(Paint.Align.CENTER);
            row.textPaint = textPaint;
            row.bounds = new RectF();
            row.iconRect = new RectF();
            row.setLayoutParams(cell);
            // One ShortcutClickListener takes the cell's clicks, touches and long clicks.
            ShortcutClickListener listener = new ShortcutClickListener();
            row.setOnClickListener(listener);
            row.setOnTouchListener(listener);
            row.setOnLongClickListener(listener);
            return new BasePresenter(row);
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AppIconView row = new AppIconView(context);
        row.iconSize = WidgetUtils.dpToPx(40f);
        row.cellSize = WidgetUtils.dpToPx(12f);
        // Height is 40 dp of icon plus 12 dp, 52 dp in all.
        row.height = row.iconSize + row.cellSize;
        // Read once, when the holder is made: the parent's width at that moment less 48 dp.
        row.width = parent.getWidth() - WidgetUtils.dpToPx(48f);
        row.paint = new Paint();
        row.textPaint = textPaint;
        row.bounds = new RectF();
        row.iconRect = new RectF();
        layout.addView(row, new LinearLayout.LayoutParams(row.width, row.height));
        CheckBox checkBox = new CheckBox(context);
        // A tap on the box is the row's (AppViewHolder), which keeps the app's selection with it.
        checkBox.setClickable(false);
        layout.addView(checkBox);
        return new AppViewHolder(this, layout);
    }

    @Override
    public void onBindViewHolder(BasePresenter holder, int position) {
        if (position < headCount()) {
            // The search button has nothing to bind.
            return;
        }
        // With a head, position 1 binds apps[0].
        int index = position - headCount();
        AppInfo app = apps.get(index);
        if (holder instanceof AppViewHolder) {
            AppViewHolder row = (AppViewHolder) holder;
            // AppViewHolder's click reads both tags: the app's index and its selection.
            row.itemView.setTag(R.string.TAG_POSITION, index);
            row.itemView.setTag(R.string.TAG_TRUE_FALSE, app.selected);
            // Set on every bind, since a recycled row still shows the previous app's state.
            row.checkBox.setChecked(app.selected);
            row.appView.setConfiguredApp(app);
        } else {
            ((AppShortcutView) holder.itemView).setConfiguredApp(app);
        }
    }
}
