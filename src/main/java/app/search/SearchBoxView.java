/*
 * Draws a rounded search bar: collapsed, it shows a search icon and hint text; expanded, a back
 * icon on the left and a cancel icon on the right, with an EditText child placed between them.
 * onDraw recomputes paddings, boxRect, searchRect and closeRect from the view size, and onLayout
 * positions the EditText from those same fields, so its placement depends on a prior draw.
 * closeSearchBox collapses the bar, clears and removes the edit text, hides the keyboard and
 * restores the holder's default view. Fill and stroke colors come from the launcher's theme color
 * string.
 */
package app.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import drawing.DrawingSteps;
import com.timeflow.timevistalauncher.Launcher;
import com.timeflow.timevistalauncher.R;

import touch.DelegatingTouchListener;

import androidx.core.content.res.ResourcesCompat;

import common.WidgetUtils;

import drawer.SearchBoxController;
import drawer.SearchBoxHolder;

public final class SearchBoxView extends ViewGroup {
    /**
     * closeSearchBox casts this to SearchBoxController, so it must be one by the time the box
     * closes.
     */
    public SearchBoxButtonsListener listener;
    /**
     * A child only while expanded; closeSearchBox uses it without a null check, so it must be set
     * whenever expanded is true.
     */
    public EditText searchEditText;
    public final Context context;
    public final TextPaint textPaint;
    public final RectF boxRect, closeRect, searchRect;

    public boolean expanded = false;
    public final Paint strokePaint;
    public final String searchHint;
    /**
     * Recomputed in onDraw; buttonSize is overwritten for each icon.
     */
    public int verticalPadding, horizontalPadding, buttonSize;
    public final Drawable searchIcon, cancelIcon, backIcon;

