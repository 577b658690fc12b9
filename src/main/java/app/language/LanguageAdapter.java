/*
 * Supplies a RecyclerView list with one row per entry in the languages list. onCreateViewHolder
 * builds each row in code as a horizontal LinearLayout holding a single TextView and wraps it in a
 * LanguageViewHolder. onBindViewHolder puts the LanguageItem name in that TextView and tags the
 * row with its position. The holder's click handler later reads that tag along with the adapter's
 * prefs, appContext and languages fields, so those fields are the state both classes share.
 */
package app.language;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.timeflow.timevistalauncher.Launcher;
import com.timeflow.timevistalauncher.R;

import homelayout.BasePresenter;
import homelayout.HomeAdapter;

import java.util.ArrayList;

import core.WeatherData;
import common.WidgetUtils;

public final class LanguageAdapter extends HomeAdapter {

    public final Context appContext;
    public final Activity activity;
    public final int itemWidth;
    public final int textSize;
    /**
     * Raw list whose elements are cast to LanguageItem both on bind and on click; its order
     * defines the row positions.
     */
    public final ArrayList languages;
    public final WeatherData prefs;
    public final Typeface typeface;

    public LanguageAdapter(Launcher appContext, Launcher activity, int itemWidth, int textSize, ArrayList languages, WeatherData prefs, Typeface typeface) {
        this.appContext = appContext;
        this.activity = activity;
        this.itemWidth = itemWidth;
        this.textSize = textSize;
        this.languages = languages;
        this.prefs = prefs;
        this.typeface = typeface;
    }

    @Override
    public final int getItemCount() {
        return languages.size();
    }

    @Override
    public final void onBindViewHolder(BasePresenter viewPresenter, int position) {
        LanguageViewHolder holder = (LanguageViewHolder) viewPresenter;
        // LanguageViewHolder.onClick uses the tag written below to pick the entry, so a row gets a
        // label and tag only when its bound position indexes into the list.
        if (languages != null && holder.getBoundPosition() >= 0 && holder.getBoundPosition() < languages.size()) {
            holder.label.setText(((LanguageItem) languages.get(holder.getBoundPosition())).name);
            holder.itemView.setTag(R.string.TAG_POSITION, Integer.valueOf(holder.getBoundPosition()));
        }
    }

    @Override
    public final BasePresenter onCreateViewHolder(RecyclerView recycler) {
        LinearLayout root = new LinearLayout(appContext);
        // Sizes come from itemWidth by integer division: for itemWidth 600, itemHeight is 100 and
        // pad is 10, so the text box is 480 by 65 and the left padding is 30.
        int itemHeight = itemWidth / 6;
        int pad = itemWidth / 60;

        // -2 is LayoutParams.WRAP_CONTENT, so the row height follows the TextView's fixed height
        // plus padding.
        root.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, -2));
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setPadding(pad * 3, pad, pad, pad);
        root.setGravity(Gravity.LEFT);

        TextView tv = new TextView(appContext);
        int height = itemHeight * 65 / 100;
        tv.setLayoutParams(new LinearLayout.LayoutParams(itemWidth * 80 / 100, height));
        tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tv.setPadding(pad / 2, 0, pad / 2, 0);
        WidgetUtils.setTextStyle(tv, 16, textSize, "ffffff", typeface, 0);

        // The TextView must be the first child, because LanguageViewHolder reads it back with
        // getChildAt(0).
        root.addView(tv);

        return new LanguageViewHolder(this, root);
    }
}
