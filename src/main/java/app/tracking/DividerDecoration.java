/*
 * Draws a horizontal divider drawable under each visible RecyclerView row except the last. The
 * divider spans the parent's padded width but starts 96dp in from its left edge. The drawable is
 * loaded once in the constructor and given new bounds for every row on each draw pass.
 */
package app.tracking;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import res.DrawableIds;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private Context context;
    private Drawable divider;

    public DividerDecoration(Context context) {
        this.context = context;
        divider = context.getResources().getDrawable(DrawableIds.divider);
    }

    /**
     * Converts dp to pixels using the screen's horizontal physical dpi over DENSITY_DEFAULT (160);
     * for example, an xdpi of 320 turns 96dp into 192px.
     */
    private int dpToPx(int dp)
    {
        Resources r = context.getResources();
        return Math.round(dp * (r.getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        // No divider after the last child
        for (int i = 0; i < childCount-1; i++)
        {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider starts just below the row's bottom margin and is as tall as the
            // drawable's intrinsic height.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            // Divider is inset 96dp from the left edge
            divider.setBounds(left + dpToPx(96), top, right, bottom);
            divider.draw(c);
        }
    }
}
