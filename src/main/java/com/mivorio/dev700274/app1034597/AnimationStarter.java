package com.mivorio.dev700274.app1034597;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

/**
 * This starts an animation on a weak reference on a view. Nothing is started
 * if the view is gone or no longer referenced.
 * 
 */
final class AnimationStarter implements Runnable {
	private final WeakReference<View> viewRef;
	private final Animation animation;

	/**
	 * Construct starter.
	 * 
	 * @param view
	 *            this is the view that we start the animation on
	 * @param animation
	 *            this is the animation that will be started
	 */
	public AnimationStarter(final View view, final Animation animation) {
		super();
		// The view is held weakly so a pending start does not keep a discarded view alive.
		viewRef = new WeakReference<View>(view);
		this.animation = animation;
	}

	@Override
	public final void run() {
		final View view = viewRef.get();
		final Animation anim = animation;
		if (view == null || anim == null) {
			return;
		}
		// Only GONE views are skipped; an INVISIBLE view still gets the animation.
		if (view.getVisibility() == View.GONE) {
			return;
		}
		view.startAnimation(anim);
	}
}
