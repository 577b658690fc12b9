/*
 * A fixed, centred white label with the search icon drawn above it.
 */
package drawer;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.timeflow.timevistalauncher.R;

/**
 * The search button at the head of the drawer's apps: the search icon over the word, as an app's
 * cell shows its label.
 */
public final class SearchButton extends TextView {

    public SearchButton(Context context) {
        super(context);
        setText(R.string.search);
        setTextColor(Color.WHITE);
        // The size is in dip, not sp, so the user's font scale does not change it.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        setGravity(Gravity.CENTER);
        // The arguments are left, top, right and bottom; only the top drawable is set, at its
        // intrinsic size.
        setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.search, 0, 0);
    }
}