    public SearchBoxView(Context context) {
        super(context);
        // A ViewGroup skips onDraw by default; without this the box would not paint.
        setWillNotDraw(false);
        this.context = context;
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // 14 dp converted to pixels, for example 28 px at density 2.0.
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14.0f, getResources().getDisplayMetrics());
        textPaint.setColor(Color.parseColor("#E8E8E8"));
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeWidth(2f);
        strokePaint.setStyle(Paint.Style.STROKE);
        // -1 is 0xFFFFFFFF, opaque white; onDraw replaces it with theme colors before any stroke
        // is drawn.
        strokePaint.setColor(-1);
        boxRect = new RectF();
        closeRect = new RectF();
        searchRect = new RectF();
        searchHint = context.getResources().getString(R.string.search);
        searchIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.search, null);
        cancelIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_cancel, null);
        backIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_back, null);

        setOnTouchListener(new DelegatingTouchListener(this, this, 1));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A 1000×150 view gives padding 21 vertical and 50 horizontal, so boxRect spans 50..950 by
        // 21..129.
        verticalPadding = (getHeight() * 14) / 100;
        horizontalPadding = (getWidth() * 5) / 100;

        if (searchIcon != null)
            searchIcon.setColorFilter(Color.parseColor("#E8E8E8"), PorterDuff.Mode.MULTIPLY);

        if (cancelIcon != null)
            cancelIcon.setColorFilter(Color.parseColor("#E8E8E8"), PorterDuff.Mode.MULTIPLY);

        if (backIcon != null)
            backIcon.setColorFilter(Color.parseColor("#E8E8E8"), PorterDuff.Mode.MULTIPLY);

        // Also overwrites the launcher's shared currentTypeface with the default typeface.
        textPaint.setTypeface(Launcher.instance.currentTypeface = Typeface.DEFAULT);

        if (expanded) {
            boxRect.set(horizontalPadding, verticalPadding, getWidth() - horizontalPadding, getHeight() - verticalPadding);
            strokePaint.setStyle(Paint.Style.FILL);
            // The "#80" prefix adds half-transparent alpha, so getThemeColor must return six hex
            // digits without '#'; the outline that follows uses the full-opacity color.
            strokePaint.setColor(Color.parseColor("#80" + Launcher.instance.getThemeColor()));
            canvas.drawRoundRect(boxRect, boxRect.width() / 2, boxRect.width() / 2, strokePaint);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(4f);
            strokePaint.setColor(Color.parseColor("#" + Launcher.instance.getThemeColor()));
            canvas.drawRoundRect(boxRect, boxRect.width() / 2, boxRect.width() / 2, strokePaint);
            // The icon slot is 2.2 paddings wide, 110 px in the example; the icon is half the box
            // height (54 px for 108) and is centered in the slot by translating the canvas.
            searchRect.set(boxRect.left, boxRect.top, boxRect.left + horizontalPadding * 2.2f, boxRect.bottom);
            buttonSize = (int) (boxRect.height() * 0.5f);
            canvas.save();
            canvas.translate(searchRect.left + (searchRect.width() / 2) - (buttonSize / 2), DrawingSteps.addHeightDivided(searchRect, 2.0f, searchRect.top) - (buttonSize / 2));
            backIcon.setBounds(0, 0, buttonSize, buttonSize);
            backIcon.draw(canvas);
            canvas.restore();
            // Mirrors the left slot on the right edge; the cancel icon is larger, at 60% of the
            // box height.
            closeRect.set(boxRect.right - horizontalPadding * 2.2f, boxRect.top, boxRect.right, boxRect.bottom);
            buttonSize = (int) (boxRect.height() * 0.6f);
            canvas.save();
            canvas.translate(closeRect.left + (closeRect.width() / 2) - (buttonSize / 2), DrawingSteps.addHeightDivided(closeRect, 2.0f, closeRect.top) - (buttonSize / 2));
            cancelIcon.setBounds(0, 0, buttonSize, buttonSize);
            cancelIcon.draw(canvas);
            canvas.restore();
        } else {
            boxRect.set(horizontalPadding, verticalPadding, getWidth() - horizontalPadding, getHeight() - verticalPadding);
            strokePaint.setStyle(Paint.Style.FILL);
            strokePaint.setColor(Color.parseColor("#80" + Launcher.instance.getThemeColor()));
            canvas.drawRoundRect(boxRect, boxRect.width() / 2, boxRect.width() / 2, strokePaint);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(4f);
            strokePaint.setColor(Color.parseColor("#" + Launcher.instance.getThemeColor()));
            canvas.drawRoundRect(boxRect, boxRect.width() / 2, boxRect.width() / 2, strokePaint);

            searchRect.set(boxRect.left, boxRect.top, boxRect.left + horizontalPadding * 2.2f, boxRect.bottom);
            buttonSize = (int) (boxRect.height() * 0.5f);

            canvas.save();
            canvas.translate(searchRect.left + (searchRect.width() / 2) - (buttonSize / 2), DrawingSteps.addHeightDivided(searchRect, 2.0f, searchRect.top) - (buttonSize / 2));
            searchIcon.setBounds(0, 0, buttonSize, buttonSize);
            searchIcon.draw(canvas);
            canvas.restore();

            // Starts at the icon slot's right edge; the baseline is height/2 + (descent−ascent)/2
            // − descent, which centers the text's glyph box vertically.
            canvas.drawText(searchHint, searchRect.right,
                    getHeight() / 2 + ((textPaint.descent() - textPaint.ascent()) / 2) - textPaint.descent(), textPaint);
        }
    }


    public void setOnSearchBoxButtonsListener(SearchBoxButtonsListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        Log.d("TOUCH_LEARNING", "onInterceptTouchEvent, " + SearchBoxView.class.getSimpleName());
        return super.onInterceptTouchEvent(e);
    }

    /**
     * Does nothing when already collapsed. The holder views are swapped last, so the default view
     * returns after the box has collapsed.
     */
    public void closeSearchBox() {
        if (expanded) {
            searchEditText.setText("");
            expanded = false;
            removeView(searchEditText);
            WidgetUtils.hideKeyboard();
            invalidate();
            SearchBoxController controller = (SearchBoxController) listener;
            Log.d("Robin", "Search box searchBoxClose");
            SearchBoxHolder holder = controller.holder;
            holder.defaultView.setVisibility(View.VISIBLE);
            holder.searchResultsView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (expanded && searchEditText != null) {
            // Both coordinates come from the last onDraw; in the example the edit text spans x 160
            // to 900−65=835.
            searchEditText.measure((int) boxRect.width() - horizontalPadding * 3, (int) boxRect.height());
            searchEditText.layout((int) searchRect.right, (int) boxRect.top, (int) (boxRect.width() - horizontalPadding * 1.3f), (int) boxRect.bottom);
        }
    }
}
