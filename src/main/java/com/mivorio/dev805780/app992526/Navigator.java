package com.mivorio.dev805780.app992526;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens screens as the pending action of the interstitial, so its AdState rules decide when.
 */
public final class Navigator {

    private Navigator() {
    }

    public static void navigate(final Activity activity, final Intent intent) {
        AdManager.getInterstitialHelper().showAd(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
