/*
 * STAND-IN for the ad service, which is not rebuilt here: it never has an ad to show. Banner slots
 * stay empty and are hidden; the interstitial helper it creates can never show, so the pending
 * action of showAd runs at once.
 */
package com.mivorio.dev805780.app992526;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdManager {

    private static InterstitialHelperBase interstitialHelper;

    private AdManager() {
    }

    public static void loadBanner(Activity activity, LinearLayout layout, AdConfig.BannerType type) {
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    public static void onScreenCreated() {
    }

    public static void onInterstitialFinished() {
    }

    public static synchronized InterstitialHelperBase getInterstitialHelper() {
        if (interstitialHelper == null) {
            interstitialHelper = new NoAdInterstitialHelper();
        }
        return interstitialHelper;
    }

    static final class NoAdInterstitialHelper extends InterstitialHelperBase {
        @Override
        protected boolean isReady() {
            return false;
        }

        @Override
        protected boolean canShow(Activity activity) {
            return false;
        }

        @Override
        protected int getState() {
            return AdState.RUN_ON_CLOSE;
        }

        @Override
        protected boolean isEnabled() {
            return adsEnabled;
        }

        @Override
        protected void loadAd() {
        }

        @Override
        protected boolean tryShow() {
            return false;
        }
    }
}
