/*
 * A RecyclerView that drops its adapter on detach, so this view no longer references the adapter.
 */
package com.mivorio.dev700274.app1034597;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A subclass that removes its adapter when it is detached from the window.
 */
public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }
    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public void onDetachedFromWindow(){
        super.onDetachedFromWindow();
        // Passing true asks RecyclerView to remove and recycle the current item views while
        // swapping in no adapter.
        swapAdapter(null, true);
    }
}
