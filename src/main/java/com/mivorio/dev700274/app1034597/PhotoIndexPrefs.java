/*
 * Reads the index's saved position from the default shared preferences, giving 0, the first photo,
 * when nothing has been saved yet.
 */
package com.mivorio.dev700274.app1034597;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The photo index's saved position.
 */
public final class PhotoIndexPrefs {
    private static final String SAVED_INDEX = "saved_index";

    private PhotoIndexPrefs() {
    }

    public static int getSavedIndex(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(SAVED_INDEX, 0);
    }
}
