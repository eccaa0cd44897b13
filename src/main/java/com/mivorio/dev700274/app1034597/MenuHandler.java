/*
 * Handles the options menu items every screen shares; MivorioActivity asks it before the
 * platform's own handler.
 */
package com.mivorio.dev700274.app1034597;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Handles the menu items that every screen shares.
 */
public final class MenuHandler {
    private MenuHandler() {
    }

    /**
     * Up finishes the screen. Returns whether the item was handled.
     */
    public static boolean handleItemSelected(final Activity activity, final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        // Returning false lets the caller pass the item on to its own handling or to the
        // framework.
        return false;
    }
}
