/*
 * Shows a grid of bundled asset images and lets the user open one full-screen or set it as
 * wallpaper. Item size is worked out from the display in onCreate and handed to PhotoAdapter,
 * which loads each thumbnail through ImageCache. A tap passes the adapter position to
 * onPhotoClick. A long-press opens a context menu whose item id carries that position into
 * onContextItemSelected, then through the storage-permission request, pendingPosition and
 * applyWallpaper. wallpaperPending is shared between the wallpaper code and
 * WallpaperChangeReceiver: it is set before a wallpaper change is attempted, so the receiver's
 * success toast appears only for changes this screen started.
 */
package com.mivorio.dev700274.app1034597;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photo index screen showing the gallery images as a grid of thumbnails,
 * with context menu actions to set an image as wallpaper or share it.
 */
public class Gallery217779 extends MivorioActivity implements PhotoClickListener {
    
    /**
     * Shared by every instance of this activity; used only to decide whether an ad may be shown.
     */
    private static MivorioActivity.ActivityHelper helper = new MivorioActivity.ActivityHelper();
    
	/**
	 * Holds one grid item per string in the index-files array. Position n shows the thumbnail for
	 * entry n of that array, and onPhotoClick and onContextItemSelected treat the same n as an
	 * index into the full photo-files array.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
		
		private ImageCache loader = null;
		private final LayoutInflater inflater;
		String [] files;
		int filesArrayRes = R.array.Gallery217779_photo_index_files;
		Resources resources;
   	 	private PhotoClickListener clickListener;
   	 	private int itemSize;
		
		public PhotoAdapter(Context context, int itemSize, PhotoClickListener listener) {	        
	        inflater = LayoutInflater.from(context);
				loader = ImageCache.create(context);
			resources = context.getResources();
	        files = resources.getStringArray(filesArrayRes);
	        this.itemSize = itemSize;
	        clickListener = listener;
	    }
			
		@Override
		public final PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View entryView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);
		    return new PhotoViewHolder(entryView, itemSize, clickListener);
		}

		@Override
		public final void onBindViewHolder(PhotoViewHolder holder, int position) {
		    if (holder != null && holder.thumbnail != null) {
		    	// Uses the same asset folder prefix as getPhotoPath, so thumbnail and full image
		    	// entries resolve under one directory.
		    	String path = "Gallery217779/gallery_0/" + files[position];
		    	ThumbnailLoadTask task =
		    			new ThumbnailLoadTask(holder.thumbnail,
		    					path);
		    	// The tag records the path this view is waiting for. When the cache already holds
		    	// the drawable, it is shown at once and the tag is cleared, because nothing is
		    	// pending for this view.
		    	holder.thumbnail.setTag(path);
				BitmapDrawable bm = loader.load(path, task);
				if (bm != null) {
					holder.thumbnail.setImageDrawable(bm);
					holder.thumbnail.setTag(null);
				}
		    }
		}
				
		@Override
		public final int getItemCount() {
			return files.length;
		}
		
		/**
		 * Makes each thumbnail a square of the size computed in onCreate and routes taps and
		 * long-presses back to the activity.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder
						    		     implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			 ImageView thumbnail = null;
			 private PhotoClickListener clickListener;
			
			public PhotoViewHolder(View view, int size, PhotoClickListener listener) {
				super(view);
				clickListener = listener;
				view.setOnClickListener(this);
				// A context menu is attached only when at least one of its actions can be offered,
				// so a long-press on a device with neither does nothing.
				if (wallpaperSupported || shareEnabled)
					view.setOnCreateContextMenuListener(this);
				
				thumbnail = view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// The thumbnail's parent layout is expected to be a LinearLayout, since these
					// params replace the view's own; both sides are set to size, making it square.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
					thumbnail.setLayoutParams(params);
				}
			}
			
			@Override
			public final void onClick(View view) {
				if (clickListener != null) {
					// getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the item is
					// being removed or rebound; the value is passed through unchanged.
					int pos = this.getAdapterPosition();
					clickListener.onPhotoClick(pos);
				}
			}
			
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
				// The group id of each menu entry carries the action and the item id carries this
				// adapter position; onContextItemSelected reads both back.
				int index = this.getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperSupported)
					menu.add(CONTEXT_MENU_WALLPAPER, index, 0, R.string.photo_context_menu_wallpaper);
				if (shareEnabled)
					menu.add(CONTEXT_MENU_SHARE, index, 0, R.string.photo_context_menu_share);
			}
		}

	}
	
	/**
	 * Inner, non-static class, so it can read and clear the activity's wallpaperPending flag.
	 * Clearing the flag after the toast keeps later wallpaper changes made by other apps from
	 * showing it.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending) {
				Toast toast = Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
				toast.show();
				wallpaperPending = false;
			}
		}
	}
	
   	@Override
   	public final void onPhotoClick(int position)
   	{
				try {
          // The full-screen activity is looked up by name; if the class is not found, the
          // exception is swallowed and the tap has no effect.
          Class<?> contentAct = Class.forName("com.mivorio.dev700274.app1034597.Gallery217779_Content");
          Intent intent = new Intent(this, contentAct);
          // CLEAR_TOP reuses an existing instance of the content activity in this task instead of
          // stacking a second one.
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          // The content activity reads this extra to know which photo to show first.
          intent.putExtra("index_position", position);
          Navigator.open(this, intent);
				} catch (ClassNotFoundException e) {
				}
	}
	
    @Override
    protected final boolean isDrawerEnabled()
    {
        return false;
    }
		
    @Override
    public final String[] getActivityClasses()
    {
	    return getResources().getStringArray(R.array.activity_000_classes);
    }
    
    @Override
    protected final String getScreenName()
    {
    		return "Photo Index";
    }
    
    @Override
    protected final String getScreenTitle()
    {
        return getString(R.string.Gallery217779_activity_title);
    }

    @Override
    protected final boolean shouldShowAd() {
        // Ad visibility is delegated to the shared helper with the placement key "none".
        return helper.canShowAd(this, "none");
    }
    
    @Override
    protected final void setupContentView()
    {
        setContentView(R.layout.photo_index_main);
    }
    
    @Override
    public final void loadAds()
    {
        super.loadAds();

        // Same ad container and loader call as at the end of onCreate.
        LinearLayout ll = this.findViewById(R.id.contentAdLayout);
        AdLoader.show(this, ll);
    }
    
    /**
     * Context menu group ids. onContextItemSelected also accepts group 2, which is marked handled
     * without any action.
     */
    static final private int CONTEXT_MENU_WALLPAPER = 1;
    static final private int CONTEXT_MENU_SHARE = 3;
    
    
	protected RecyclerView recycler;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;
    
