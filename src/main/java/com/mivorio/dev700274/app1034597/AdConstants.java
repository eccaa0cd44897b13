/*
 * Integer states an interstitial helper reports. The test traces them: RUN_ON_CLOSE runs the
 * action only on close, and RUN_ON_CLOSE_OR_FAIL also runs it on failure.
 */
package com.mivorio.dev700274.app1034597;

/**
 * Interstitial states: when the caller's action runs around the ad.
 */
public final class AdConstants {
    public static final int STATE_INACTIVE = 0;
    public static final int RUN_BEFORE_SHOW = 1;
    public static final int RUN_AFTER_SHOW = 2;
    public static final int RUN_ON_CLOSE = 3;
    public static final int RUN_ON_CLOSE_OR_FAIL = 4;

    private AdConstants() {
    }
}
