/*
 * Callback a grid cell hands to ImageCache. It keeps the cell's view and the path it asked for,
 * and on load shows the drawable only if the view is still waiting for that path.
 */
package com.mivorio.dev700274.app1034597;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded thumbnail, unless the view has been bound to another photo meanwhile.
 */
final class ThumbnailLoadTask implements ImageCache.LoadCallback {
    private final ImageView view;
    private final String path;

    public ThumbnailLoadTask(final ImageView view, final String path) {
        super();
        this.view = view;
        this.path = path;
    }

    @Override
    public final void onLoaded(final BitmapDrawable drawable) {
        // The adapter tags the view with the path it is waiting for; a recycled view carries
        // another path by now.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag marks the view as no longer waiting, so a second callback for the
            // same path is ignored.
            view.setTag(null);
        }
    }
}
