/*
 * Helpers shared by the gallery and viewer tests. idleUntil polls a condition while pumping the
 * main looper. check registers MediaRows as the media store before it runs the caller's menu
 * steps, then answers the permission request, first denied, then granted. It then runs the steps
 * again with the permission already held and checks the second saved file and chooser. MediaRows
 * keeps the inserted paths in order, so a path's list index plus one is the row id that both
 * insert and query report.
 */
package com.mivorio.dev700274.app1034597;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

/** What the index and viewer tests share: waiting for image loads, and the Set-as-wallpaper flow. */
final class WallpaperFlow {
    private WallpaperFlow() {
    }

    /** Runs the main looper until done, while ImageCache's loader thread works. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 250 passes of 20 ms, about five seconds; each pass runs whatever the loader thread
        // has posted to the main looper.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A condition still false after the last pass fails the test here rather than going
        // unnoticed.
        assertTrue(done.getAsBoolean());
    }

    /**
     * choose picks Set as wallpaper for the photo at position: denied, nothing happens; granted,
     * the photo is saved as wallpaper.jpg, then wallpaper1.jpg, and the Set-as chooser starts.
     */
    static void check(Activity activity, int position, Runnable choose) throws Exception {
        // This must come before choose runs, so that the activity's media store lookups and
        // inserts reach MediaRows.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaRows());
        ShadowActivity shadow = shadowOf(activity);
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Love Wallpaper");
        String asset = "Gallery217779/gallery_0/"
                + activity.getResources().getStringArray(R.array.Gallery217779_photo_files)[position];
        // The saved file's length is compared against the asset's length to show the whole photo
        // was copied.
        long size = activity.getAssets().openFd(asset).getLength();

        choose.run();
        // The first run has no permission yet, so a storage request with code 2 is expected
        // instead of a save.
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);
        assertEquals(permissions[0], shadow.getLastRequestedPermission().requestedPermissions[0]);
        // Clearing first makes the null check below prove the denied result started nothing.
        shadow.clearNextStartedActivities();
        activity.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadow.getNextStartedActivity());
        assertFalse(new File(folder, "wallpaper.jpg").exists());

        activity.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(size, new File(folder, "wallpaper.jpg").length());
        assertSetAsChooser(shadow.getNextStartedActivity());

        // With the permission granted at application level, the second choose saves at once;
        // because wallpaper.jpg already exists, the next name expected is wallpaper1.jpg.
        shadowOf(activity.getApplication()).grantPermissions(permissions);
        choose.run();
        assertEquals(size, new File(folder, "wallpaper1.jpg").length());
        assertSetAsChooser(shadow.getNextStartedActivity());
    }

    private static void assertSetAsChooser(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual attach-data intent as its extra.
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
    }

    /**
     * The device's media store as an app that targets SDK 28 sees it: rows found and added by
     * file path (Robolectric's own media store refuses paths).
     */
    static final class MediaRows extends ContentProvider {
        /**
         * Paths in insertion order; a path's index plus one serves as its row id.
         */
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID});
            // The first selection argument is treated as the file path; a known path gives one row
            // whose id matches the id insert returned for it.
            if (paths.contains(args[0])) {
                cursor.addRow(new Object[] {paths.indexOf(args[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // After the add, size equals the new index plus one, matching the id query reports for
            // this path.
            return Uri.withAppendedPath(uri, String.valueOf(paths.size()));
        }

        /**
         * Only query and insert keep state; the remaining operations return fixed values.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
