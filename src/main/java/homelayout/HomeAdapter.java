/*
 * Base adapter that sends RecyclerView's holder creation to one abstract method, which takes the
 * parent as a RecyclerView.
 */
package homelayout;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter of this app's lists (languages, time zones): its rows are made from the
 * list itself, the view type is not used.
 */
public abstract class HomeAdapter extends RecyclerView.Adapter<BasePresenter> {

    public abstract BasePresenter onCreateViewHolder(RecyclerView parent);

    @Override
    public final BasePresenter onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast holds when RecyclerView passes itself as the parent. Any other ViewGroup throws
        // ClassCastException.
        return onCreateViewHolder((RecyclerView) parent);
    }
}
