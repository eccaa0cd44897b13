/*
 * ViewPager for the photo viewer that only adds a package-visible pendingSelection. A null Integer
 * means no page is waiting, which a plain int could not express.
 */
package com.mivorio.dev700274.app1034597;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * A page waiting to be selected; cleared once a page is selected.
     */
    Integer pendingSelection;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
