/*
 * Lists timezone IDs, one row per item, with each row a RelativeLayout holding a single TextView
 * built in code. Row height and padding scale with the launcher's displaySize. Binding stores each
 * row's position as a view tag. TimezoneHolder reads that tag on click, saves the chosen ID for
 * the slot given by worldClockIndex, then calls refreshLauncher.
 */
package timezone;

import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.AppGlobals;
import com.timeflow.timevistalauncher.Launcher;
import com.timeflow.timevistalauncher.R;

import homelayout.BasePresenter;
import homelayout.HomeAdapter;

import java.util.ArrayList;

import common.WidgetUtils;

public final class TimezoneAdapter extends HomeAdapter {

	public final int worldClockIndex;
	public final Launcher launcher;
	public final ArrayList<TimezoneItem> items;
	public final int rowHeight;

	public TimezoneAdapter(ArrayList<TimezoneItem> timezones, int worldClockIndex) {
		this.worldClockIndex = worldClockIndex;
		launcher = Launcher.instance;
		items = timezones;
		// For example, a displaySize of 1000 gives rows 120 tall and horizontal padding of 20;
		// both use integer division and round down.
		rowHeight = launcher.displaySize;
	}

	/**
	 * Refreshes the home screen, then closes the overlay panel, both through the static Launcher
	 * instance.
	 */
	public static void refreshLauncher(TimezoneAdapter adapter) {
		Launcher.instance.refreshHome();
		Launcher.instance.getOverlayPanel().close();
	}

	@Override
	public final int getItemCount() {
		return items.size();
	}

	@Override
	public final void onBindViewHolder(BasePresenter holder, int position) {
		TimezoneHolder tzHolder = (TimezoneHolder) holder;
		// The passed position is replaced by the holder's own, and any negative or out-of-range
		// value leaves the row's previous text and tag in place.
		position = tzHolder.getPosition();
		if (items != null && position >= 0 && position < items.size()) {
			String name = items.get(position).timezoneId;
			tzHolder.label.setText(name);
			// TimezoneHolder.onClick reads this tag to find the chosen item.
			tzHolder.itemView.setTag(R.string.TAG_POSITION, position);
		}
	}

	@Override
	public final BasePresenter onCreateViewHolder(RecyclerView parent) {
		RelativeLayout root = new RelativeLayout(launcher);
		root.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (rowHeight * 12) / 100));
		TextView view = new TextView(launcher);
		view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// This also sets the launcher's shared currentTypeface to Typeface.DEFAULT each time a row is
		// created.
		WidgetUtils.setTextStyle(view, 16, 0, AppGlobals.listTextColor, Launcher.instance.currentTypeface = Typeface.DEFAULT, 0);
		root.addView(view);
		int paddingSize = (rowHeight * 2) / 100;
		view.setPadding(paddingSize, 0, paddingSize, 0);
		view.setGravity(Gravity.CENTER_VERTICAL);
		return new TimezoneHolder(this, root);
	}
}
