/*
 * Row holder shared by the app's RecyclerView lists, with a shorthand for the row's
 * binding-adapter position.
 */
package homelayout;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView row holder of this app's lists.
 */
public class BasePresenter extends RecyclerView.ViewHolder {

    public BasePresenter(View itemView) {
        super(itemView);
    }

    /** The row's position in its adapter, or -1 while it is not bound. */
    public int getBoundPosition() {
        return getBindingAdapterPosition();
    }
}
