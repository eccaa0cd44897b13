/*
 * Reads the display size from the system resources, which need no context, so code without an
 * activity can size decoded images.
 */
package com.mivorio.dev700274.app1034597;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Display sizes that need no context.
 */
final class DisplayUtils {
    private DisplayUtils() {
    }

    /**
     * The longer side of the display in pixels: a photo decoded to it fills the screen in any
     * orientation.
     */
    static int getImageSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
