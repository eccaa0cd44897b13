/*
 * Holds one interstitial helper shared by the whole app and loads its next ad whenever one
 * finishes. The banner entry points add no views; they only make sure the audio receiver is
 * registered. Registration happens once per process. The first screen to call show, addAdView or
 * loadBanner stores the application context, the broadcast manager and the receiver in
 * InterstitialHelperBase's static fields, and every later call returns early.
 */
package com.mivorio.dev700274.app1034597;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.LinearLayout;

/**
 * Keeps the interstitial helper and registers the audio receiver. The banner calls are the
 * plain ad stand-in of this build: it has no ad network, so they add nothing to the layout.
 */
public final class AdLoader {
    // Both screens name the "none" ad network.
    private static final InterstitialHelperBase interstitialHelper = new NullInterstitialHelper();

    private AdLoader() {
    }

    public static InterstitialHelperBase getInterstitialHelper() {
        return interstitialHelper;
    }

    public static void loadAds() {
        interstitialHelper.loadAd();
    }

    /**
     * Called by the helper once an interstitial is done with: loads the next.
     */
    public static void onInterstitialFinished() {
        loadAds();
    }

    public static void show(final Activity activity, final LinearLayout layout) {
        registerAudioReceiver(activity);
    }

    public static void addAdView(final Activity activity, final LinearLayout layout) {
        registerAudioReceiver(activity);
    }

    public static void loadBanner(final Activity activity, final LinearLayout layout,
            final AdSettings.AdUnits unit) {
        registerAudioReceiver(activity);
    }

    private static void registerAudioReceiver(final Context context) {
        // A non-null appContext doubles as the "already registered" flag, so a second screen never
        // registers a second receiver.
        if (InterstitialHelperBase.appContext != null) {
            return;
        }
        // The application context is kept rather than the activity, so the static field does not
        // hold on to a finished screen.
        InterstitialHelperBase.appContext = context.getApplicationContext();
        InterstitialHelperBase.broadcastManager =
                LocalBroadcastManager.getInstance(InterstitialHelperBase.appContext);
        InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        InterstitialHelperBase.broadcastManager.registerReceiver(
                InterstitialHelperBase.audioReceiver, new IntentFilter(""));
    }
}
