package ui.apps;

import android.view.View;

/**
 * A click on an AppIconView; its rows take their clicks through AppViewHolder instead.
 */
public interface AppClickListener extends View.OnClickListener {
}
