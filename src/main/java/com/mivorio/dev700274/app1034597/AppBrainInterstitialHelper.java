/*
 * An interstitial helper that reports the id "appbrain" but never loads or shows an ad: loading is
 * a no-op, each query returns false and its state stays inactive.
 */
package com.mivorio.dev700274.app1034597;

import android.app.Activity;

/**
 * App brain interstitial ad helper. It loads and shows nothing.
 *
 */
public final class AppBrainInterstitialHelper extends InterstitialHelperBase {

	@Override
	public String getHelperId() {
		return "appbrain";
	}

	@Override
	protected void loadAd() {
	}

	@Override
	protected boolean showAd(final Activity parent) {
		// False tells the caller no ad was shown.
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
