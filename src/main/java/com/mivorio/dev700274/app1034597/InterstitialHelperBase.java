/*
 * Base for interstitial ad helpers: showInterstitial stores a callback and runs it before the ad,
 * right after it, when the ad closes, or when it closes or fails, as getState selects, and the
 * shown paths that run the callback report back through AdLoader.onInterstitialFinished.
 * Subclasses supply the ad logic through the abstract methods and call onAdClosed or onAdFailed. A
 * nested receiver records into static fields the audio item carried by a paused-state broadcast.
 */
package com.mivorio.dev700274.app1034597;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    private Runnable pendingAction;
    boolean enabled = true;

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any intent without the matching action is ignored before its extras are read.
            if (intent == null || !"".equals(intent.getAction())) {
                return;
            }

            String stateStr = intent.getStringExtra("");
            AudioPlayback.AudioState state = AudioPlayback.AudioState.valueOf(stateStr);

            switch (state) {
                case Paused:
                    // The item is captured only while awaitingAudio is set, and the flag is
                    // cleared so just the first paused broadcast is kept.
                    if (awaitingAudio) {
                        currentAudio = intent.getParcelableExtra("");
                        awaitingAudio = false;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    static AudioItem currentAudio;
    static boolean awaitingAudio;
    static Context appContext;
    static android.support.v4.content.LocalBroadcastManager broadcastManager;
    static AudioServiceReceiver audioReceiver;

    /**
     * Clears the callback after running it, so later calls in the same cycle do nothing.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    public String getHelperId() {
        return "developer_forgot_about_this_one";
    }

    public final boolean showInterstitial(Runnable callback) {
        pendingAction = callback;

        // With RUN_BEFORE_SHOW the callback has already run, so the runPendingAction call below
        // cannot repeat it.
        if (getState() == AdConstants.RUN_BEFORE_SHOW) {
            runPendingAction();
            AdLoader.onInterstitialFinished();
        }

        boolean adShown = canShow();
        // Returns whether an ad can be shown; when it cannot, the callback runs now instead of
        // waiting for close or failure.
        if (!adShown || getState() == AdConstants.RUN_AFTER_SHOW) {
            runPendingAction();
            AdLoader.onInterstitialFinished();
        }

        return adShown;
    }

    protected abstract int getState();
    protected abstract boolean canShow();
    protected abstract boolean isLoading();
    protected abstract boolean isReady();
    protected abstract void loadAd();
    protected abstract boolean showAd(Activity activity);

    protected final void onAdClosed() {
        if (getState() == AdConstants.RUN_ON_CLOSE
                || getState() == AdConstants.RUN_ON_CLOSE_OR_FAIL) {
            runPendingAction();
        }

        AdLoader.onInterstitialFinished();
    }

    protected final void onAdFailed() {
        if (getState() == AdConstants.RUN_ON_CLOSE_OR_FAIL) {
            runPendingAction();
        }

        AdLoader.onInterstitialFinished();
    }
}
