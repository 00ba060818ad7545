/*
 * Base for interstitial ad helpers: subclasses supply readiness, state and show logic. showAd,
 * onFailed and onClosed decide, from getState(), when the caller's pending Runnable runs.
 * runPendingRunnable clears the runnable after running it, so one showAd call runs it at most
 * once, and each run is followed by AdManager.onInterstitialFinished. Static fields hold shared
 * audio state: a local broadcast receiver that, while awaitingPause is set, captures the item from
 * a Paused playback broadcast.
 */
package com.mivorio.dev805780.app992526;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase {
    static AudioItem pendingAudioItem = null;
    static LocalBroadcastManager localBroadcastManager = null;
    static AudioServiceReceiver audioReceiver = null;
    static boolean awaitingPause = false;
    static Context appContext = null;
    private Runnable pendingRunnable = null;
    boolean adsEnabled = true;

    /**
     * Acts only on the Paused playback state and only while awaitingPause is set. It stores the
     * broadcast's parcelable item in pendingAudioItem and clears the flag; other states are
     * ignored.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                switch (AudioPlayer.PlaybackState.valueOf(intent.getStringExtra(""))) {
                    case Preparing:
                    case Stopped:
                    case Playing:
                        return;
                    case Paused:
                        if (InterstitialHelperBase.awaitingPause) {
                            InterstitialHelperBase.pendingAudioItem = intent.getParcelableExtra("");
                            InterstitialHelperBase.awaitingPause = false;
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    }

    // Unregisters the audio receiver from the local broadcast manager.
    static void clearAudioReceiver() {
        if (audioReceiver != null) {
            // An IllegalArgumentException from unregistering is logged, and the field is set to
            // null either way.
            try {
                localBroadcastManager.unregisterReceiver(audioReceiver);
            } catch (IllegalArgumentException e) {
                Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + e.getMessage());
                e.printStackTrace();
            }
            audioReceiver = null;
        }
    }

    protected abstract boolean isReady();

    protected abstract boolean canShow(Activity activity);

    protected abstract int getState();

    protected abstract boolean isEnabled();

    protected abstract void loadAd();

    protected abstract boolean tryShow();

    protected void onHidden() {
    }

    private void runPendingRunnable() {
        if (this.pendingRunnable != null) {
            this.pendingRunnable.run();
            this.pendingRunnable = null;
        }
    }

    /**
     * On failure, the pending runnable runs when the state is RUN_ON_FAILURE or RUN_ON_CLOSE.
     */
    protected final void onFailed() {
        if (getState() == AdState.RUN_ON_FAILURE || getState() == AdState.RUN_ON_CLOSE) {
            runPendingRunnable();
        }
        AdManager.onInterstitialFinished();
    }

    /**
     * On close, the pending runnable runs only for RUN_ON_CLOSE.
     */
    protected final void onClosed() {
        if (getState() == AdState.RUN_ON_CLOSE) {
            runPendingRunnable();
        }
        AdManager.onInterstitialFinished();
    }

    /**
     * RUN_BEFORE runs the runnable before showing. RUN_AFTER_SHOW, or a tryShow that fails, runs
     * it right after. Any other state leaves it for onFailed or onClosed. Returns tryShow's
     * result.
     */
    public final boolean showAd(Runnable runnable) {
        this.pendingRunnable = runnable;
        if (getState() == AdState.RUN_BEFORE) {
            runPendingRunnable();
            AdManager.onInterstitialFinished();
        }
        boolean tryShow = tryShow();
        if (!tryShow || getState() == AdState.RUN_AFTER_SHOW) {
            runPendingRunnable();
            AdManager.onInterstitialFinished();
        }
        return tryShow;
    }
}
