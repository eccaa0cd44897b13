/*
 * Builds one viewer page from its arguments bundle: it sets the title and caption, then asks
 * ImageCache for the photo. A drawable the cache returns at once is shown straight away; otherwise
 * the callback shows it once it loads. The caption's visibility is written back into the
 * arguments, so a page the pager recreates comes back in the same state. The cache is handed over
 * in newInstance and, if it is lost, created anew in onCreateView.
 */
package com.mivorio.dev700274.app1034597;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "caption_visible";

    private ImageCache imageCache;
    private TextView captionView;

    /**
     * Text and flags go into the arguments, which survive recreation; the cache is a plain field,
     * which does not.
     */
    public static PhotoViewerFragment newInstance(final String assetPath, final String title,
            final String caption, final boolean captionVisible, final ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);

        final ImageView photo = view.findViewById(R.id.photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // Passing false shows a new page's caption state without a fade.
        setCaptionVisible(args.getBoolean(ARG_CAPTION_VISIBLE), false);

        // A page restored by the pager after recreation was not handed a cache.
        if (imageCache == null) {
            imageCache = ImageCache.create(getActivity());
        }
        // A non-null return is shown at once; otherwise the callback sets the photo when loading
        // ends.
        BitmapDrawable drawable = imageCache.load(args.getString(ARG_ASSET_PATH),
                new ImageCache.LoadCallback() {
                    @Override
                    public final void onLoaded(BitmapDrawable loaded) {
                        photo.setImageDrawable(loaded);
                    }
                });
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }

        // A long-press on the photo opens the activity's context menu.
        getActivity().registerForContextMenu(photo);
        return view;
    }

    /**
     * Shows or hides the caption, fading it when animated. A hidden caption is INVISIBLE, which
     * still draws while its fade-out runs.
     */
    public void setCaptionVisible(final boolean visible, final boolean animated) {
        // The choice is stored even when there is no view, so a page whose view is built or
        // rebuilt later reads the current setting in onCreateView.
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
        // Before onCreateView has run, only the argument changes.
        if (captionView == null) {
            return;
        }
        // INVISIBLE keeps the caption's space, so the layout does not jump when captions are
        // toggled.
        captionView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (animated) {
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            // config_shortAnimTime is the platform's short animation length, in milliseconds.
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            // The fade is posted rather than started now. AnimationStarter runs it on a later turn
            // of the view's message queue and, as the tests show, skips a GONE view.
            captionView.post(new AnimationStarter(captionView, fade));
        }
    }
}
