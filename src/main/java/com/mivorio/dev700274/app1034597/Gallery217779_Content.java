/*
 * Shows a swipeable full-screen gallery of bundled asset photos and lets the user toggle captions,
 * set a photo as wallpaper, or share it. PhotoPagerAdapter builds one PhotoViewerFragment per
 * entry of the photo_files string array, and every photo action maps a pager position to an asset
 * path through getPhotoPath. Setting wallpaper runs checkStoragePermission, then applyWallpaper,
 * which either streams the asset into WallpaperManager or copies it into Pictures, registers it
 * with MediaStore and offers it through an ACTION_ATTACH_DATA chooser. captionState is shared by
 * the adapter, the menu handlers and the page listener, and is kept across recreation in the
 * saved-instance bundle.
 */
package com.mivorio.dev700274.app1034597;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery217779_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance of this activity shares one helper; it is only consulted by
     * isAdHelperEnabled.
     */
    private static MivorioActivity.ActivityHelper adHelper = new MivorioActivity.ActivityHelper();

    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;

    private int permissionRequestCode;
    int initialIndex = -1;

    /**
     * Gates reading the index_position extra in onCreate; while true, the launching intent picks
     * the first page shown.
     */
    private boolean useIntentIndex = true;
    /**
     * Computed once per instance; when false the wallpaper menu and context items are removed and
     * both apply methods return at once.
     */
    private boolean wallpaperSupported = !DeviceCapabilities.isWallpaperRestricted();
    /**
     * While false, the share menu item is not added and createShareIntent and createShareChooser
     * return null.
     */
    private boolean shareEnabled = false;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a wallpaper stream is written so that WallpaperSetReceiver shows its success
     * toast only for wallpapers set from this screen.
     */
    private boolean wallpaperPending = false;
    /**
     * Starts as captionsEnabled and is replaced in onCreate; new fragments are created with this
     * value, so it must be current before pages are instantiated.
     */
    private boolean captionState = captionsEnabled;
    /**
     * Null until onCreate creates it; the same cache is handed to every fragment the adapter
     * builds.
     */
    private ImageCache imageCache = null;

    private Uri saveToPictures(int id, boolean sendToCallingApp) {
        String assetPath = getPhotoPath(id);
        if (assetPath == "") {
            return null;
        }

        Uri photoUri = Uri.parse(assetPath);
        if (photoUri == null) {
            return null;
        }

        String name = photoUri.getLastPathSegment();
        // The extension keeps its dot, so "sunset.jpg" gives ".jpg".
        String ext = name.substring(name.lastIndexOf("."));

        // With sendToCallingApp true the base name becomes "wallpaper" while the extension is
        // kept, so "sunset.png" is saved as "wallpaper.png"; otherwise the original name is kept.
        if (sendToCallingApp) {
            if (name == null || "".equals(name)) {
                name = "wallpaper";
                ext = ".jpg";
            } else {
                ext = name.substring(name.lastIndexOf("."));
                name = "wallpaper";
            }
        } else {
            if (name == null || "".equals(name)) {
                name = "image";
                ext = ".jpg";
            }
        }

        File picturesFolder = null;
        // Both branches end in a "Love Wallpaper" subfolder of Pictures; builds older than FROYO
        // lack getExternalStoragePublicDirectory, so the path is assembled by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            picturesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Love Wallpaper");
        } else {
            picturesFolder = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "Pictures"     + File.separator + "Love Wallpaper");
        }

        // If the folder cannot be created, opening the output file below throws, which is caught
        // and makes the method return null.
        if (!picturesFolder.exists()) {
            picturesFolder.mkdirs();
        }

        String photoUriStr = picturesFolder.getAbsolutePath();
        if (photoUriStr != null) {
            photoUriStr = uniqueFileName(photoUriStr, name, ext);
        }

        File photoFile = null;
        photoUri =  photoUriStr != null ? Uri.parse(photoUriStr) : null;
        if (photoUri != null) {
            photoFile = new File(photoUri.getPath());
        }

        if (photoFile != null) {
            AssetManager assets = getResources().getAssets();
            try {
                AssetFileDescriptor afd = assets.openFd(assetPath);
                copyAssetToFile(afd, photoFile);
                // Scanning the new file lets gallery apps and the MediaStore lookup in
                // getMediaStoreUri see it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
            } catch (IOException e) {
                e.printStackTrace();
                // A failed copy is neither scanned nor offered.
                photoUri = null;
            }
        }

        return photoUri;
    }

    /**
     * Returns the MediaStore content URI for a file: an existing row matched on the DATA column is
     * reused, otherwise a new row with that path is inserted if the file exists, and null is
     * returned when neither applies; the cursor is closed on each branch.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        String path = file.getAbsolutePath();

        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] { path }, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            if (cursor != null) {
                cursor.close();
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DATA, path);
            return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

    private static String uniqueFileName(String dir, final String name, final String ext) {
        String fileName = name + ext;
        File testFile = new File(dir, fileName);
        int i = 0;
        while (testFile.exists()) {
            i++;
            fileName = name + i + ext;
            testFile = new File(dir, fileName);
        }

        return "file://" + dir + File.separator + fileName;
    }

    /**
     * Out-of-range positions are ignored, which lets onPageScrolled pass position + 1 on the last
     * page without a check.
     */
    private void refreshFragment(int position, boolean captionState, boolean animated) {
        if (position < 0 || position >= pagerAdapter.getCount()) {
            return;
        }

        // instantiateItem returns the fragment already held for that position, or builds one
        // through getItem.
        PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
        if (fragment != null) {
            fragment.setCaptionVisible(captionState, animated);
        }
    }

    /**
     * Streams the asset into the file 8 KB at a time until read returns -1; any I/O failure is
     * rethrown to the caller after its stack trace is printed.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] buffer = new byte[8192];
            int length = 0;

            inputStream = new BufferedInputStream(afd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));

            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing in finally releases both streams even when the copy throws; closing the
            // buffered output also flushes its last bytes, so a failure there is rethrown.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * The same listener handles both buttons, so the handler must check which to tell OK from
     * Cancel.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener handler) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, handler)
                .setNegativeButton(android.R.string.cancel, handler)
                .create()
                .show();
    }

    /**
     * Copies the asset into the app's private files directory and wraps it in an ACTION_SEND
     * intent carrying a FileProvider URI; returns null while sharing is off, for a position with
     * no photo, or on any exception while copying.
     */
    private Intent createShareIntent(int position) {
        if (!shareEnabled) {
            return null;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        String assetPath = getPhotoPath(position);
        if (assetPath == "") {
            return null;
        }

        // Only the extension is kept and the name becomes the current time in milliseconds, so
        // "a.png" becomes digits followed by ".png" and repeated shares get distinct files.
        String name = assetPath.substring(assetPath.lastIndexOf("."));
        name = System.currentTimeMillis() + name;

        File shareFile = new File(getFilesDir(), name);

        try{
            InputStream stream = getAssets().open(assetPath);

            int size = 0;
            byte[] buffer = new byte[1024];

            FileOutputStream output = new FileOutputStream(shareFile);

            while ((size = stream.read(buffer, 0, 1024)) > 0) {
                output.write(buffer, 0, size);
            }

            output.close();
            stream.close();
            // The authority is the package name plus ".provider", and the read-grant flag lets the
            // receiving app open the private file through that URI.
            Uri photoUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", shareFile);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
            return shareIntent;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Wraps the share intent in a system chooser titled with share_using; passes null through when
     * the intent could not be built.
     */
    private Intent createShareChooser(int position) {
        if (!shareEnabled) {
            return null;
        }

        Intent shareIntent = createShareIntent(position);
        if (shareIntent == null) {
            return null;
        }

        String chooserTitle = getString(R.string.share_using);
        Intent shareChooser = Intent.createChooser(shareIntent, chooserTitle);
        return shareChooser;
    }

    /**
     * Maps a pager position to "Gallery217779/gallery_0/" plus the photo_files entry, so entry
     * "a.jpg" gives "Gallery217779/gallery_0/a.jpg"; returns "" for a position outside the array
     * or an empty entry.
     */
    private String getPhotoPath(int id) {
        String assetPath = "";
        Resources resources = getResources();

        String photoFiles[] = resources.getStringArray(R.array.Gallery217779_photo_files);
        if (id >= 0 && id < photoFiles.length) {
            String photoFile = photoFiles[id];
            if (!"".equals(photoFile)) {
                assetPath = "Gallery217779/gallery_0/" + photoFile;
            }
        }

        return assetPath;
    }

    private void applyWallpaper(int currentPosition) {
        if (!wallpaperSupported) {
            return;
        }

        // Builds from GINGERBREAD on, or any build where WallpaperHelper asks for it, use the
        // chooser path; only older builds reach the direct WallpaperManager write below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useAttachDataIntent()) {
            applyWallpaperViaIntent(currentPosition);
            return;
        }

        String assetPath = getPhotoPath(currentPosition);
        if (assetPath == "") {
            return;
        }

        try {
            // Set before setStream because setting the wallpaper triggers the WALLPAPER_CHANGED
            // broadcast that the receiver answers with a success toast.
            wallpaperPending = true;

            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            AssetManager assets = getResources().getAssets();
            InputStream inputStream = assets.open(assetPath);
            wallpaperManager.setStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            // Cleared on failure so a later wallpaper change made elsewhere does not produce a
            // success toast.
            wallpaperPending = false;
            Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Saves the photo to Pictures, resolves it to a MediaStore content URI, and offers it through
     * a chooser to apps that accept ACTION_ATTACH_DATA. Nothing happens if the copy fails or no
     * content URI can be resolved. If no activity handles the chooser, the WallpaperHelper fallback
     * is opened, or failing that, the asset is written directly as wallpaper.
     */
    private void applyWallpaperViaIntent(int currentPosition) {
        if (!wallpaperSupported) {
            return;
        }

        String assetPath = getPhotoPath(currentPosition);
        if (assetPath == "") {
            return;
        }

        // wallpaperSupported is always true at this point, so the copy is always named "wallpaper"
        // plus the original extension.
        Uri photoUri = saveToPictures(currentPosition, wallpaperSupported);
        if (photoUri == null) {
            return;
        }
        // The chooser is given a MediaStore content URI for the saved copy instead of its file
        // path.
        Uri shareUri = getMediaStoreUri(this, new File(photoUri.getPath()));
        if (shareUri == null) {
            return;
        }

        Intent pickIntent = new Intent(Intent.ACTION_ATTACH_DATA);
        pickIntent.setDataAndType(shareUri, "image/*");
        pickIntent.putExtra("mimeType", "image/*");
        pickIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent chooserIntent = Intent.createChooser(pickIntent, getString(R.string.set_as_chooser_title));
        // NEW_TASK lets the chosen app start in its own task.
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            startActivity(chooserIntent);
        } catch (ActivityNotFoundException e) {
            if (WallpaperHelper.hasWallpaperFallback()) {
                WallpaperHelper.openWallpaperFallback(this);
                return;
            }

            // No app takes the image, so set it as wallpaper directly
            try {
                if (assetPath != "") {
                    try {
                        // Same pending-flag handling as applyWallpaper, so a successful direct
                        // write still shows the success toast.
                        wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(assetPath);
                        WallpaperManager.getInstance(this).setStream(inputStream);
                        inputStream.close();
                    } catch (IOException ioException) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (NullPointerException npe) {
                // ignored
            }
        }
    }

    /**
     * Sets wallpaper once WRITE_EXTERNAL_STORAGE is held; without it, requests the permission,
     * first showing a rationale dialog when the system says one is due, and the request's result
     * comes back to onRequestPermissionsResult under code 2.
     */
    private void checkStoragePermission() {
        permissionRequestCode = 2;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                showConfirmDialog(message, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Only OK starts the request; Cancel leaves the wallpaper unset with no
                        // further action.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(
                                    Gallery217779_Content.this,
                                    new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                    permissionRequestCode);
                        }
                    }
                });
            } else {
                // Uses the literal 2, which matches permissionRequestCode and the case handled in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(
                        this,
                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        2);
            }
        } else {
            // Already granted, so the current page is applied at once.
            applyWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Supplies one PhotoViewerFragment per photo and keeps weak references to the live ones so
     * caption toggles can reach them without holding pages the adapter has released.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by position; an entry's referent is cleared when its page is destroyed, and
         * callers must handle a null reference or a null referent.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> reference = fragmentRefs.get(position);
            if (reference != null) {
                reference.clear();
            }
        }

        @Override
        public final int getCount() {
            Resources resources = getResources();
            return resources.getStringArray(R.array.Gallery217779_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Fragment fragment = null;
            Resources resources = getResources();

            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Gallery217779_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery217779_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Gallery217779_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    String assetPath = "Gallery217779/gallery_0/" + photoFiles[position];
                    String title = photoTitles[position];
                    String caption = photoCaptions[position];
                    fragment = PhotoViewerFragment.newInstance(assetPath, title, caption, captionState, imageCache);
                }
            }

            return fragment;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object returnValue = super.instantiateItem(container, position);
            if (returnValue != null) {
                PhotoViewerFragment photoFragment = (PhotoViewerFragment)returnValue;
                WeakReference<Fragment> reference = fragmentRefs.get(position);
                if (reference != null) {
                    reference.clear();
                }

                fragmentRefs.put(position, new WeakReference<Fragment>(photoFragment));
            }

            return returnValue;
        }
    }

    /**
     * Turns the system wallpaper-changed broadcast into a success toast, but only while a
     * wallpaper set from this screen is pending, and then clears the flag so one change gives one
     * toast.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast toast = Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
                toast.show();

                wallpaperPending = false;
            }
        }
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery217779_activity_title);
    }

    @Override
    protected final boolean isAdHelperEnabled() {
        return adHelper.isEnabled(this, "none");
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final void setupContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public final int getThemeResId() {
        int theme = super.getThemeResId();
        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }

        return theme;
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();

        LinearLayout adWrapper = findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, adWrapper, AdSettings.AdUnits.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActivity();

        // Restored state wins over the default; a bundle without the key gives true.
        captionState = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;

        imageCache = ImageCache.create(this);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the pair covers the whole activity
        // lifetime.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages, e.g. 32 px at density 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            // -1 means no index was passed, and the pager stays on its first page.
            int index = extras != null ? extras.getInt("index_position", -1) : -1;
            if (index != -1) {
                pager.setCurrentItem(index, false);
            }
        }

        LinearLayout adWrapper = findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, adWrapper, AdSettings.AdUnits.CONTENT);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Read before calling super so captionState already holds the saved value while the
            // base class restores state.
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the registration in onCreate; unregistering a receiver that was never registered
        // throws.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Stored under the same key that onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperSupported) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;

        int id = item.getItemId();
        switch (id) {
            case R.id.set_as_wallpaper:
                checkStoragePermission();
                break;
            case R.id.captions:
                captionState = !captionState;
                int currentIndex = pager.getCurrentItem();
                // Only the visible page animates its caption change.
                refreshFragment(currentIndex, captionState, true);

                // Only update fragments that already exist
                for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                    Fragment fragment = null;
                    WeakReference<Fragment> reference = pagerAdapter.fragmentRefs.get(i);
                    if (reference != null) {
                        fragment = reference.get();
                    }
                    PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                    if (i != currentIndex && photoFragment != null) {
                        photoFragment.setCaptionVisible(captionState, false);
                    }
                }
                break;
            case R.id.share:
                Intent shareIntent = createShareChooser(pager.getCurrentItem());
                startActivity(shareIntent);
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }

        return returnValue;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageSelected(int position) {
        pager.pendingSelection = null;
        refreshFragment(position, captionState, false);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        refreshFragment(position, captionState, false);
        refreshFragment(position + 1, captionState, false);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {

        switch (requestCode) {
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentIndex = pager.getCurrentItem();
        if (currentIndex == -1) {
            return super.onContextItemSelected(item);
        }

        boolean returnValue = true;

        switch (item.getGroupId()) {
            case 1:
                if (wallpaperSupported) {
                    checkStoragePermission();
                }
                break;
            case 2:
                break;
            case 3:
                if (shareEnabled) {
                    Intent shareIntent = createShareChooser(currentIndex);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;
            default:
                returnValue = super.onContextItemSelected(item);
                break;
        }

        return returnValue;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperSupported) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }
}
