/*
 * A do-nothing interstitial helper: loading is a no-op, each query returns false and its state is
 * always inactive.
 */
package com.mivorio.dev700274.app1034597;

import android.app.Activity;

/**
 * NullInterstitialHelper that does nothing.
 * 
 */
public final class NullInterstitialHelper extends InterstitialHelperBase {

	@Override
	protected void loadAd() {
	}

	@Override
	protected boolean showAd(final Activity parent) {
		// False tells the caller nothing was shown.
		return false;
	}

	@Override
	protected boolean isReady() {
		return false;
	}

	@Override
	protected int getState() {
		return AdConstants.STATE_INACTIVE;
	}

	@Override
	protected boolean isLoading() {
		return false;
	}

	@Override
	protected boolean canShow() {
		return false;
	}

}
