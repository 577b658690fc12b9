/*
 * Holds one timezone row. A click saves that row's timezone ID under the world-clock preference
 * key for slot 1 to 4, chosen by the adapter's worldClockIndex, and then refreshes the launcher.
 * For any other index the click does nothing.
 */
package timezone;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.timeflow.timevistalauncher.R;

import homelayout.BasePresenter;

import core.WeatherProvider;

public final class TimezoneHolder extends BasePresenter implements View.OnClickListener {

	public final TextView label;
	public final TimezoneAdapter adapter;

	public TimezoneHolder(TimezoneAdapter adapter, RelativeLayout root) {
		super(root);
		this.adapter = adapter;
		// The TextView is the root's first and only child, as TimezoneAdapter.onCreateViewHolder
		// builds it.
		this.label = (TextView) root.getChildAt(0);
		root.setOnClickListener(this);
	}

	@Override
	public final void onClick(View view) {
		// This relies on onBindViewHolder having tagged the row; an unset tag would fail when
		// unboxed to int.
		int position = (Integer) itemView.getTag(R.string.TAG_POSITION);
		// For example, index 2 stores the ID under pref_key__worldclock2timezone.
		switch (adapter.worldClockIndex) {
		case 1:
			WeatherProvider.getInstance().data.setPreference(R.string.pref_key__worldclock1timezone, adapter.items.get(position).timezoneId);
			TimezoneAdapter.refreshLauncher(adapter);
			break;
		case 2:
			WeatherProvider.getInstance().data.setPreference(R.string.pref_key__worldclock2timezone, adapter.items.get(position).timezoneId);
			TimezoneAdapter.refreshLauncher(adapter);
			break;
		case 3:
			WeatherProvider.getInstance().data.setPreference(R.string.pref_key__worldclock3timezone, adapter.items.get(position).timezoneId);
			TimezoneAdapter.refreshLauncher(adapter);
			break;
		case 4:
			WeatherProvider.getInstance().data.setPreference(R.string.pref_key__worldclock4timezone, adapter.items.get(position).timezoneId);
			TimezoneAdapter.refreshLauncher(adapter);
			break;
		}
	}
}
