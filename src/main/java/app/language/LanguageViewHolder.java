/*
 * Row holder for the language list that turns a tap into a language change. It reads the row's
 * position tag set by LanguageAdapter and stores a changed flag plus the chosen entry's name and
 * code in the shared prefs. It then commits them, shows a toast, closes the menu and reloads the
 * launcher.
 */
package app.language;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.timeflow.timevistalauncher.Launcher;
import com.timeflow.timevistalauncher.R;

import homelayout.BasePresenter;

import core.WeatherData;
import common.WidgetUtils;

public final class LanguageViewHolder extends BasePresenter implements View.OnClickListener {

    public final LanguageAdapter adapter;
    public final TextView label;

    public LanguageViewHolder(LanguageAdapter adapter, LinearLayout root) {
        super(root);
        this.adapter = adapter;
        // Relies on the adapter having added the TextView as the row's first child.
        this.label = (TextView) root.getChildAt(0);
        root.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // Any exception along the way, such as a missing tag failing to unbox or a position
        // outside the list, skips the remaining steps and finishes the adapter's activity instead.
        try {
            int pos = (int) view.getTag(R.string.TAG_POSITION);
            WeatherData prefs = adapter.prefs;
            Context context = adapter.appContext;

            prefs.putBoolean(R.string.pref_key__is_language_changed, true);
            prefs.setPreference(R.string.pref_key__language_name, ((LanguageItem) adapter.languages.get(pos)).name);
            prefs.setPreference(R.string.pref_key__language_code, ((LanguageItem) adapter.languages.get(pos)).code);
            // The commit happens before the toast and the reload, so the new values are stored
            // before the launcher reloads.
            WidgetUtils.commitPrefs();

            Toast.makeText(context, context.getResources().getString(R.string.languageset), Toast.LENGTH_SHORT).show();
            WidgetUtils.dismissMenu();
            Launcher.instance.reload();
        } catch (Exception e) {
            adapter.activity.finish();
        }
    }
}
