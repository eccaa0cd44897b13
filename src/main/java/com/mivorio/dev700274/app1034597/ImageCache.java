package com.mivorio.dev700274.app1034597;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Caches images loaded in the background from the app's assets.
 * 
 */
public class ImageCache {
	private final Handler handler;
	final BitmapCache cache; // accessed from load task
	private final ArrayList<LoadRequest> pending;
	private final LoadTask loadTask = new LoadTask();
	private WeakReference<Context> contextRef = null;
	private Thread thread = new Thread(loadTask);

	/**
	 * Callback interface.
	 * 
	 */
	public interface LoadCallback {
		/**
		 * Called when an image has been loaded. It is posted to the thread
		 * that created the cache.
		 * 
		 * @param drawable
		 *            the drawable that is loaded
		 */
		void onLoaded(BitmapDrawable drawable);
	}

	/**
	 * A pending load request.
	 * 
	 */
	final class LoadRequest {
		final String url;
		final LoadCallback callback;

		/**
		 * Construct a load request with url and callback.
		 */
		public LoadRequest(final String url, final LoadCallback callback) {
			super();
			this.url = url;
			this.callback = callback;
		}
	}

	/**
	 * A bitmap cache that is used to store bitmaps based on their url.
	 * 
	 */
	protected interface BitmapCache {
		/**
		 * Get a bitmap.
		 * 
		 * @param url
		 *            the url of the image
		 * @return the bitmap
		 */
		Bitmap get(String url);

		/**
		 * Put a bitmap.
		 * 
		 * @param url
		 *            the url of the image
		 * @param b
		 *            the image
		 */
		void put(String url, Bitmap b);

		/**
		 * Whether cache contains an image for specified url.
		 * 
		 * @param url
		 *            the url
		 * @return whether an entry exists for the url
		 */
		boolean contains(String url);
	}

	/**
	 * Simple memory cache holding images through soft references. The loader thread puts while
	 * the caller's thread looks up, so each access holds the cache's lock.
	 * 
	 */
	protected static final class MemoryBitmapCache implements BitmapCache {
		private final HashMap<String, SoftReference<Bitmap>> entries;

		/**
		 * Create cache.
		 */
		public MemoryBitmapCache() {
			super();
			entries = new HashMap<String, SoftReference<Bitmap>>();
		}

		@Override
		public final synchronized Bitmap get(final String url) {
			// Returns null once the soft reference is cleared; the map entry itself stays.
			return entries.get(url).get();
		}

		@Override
		public final synchronized void put(final String url, final Bitmap b) {
			entries.put(url, new SoftReference<Bitmap>(b));
		}

		@Override
		public final synchronized boolean contains(final String url) {
			return entries.containsKey(url);
		}
	}

	/**
	 * A runnable that loads images and posts the results to the callbacks.
	 * 
	 */
	final class LoadTask implements Runnable {
		@Override
		public final void run() {
			// Only one LoadTask exists, so this lock stops two threads from draining the list at
			// once.
			synchronized (this) {
				while (true) {
					// Requests are taken in arrival order, and the size is rechecked each pass, so
					// requests added while loading are handled in the same run.
					final ImageCache.LoadRequest request;
					synchronized (pending) {
						// Leaving puts a new thread in place, so that a request added from now on
						// starts it instead of waiting on this finishing one.
						if (pending.size() == 0) {
							thread = new Thread(loadTask);
							return;
						}
						request = pending.remove(0);
					}
					if (request == null) {
						return;
					}
					// Both checks are needed because an entry can remain after its bitmap was
					// reclaimed.
					if (cache.contains(request.url) && cache.get(request.url) != null) {
						handler.post(new Runnable() {
							@Override
							public final void run() {
								if (request.callback != null) {
									// Read again on the handler thread; if the bitmap was
									// reclaimed meanwhile, the callback is not called.
									final Bitmap mapped = cache.get(request.url);
									if (mapped != null) {
										request.callback.onLoaded(new BitmapDrawable(mapped));
									}
								}
							}
						});
					} else {
						// The context is held weakly; if it is gone, the request is dropped with
						// no callback.
						Context context = null;
						if (contextRef != null) {
							context = contextRef.get();
						}
						if (context != null) {
							try {
								final InputStream inputStream = context.getResources()
										.getAssets().open(request.url);
								try {
									// Bounds are set only while the decoder has none, and only
									// from a positive size.
									if (!BitmapDecoder.hasSize()) {
										int newBitmapSize = DisplayUtils.getImageSize();
										// a positive size is used for both bounds
										if (newBitmapSize > 0) {
											BitmapDecoder.maxHeight = newBitmapSize;
											BitmapDecoder.maxWidth = newBitmapSize;
										}
									}
									// read bitmap
									final Bitmap image = BitmapDecoder.decode(inputStream,
											BitmapDecoder.getWidth(), BitmapDecoder.getHeight());
									if (image != null) {
										cache.put(request.url, image);
										final BitmapDrawable mapped = new BitmapDrawable(
												context.getResources(), image);
										// Callbacks run on the thread that created the cache,
										// through its handler.
										handler.post(new Runnable() {
											@Override
											public final void run() {
												if (request.callback != null) {
													request.callback.onLoaded(mapped);
												}
											}
										});
									}
								} finally {
									// Closed even if decoding throws; an IOException drops the
									// request silently.
									inputStream.close();
								}
							} catch (IOException e) {
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Factory helper to create cache.
	 * 
	 * @return the new cache
	 */
	public static ImageCache create(final Context context) {
		return new ImageCache(new MemoryBitmapCache(), context);
	}

	/**
	 * Private constructor.
	 * 
	 * @param cache
	 *            the bitmap cache
	 */
	private ImageCache(final BitmapCache cache, final Context context) {
		super();
		// The no-argument Handler binds to the current thread's Looper, so the cache must be
		// created on a thread that has one.
		handler = new Handler();
		this.cache = cache;
		pending = new ArrayList<LoadRequest>();
		contextRef = new WeakReference<Context>(context);
	}

	/**
	 * Load an image from the cache or the app's assets. If it's not cached,
	 * loading is scheduled and the callback gets the image later.
	 * 
	 * @param url
	 *            the url of the image
	 * @param callback
	 *            the callback
	 * @return drawable if already loaded, otherwise null and the drawable is
	 *         passed to the callback once it has been loaded
	 */
	public final BitmapDrawable load(final String url, final LoadCallback callback) {
		// A reclaimed bitmap counts as a miss and is loaded again.
		if (cache.contains(url)) {
			final Bitmap cachedBitmap = cache.get(url);
			if (cachedBitmap != null) {
				return new BitmapDrawable(cachedBitmap);
			}
		}
		// new request
		final ImageCache.LoadRequest request = new ImageCache.LoadRequest(url,
				callback);
		synchronized (pending) {
			pending.add(request);
			// A Thread cannot be started twice, so a finished one is replaced; a running one keeps
			// draining the list.
			if (thread.getState() == Thread.State.NEW) {
				// start the thread
				thread.start();
			} else if (thread.getState() == Thread.State.TERMINATED) {
				// restart the thread
				thread = new Thread(loadTask);
				thread.start();
			} else {
				// let thread continue its loading
			}
		}
		// Null means the drawable reaches the callback later, and only if loading succeeds.
		return null;
	}
}