	private Uri saveToPictures(int position, boolean wallpaper)
	{
		Uri targetUri = null;
		String asset = getPhotoPath(position);
		if (asset != "") {
			Uri uri = Uri.parse(asset);
      
			if (uri != null) {
				String lastSegment = uri.getLastPathSegment();
				String filename = lastSegment;
				String ext = lastSegment.substring(lastSegment.lastIndexOf('.'));				
				if (wallpaper) {
					if (lastSegment != null && !"".equals(lastSegment)) {
						filename = "wallpaper";
						ext = lastSegment.substring(lastSegment.lastIndexOf('.'));
					}
					else {
						filename = "wallpaper";
						ext = ".jpg";
					}					
				}
				else {
					if (lastSegment == null || "".equals(lastSegment)) {
						filename = "image";
						ext = ".jpg";
					}
				}
				
				File path = null;
				// Before Froyo there is no public-directory API, so the Pictures folder is built
				// by hand under external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					File.separator + "Love Wallpaper");
			    }
			    else {
			    	path = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Love Wallpaper");
			    }
				if (!path.exists()) {
					path.mkdirs();
				}
			        
		        	String targetPath = path.getAbsolutePath();
		        	if (targetPath != null)
		        		targetPath = uniqueFileName(targetPath, filename, ext);
		        	
		        	File target = null;
		        	if (targetPath != null) {
		        		targetUri = Uri.parse(targetPath);
		        		if (targetUri != null)
		        			target = new File(targetUri.getPath());
		        	}
		        	
		        	if (target != null) {
		        		try {
										// openFd throws an IOException for an asset stored
										// compressed in the package; that lands in the catch below
										// and the method returns null.
										AssetFileDescriptor afd = getResources().getAssets().openFd(asset);

							copyAssetToFile(afd, target);
							
						   // Tell the media scanner about the new file so that it is
						   // immediately available to the user.
							
						    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri);
						    sendBroadcast(scanIntent);
						} catch (IOException e) {
							e.printStackTrace();
							// A failed copy is neither scanned nor offered.
							targetUri = null;
						}	        		
		        	}
			}
		}	
		
		return targetUri;
	}
	
	/**
	 * Resolves a file on external storage to a MediaStore content Uri. It first looks for an
	 * images row whose DATA column equals the absolute path and builds the Uri from that row's id.
	 * Otherwise, if the file exists, it inserts a new row holding only the path and returns the
	 * inserted Uri. It returns null when the file is missing. The cursor is closed on each of the
	 * three branches.
	 */
	private static Uri getMediaStoreUri(Context context, File f) {
	    String filepath = f.getAbsolutePath();
	    Cursor c = context.getContentResolver().query(
	            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
	                MediaStore.Images.Media._ID
	            }, MediaStore.Images.Media.DATA + "=? ", new String[] {
	                filepath
	            }, null);
	    if (c != null && c.moveToFirst()) {
	        int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
	        c.close();
	        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	                String.valueOf(id));
	    }
	    else if (f.exists()) {
	        if (c != null)
	        	c.close();
	        ContentValues values = new ContentValues();
	        values.put(MediaStore.Images.Media.DATA, filepath);
	        return context.getContentResolver().insert(
	                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	    }
	    else {
	        if (c != null)
	        	c.close();
	        return null;
	    }
	}
	
	private static String uniqueFileName(String basePath, String filename, String extension) {
		
		String outname = filename + extension; 
		File file = new File(basePath, outname);  
	    int counter = 0;
	    
	    while(file.exists()) {  
	        counter++;  
	        outname = filename + counter + extension;
	        file = new File(basePath, outname);  
	    }
	    
	    String uri = "file://" + basePath + File.separator + outname;
	    
	    return uri;
	}

	
	/**
	 * Streams the asset into target in 8 KB chunks. Both streams are closed in finally, and any
	 * IOException is printed and rethrown so saveToPictures can treat the copy as failed.
	 */
	private static void copyAssetToFile(AssetFileDescriptor src,
			File target) throws IOException {
			InputStream is = null;
			OutputStream os = null;
			try {
				byte [] buf = new byte[8192];
				is = new BufferedInputStream(src.createInputStream());
				os = new BufferedOutputStream(new FileOutputStream(target));
				int readCount = 0;
				while((readCount = is.read(buf)) != -1) {
					os.write(buf, 0, readCount);
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}finally {
				try {
					if(is != null)
						is.close();
					if(os != null)
						os.close();
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				}
			}
		}
	
	/**
	 * Evaluated once when the class loads; it gates the wallpaper menu entry, applyWallpaper and
	 * applyWallpaperViaIntent.
	 */
	private static boolean wallpaperSupported = !DeviceCapabilities.isRestricted();
	private static boolean shareEnabled = false;
	
	/**
	 * Looks up the full-size photo entry for position. It returns an empty string when the entry
	 * is blank, and callers check for that before opening any asset.
	 */
	private String getPhotoPath(int position)
	{
		String [] indexFiles =
    			getResources().getStringArray(R.array.Gallery217779_photo_files);    		
    	if (!"".equals(indexFiles[position]))
    		return "Gallery217779/gallery_0/" + indexFiles[position];
    	else
    		return "";
	}
	
	/**
	 * On Gingerbread and later, or when WallpaperHelper asks for the intent route, the image is
	 * handed to another app via ATTACH_DATA. Otherwise the asset stream is given straight to
	 * WallpaperManager. The pending flag is raised before the call and lowered on failure, so the
	 * receiver toasts only on success.
	 */
	private void applyWallpaper(int position)
	{
		if (!wallpaperSupported)
			return;

	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useAttachDataIntent()) {
	    	applyWallpaperViaIntent(position);
	    }
	    else {
	    	String asset = getPhotoPath(position);
	    	if (asset != "") {
	    		try
	    		{
	    			wallpaperPending = true;
	    			InputStream is = getResources().getAssets().open(asset);
	    			WallpaperManager mgr = WallpaperManager.getInstance(this);
	    			mgr.setStream(is);
	    			is.close();
	    		}
	    		catch (IOException ioe) {
	    			wallpaperPending = false;
	    			Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
	    			toast.show();
	    		}
	    	}
	    }
	}
	
	private void applyWallpaperViaIntent(int position)
	{
		if (!wallpaperSupported)
			return;

		String asset = getPhotoPath(position);
		if (asset == "")
			return;
		
    	// wallpaperSupported is always true here because of the early return above, so the copy is
    	// named "wallpaper".
    	Uri uri = saveToPictures(position, wallpaperSupported);
    	if (uri == null)
    		return;
    	File file = new File(uri.getPath());
    	
	    // The ATTACH_DATA intent is sent with a MediaStore content Uri rather than the file Uri;
	    // if none can be obtained, nothing further happens.
	    Uri uriMedia = getMediaStoreUri(this, file);
    	
    	if (uriMedia != null) {
		    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);    
		    intent.setDataAndType(uriMedia, "image/*");    
		    intent.putExtra("mimeType", "image/*");    
		    // Lets the app picked in the chooser read and write the shared content Uri.
		    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			    
		    Intent chooserIntent = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));	    	
    		// NEW_TASK lets the chooser start from this context without being tied to this
    		// activity's task.
    		chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		try
    		{
    			startActivity(chooserIntent);
    		}
    		catch (ActivityNotFoundException e) {
    			// No activity can handle the chooser intent, so fall back
    			// to the wallpaper chooser or to setting the wallpaper directly.
    			boolean handled = false;
    			if (WallpaperHelper.hasWallpaperChooser())
    			{
    				WallpaperHelper.openWallpaperChooser(this);
    				handled = true;
    			}
    			
    			if (!handled)
    			try
    			{
    				if (asset != "") {
    					// Raised before setStream so the WALLPAPER_CHANGED broadcast that follows
    					// is recognised as ours.
    					wallpaperPending = true;
    					InputStream is = getResources().getAssets().open(asset);						
    					WallpaperManager mgr = WallpaperManager.getInstance(this);
    					mgr.setStream(is);
    					is.close();
    				}
    			}
    			catch (IOException ioe) {
    				wallpaperPending = false;
    				Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
    				toast.show();
    			}
    			catch (NullPointerException npe) {
    			}
    		}
    	}
	}
	
	/**
	 * Remembers the photo across the asynchronous permission request; onRequestPermissionsResult
	 * reads it back.
	 */
	private int pendingPosition;
	int permissionRequestCode;
	
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	boolean handled = false;
    	// The item id holds the adapter position stored in onCreateContextMenu; -1 (NO_POSITION)
    	// is skipped and passed on to the superclass.
    	int position = item.getItemId();
    	if (position != -1) {
    		switch (item.getGroupId()) {
    			case CONTEXT_MENU_WALLPAPER:
    				
    				if (wallpaperSupported) {
    					// Request code 2 must match the case handled in
    					// onRequestPermissionsResult, and also the literal 2 used in the branch
    					// below.
    					permissionRequestCode = 2;
    					pendingPosition = position;
    					// Perform runtime permission check
    					if (ContextCompat.checkSelfPermission(this,
    	            			Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
    	        	        // Should we show an explanation?
    	        	        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
    	        	                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {    	        	            
    	        	            // Show an explanation to the user *asynchronously* -- don't block
    	        	            // this thread waiting for the user's response! After the user
    	        	            // sees the explanation, try again to request the permission.
    	        	        	
    	        	        	String message = getString(R.string.file_save_permission_request);
    	        	        	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
    								@Override
    								public final void onClick(DialogInterface dialog, int which) {
    									// Both dialog buttons share this listener; only OK
    									// triggers the permission request, so Cancel just
    									// dismisses the dialog.
    									if (which == DialogInterface.BUTTON_POSITIVE) {
	    									ActivityCompat.requestPermissions(Gallery217779.this,
	    	        	                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
	    	        	                            permissionRequestCode);
    									}
    								}
    	        	        	};
    	        	        	
    	        	        	new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    	        	                
    	        	        } else {
    	        	            // No explanation needed, we can request the permission.
    	        	            ActivityCompat.requestPermissions(this,
    	        	                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
    	        	                    2);
    	        	        }
    	        	    } else {    	        	    	
	    					// Permission already held, so the wallpaper is applied at once without
	    					// going through onRequestPermissionsResult.
	    					applyWallpaper(position);
    	        	    }
    				}
    				// Marked handled even when wallpaper is unsupported, so the superclass never
    				// sees this group.
    				handled = true;
    			break;

    			case 2:
    				handled = true;
    			break;
    				
    			case CONTEXT_MENU_SHARE:
					Intent intent = null;
					if (shareEnabled) {
						Intent shareIntent = new Intent(Intent.ACTION_SEND); 
						shareIntent.setType("image/jpeg");
						
				    	String res = getPhotoPath(position);
				    	if (res != "")
				    	{
				    		String resPath = "content://com.mivorio.dev700274.app1034597.provider.FileAssetProvider/" + res;
				    		Uri imageUri = Uri.parse(resPath);
				    		shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
				    		intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
				    	}
					}
					
					if (intent != null)
						startActivity(intent);
					handled = true;
    		}
    	}
        
        // Items from other groups, or with position -1, go to the superclass.
        if (!handled)
        	handled = super.onContextItemSelected(item);
        return handled;
    }
    
    
    @Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                	// Uses the position stored before the request; an empty result array
                	// (cancelled request) or a denial does nothing.
                	applyWallpaper(pendingPosition);
                }
                return;
            }
        default:
        	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
	
    
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private int itemWidth = 0;
	private int spanCount = 0;
	/**
	 * 1 selects the grid layout in onCreate; 0 or any other value gives a single-column list.
	 */
	private int layoutType = 1;
	private boolean wallpaperPending = false;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(wallpaperReceiver, filter);
		
		// -1 means no index has been restored yet, so the saved one is read from preferences.
		if (initialIndex == -1)
			initialIndex = PhotoIndexPrefs.getSavedIndex(this);
			
        setupViews();
        
        recycler = findViewById(R.id.recycler);

		if (recycler != null) {
			// Determine grid entry size

			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// The item size starts at one third of the shorter screen side, and the column count
			// is rounded up to fill the width. Example, 1000x1920: min(333, 640) = 333; 1000/333 =
			// 3, but 1000/333.0 ≈ 3.003, so spanCount becomes 4 and itemWidth becomes 1000/4 =
			// 250. For 1080x1920, 360 divides evenly, giving 3 columns of 360.
			itemWidth = Math.min(display.getWidth() / 3,
										   display.getHeight() / 3);
			spanCount = display.getWidth() / itemWidth;

			if (spanCount < (double) display.getWidth() / itemWidth) {
				// Round number columns up to next integer
				spanCount += 1;
			}

			itemWidth = display.getWidth() / spanCount;

			// Set layout manager based on layoutType
			switch (layoutType) {
				case 0:
					layoutManager = new
							LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new
							GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager = new
							LinearLayoutManager(this);
					break;
			}

			recycler.setHasFixedSize(true);
			recycler.setLayoutManager(layoutManager);

			adapter = new PhotoAdapter(this, itemWidth, this);

			if (layoutType == 1)
			{
				// Spacing is added only to the grid; the list layouts get none.
				recycler.addItemDecoration(new GridSpacingDecoration(this,
						4.0f));
			}

			recycler.setAdapter(adapter);
       }

       LinearLayout ll = this.findViewById(R.id.contentAdLayout);
       AdLoader.show(this, ll);
    }

	/**
	 * Created with the instance, before onCreate runs, so it already exists when registered there.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	
		unregisterReceiver(wallpaperReceiver);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    }
		
    private int initialIndex = -1;
    private int lastIndex = -1;
}
