package com.mivorio.dev700274.app1034597;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Allows a GridLayout manager to automatically work out the columns needed to fill a grid anywhere it's used.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * The weak reference keeps the manager from holding the RecyclerView alive. It is cleared on
     * detach, after which computeSpanCount returns its argument unchanged.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);
    protected int lastSpanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        // Initially set by the spanCount passed, but overridden below
        super(context, spanCount);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);

        recyclerViewRef = new WeakReference<>(view);
        super.setSpanCount(computeSpanCount(lastSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);

        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        // A count set here becomes the starting point for the next computation. Computed counts
        // go to super.setSpanCount and are not kept, so the scan always starts from this one.
        super.setSpanCount(spanCount);

        // Save and use this for the future
        lastSpanCount = spanCount;
    }

    protected final int computeSpanCount(int spanCount) {
        final RecyclerView recyclerView = recyclerViewRef.get();
        // Each call made while the width is still 0 registers another listener. Each listener
        // removes itself after its first layout.
        if (recyclerView ==  null) {
            return spanCount;
        }

        // Detect if we don't yet know how large it is
        if (recyclerView.getWidth() == 0) {
            // Setup a listener to check when it has its size
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new SpanCountUpdater(recyclerView));

            // Continue onwards, we'll update later when we know the size
            return spanCount;
        }

        // Work out the ideal column count
        int result = spanCount;
        Context context = recyclerView.getContext();
        if (LayoutUtils.useAutoColumns(context)) {
            int desiredItemWidth = LayoutUtils.getReferenceGridWidth(context);
            int controlWidth = recyclerView.getWidth();
            int bestNumColumns = spanCount;
            int bestColumnWidth = Integer.MAX_VALUE;

            // Try a range of column counts starting with our passed in spanCount default, then going upwards
            int previousScore = Integer.MAX_VALUE;
            // Integer division is used here, and spanCount must be above 0. Example: reference
            // width 600 and spanCount 2 give a target of 300. In a control 1000 wide, 2 columns
            // are 500 wide (score 200), 3 columns are 333 (score 33) and 4 columns are 250 (score
            // 50). The score rises at 4, so the scan stops and 3 is chosen.
            desiredItemWidth /= spanCount;
            // At most nine counts are tried, from spanCount up to spanCount+8.
            for (int c = 0; c < 9; c++) {
                // How wide images will be with the columns
                int columnWidth = controlWidth / (spanCount + c);

                // The score is how far away that width is from our desired dimension
                int score = Math.abs(columnWidth - desiredItemWidth);

                // Let's go with the lowest score
                if (score < bestColumnWidth) {
                    // Use these figures
                    bestNumColumns = spanCount + c;
                    // bestColumnWidth holds the lowest score so far, not a width.
                    bestColumnWidth = score;
                } else if (score > previousScore) {
                    // We've found the peak, stop scanning
                    break;
                }

                // Score is now the last one
                previousScore = score;
            }

            // This is what we want to use
            result = bestNumColumns;
        }

        return result;
    }

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            // Stop listening for events
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                // Before API 16, only the older removal method name exists.
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // Now we know the size, fix the column count
            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(lastSpanCount));
        }
    }
}
