/*
 * Reads the grid's column settings from resources, so resource qualifiers can vary them by screen
 * size or orientation.
 */
package com.mivorio.dev700274.app1034597;

import android.content.Context;

/**
 * Grid layout settings from the app's resources.
 */
public final class LayoutUtils {
    private LayoutUtils() {
    }

    public static boolean useAutoColumns(final Context context) {
        return context.getResources().getBoolean(R.bool.use_auto_columns);
    }

    /**
     * The width in pixels that a grid row of items is measured against.
     */
    public static int getReferenceGridWidth(final Context context) {
        // getDimensionPixelSize converts the dimension to whole pixels for this display.
        return context.getResources().getDimensionPixelSize(R.dimen.reference_grid_width);
    }
}
