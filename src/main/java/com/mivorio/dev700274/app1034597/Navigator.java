/*
 * Routes every screen change through the shared interstitial helper, whose state decides whether
 * the start runs before the ad, after it, or when it closes.
 */
package com.mivorio.dev700274.app1034597;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens screens through the interstitial helper, which starts them when its ad allows.
 */
public final class Navigator {
    private Navigator() {
    }

    public static void open(final Activity activity, final Intent intent) {
        AdLoader.getInterstitialHelper().showInterstitial(new Runnable() {
            @Override
            public final void run() {
                activity.startActivity(intent);
            }
        });
    }
}
