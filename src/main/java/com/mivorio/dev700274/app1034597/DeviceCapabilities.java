/*
 * Answers whether the app may change the device and builds the share-app chooser.
 */
package com.mivorio.dev700274.app1034597;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;

/**
 * What the device lets the app do, and the share-app intent.
 */
public final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    /**
     * Whether changing the device, such as its wallpaper, is off limits: while a monkey drives
     * the user interface, nothing is written to the device.
     */
    public static boolean isRestricted() {
        return ActivityManager.isUserAMonkey();
    }

    /**
     * Wallpaper follows the same monkey check; WallpaperHelper offers its picker only when this is
     * false.
     */
    public static boolean isWallpaperRestricted() {
        return isRestricted();
    }

    /**
     * A chooser that shares the app's name and its store link.
     */
    public static Intent createShareIntent(final Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The app's label as the launcher shows it, loaded from its ApplicationInfo.
        String label = String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        // Appending the package name makes the shared link point to this very app's store page.
        intent.putExtra(Intent.EXTRA_TEXT, label + " https://play.google.com/store/apps/details?id="
                + activity.getPackageName());
        // Wrapping the intent in a chooser makes the system list the sharing apps every time, even
        // when the user has set a default.
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
