/*
 * Static checks and launchers the wallpaper actions share. The fallback opens the same picker as
 * the chooser, so both are offered exactly when the monkey check allows changing the device.
 */
package com.mivorio.dev700274.app1034597;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * Which way the device sets a wallpaper, and the system's wallpaper picker.
 */
final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * Whether a photo goes to the system's Set-as handlers (ACTION_ATTACH_DATA) rather than being
     * streamed into WallpaperManager here: from Gingerbread on, as the screens' own check says.
     */
    static boolean useAttachDataIntent() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * The picker is offered wherever the wallpaper may be changed.
     */
    static boolean hasWallpaperChooser() {
        return !DeviceCapabilities.isWallpaperRestricted();
    }

    static boolean hasWallpaperFallback() {
        return hasWallpaperChooser();
    }

    static void openWallpaperChooser(final Activity activity) {
        // ACTION_SET_WALLPAPER lists the apps that can set a wallpaper, and the chooser shows them
        // under the app's own title.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }

    static void openWallpaperFallback(final Activity activity) {
        openWallpaperChooser(activity);
    }
}
