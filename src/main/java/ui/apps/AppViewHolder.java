/*
 * Wraps one list row whose layout holds an AppIconView as child 0 and a CheckBox as child 1. A tap
 * on the row flips the checkbox and sets the matching adapter app's selected flag, then writes
 * that flag back into the row's tag so the next tap flips it again. Long presses are consumed
 * without any action.
 */
package ui.apps;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.timeflow.timevistalauncher.R;

import apps.AppListAdapter;
import homelayout.BasePresenter;

import common.AppInfo;

public final class AppViewHolder extends BasePresenter implements View.OnClickListener, View.OnLongClickListener {

    public final AppListAdapter appAdapter;
    public final AppIconView appView;
    public final CheckBox checkBox;

    public AppViewHolder(AppListAdapter appAdapter, LinearLayout linearLayout) {
        super(linearLayout);
        this.appAdapter = appAdapter;
        // The casts depend on the child order; any other layout fails here with a
        // ClassCastException.
        appView = (AppIconView) linearLayout.getChildAt(0);
        checkBox = (CheckBox) linearLayout.getChildAt(1);

        linearLayout.setOnClickListener( this );
        linearLayout.setOnLongClickListener( this );
    }

    @Override
    public final boolean onLongClick(View view) {
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    @Override
    public final void onClick(View view) {

        boolean selectable = false;
        try {
            // The row must carry both the position tag and the boolean tag. A missing position
            // throws before anything changes. A missing boolean throws after the checkbox has
            // already flipped. In both cases the empty catch swallows the exception.
            final int position = (Integer) view.getTag(R.string.TAG_POSITION);
            checkBox.setTag(position);
            checkBox.setChecked(!checkBox.isChecked());
            selectable = (boolean) view.getTag(R.string.TAG_TRUE_FALSE);

            ((AppInfo) appAdapter.apps.get(position)).selected = !selectable;
            itemView.setTag(R.string.TAG_TRUE_FALSE, ((AppInfo) appAdapter.apps.get(position)).selected);
        } catch (Exception ignore) {
        }
    }
}
