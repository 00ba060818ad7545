package com.mivorio.dev805780.app992526;

/**
 * When an interstitial's pending action runs: before the ad, once it shows, when it closes, or
 * only when it fails (see InterstitialHelperBase.showAd).
 */
public final class AdState {
    public static final int RUN_BEFORE = 0;
    public static final int RUN_AFTER_SHOW = 1;
    public static final int RUN_ON_CLOSE = 2;
    public static final int RUN_ON_FAILURE = 3;

    private AdState() {
    }
}
