/*
 * Gives every grid item the same inset on all four sides. The spacing is converted from dp to
 * pixels once, when the decoration is built.
 */
package com.mivorio.dev700274.app1034597;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Even spacing around the grid's items, given in dp.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    /**
     * For example, 5 dp at density 1.5 is 7.5 px. Halved and truncated by the cast, that is 3 px a
     * side, so neighbours end up 6 px apart.
     */
    public GridSpacingDecoration(final Context context, final float dp) {
        super();
        // Each item gets half on every side, so two neighbours are a whole spacing apart.
        halfSpacing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Edge items get the half too, so the grid's outer margin is half the gap between items.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
