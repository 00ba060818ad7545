/*
 * Robolectric tests for the ad plumbing and image loading. The first test drives
 * InterstitialHelperBase.showAd through a subclass whose readiness, state and show result are
 * fixed. It checks the recorded order of ad and action for each AdState, including close and
 * failure callbacks that arrive afterwards. The other tests check that each screen's banner slot
 * ends up gone, that clearing the static audio receiver unregisters it, and that Glide decodes a
 * bundled JPEG as ARGB_8888.
 */
package com.mivorio.dev805780.app992526;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Native graphics mode makes bitmaps and decoding use real pixel code, so the Glide test sees a
 * real decoded config.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest {

    /** An interstitial whose state and ad are set by the test; it records what happens in order. */
    static final class ScriptedInterstitial extends InterstitialHelperBase {
        /**
         * One shared log: tryShow adds "ad" and the pending action adds "action", so list order is
         * the order events happened.
         */
        final List<String> events = new ArrayList<>();
        final int state;
        final boolean shows;

        ScriptedInterstitial(int state, boolean shows) {
            this.state = state;
            this.shows = shows;
        }

        List<String> show() {
            // Returns the same list that later onClosed and onFailed calls add to.
            showAd(() -> events.add("action"));
            return events;
        }

        /**
         * isReady and canShow both follow shows, so false models a device with no ad available.
         */
        @Override protected boolean isReady() { return shows; }
        @Override protected boolean canShow(Activity activity) { return shows; }
        @Override protected int getState() { return state; }
        @Override protected boolean isEnabled() { return true; }
        @Override protected void loadAd() { }
        /**
         * Logs the attempt even when it fails, so a failed show still records "ad".
         */
        @Override protected boolean tryShow() {
            events.add("ad");
            return shows;
        }
    }

    @Test
    public void eachAdStateRunsThePendingActionOnceAtItsMoment() {
        // RUN_BEFORE is expected to log the action ahead of the ad attempt; RUN_AFTER_SHOW is
        // expected to log it after.
        assertEquals(List.of("action", "ad"), new ScriptedInterstitial(AdState.RUN_BEFORE, true).show());
        assertEquals(List.of("ad", "action"), new ScriptedInterstitial(AdState.RUN_AFTER_SHOW, true).show());

        final ScriptedInterstitial onClose = new ScriptedInterstitial(AdState.RUN_ON_CLOSE, true);
        // For RUN_ON_CLOSE, right after the show only the ad is logged; the action waits for
        // onClosed.
        assertEquals(List.of("ad"), onClose.show());
        onClose.onClosed();
        // A failure arriving after the close must not run the action a second time.
        onClose.onFailed();
        assertEquals(List.of("ad", "action"), onClose.events);
        final ScriptedInterstitial closeFails = new ScriptedInterstitial(AdState.RUN_ON_CLOSE, true);
        closeFails.show();
        // For RUN_ON_CLOSE, a failure with no close also runs the action, once.
        closeFails.onFailed();
        assertEquals(List.of("ad", "action"), closeFails.events);

        final ScriptedInterstitial onFailure = new ScriptedInterstitial(AdState.RUN_ON_FAILURE, true);
        onFailure.show();
        // RUN_ON_FAILURE ignores a close; only onFailed runs the action.
        onFailure.onClosed();
        assertEquals(List.of("ad"), onFailure.events);
        onFailure.onFailed();
        assertEquals(List.of("ad", "action"), onFailure.events);

        // With no ad to show, every state runs the action at once, and only once.
        for (int state : new int[]{AdState.RUN_BEFORE, AdState.RUN_AFTER_SHOW, AdState.RUN_ON_CLOSE, AdState.RUN_ON_FAILURE}) {
            final ScriptedInterstitial noAd = new ScriptedInterstitial(state, false);
            noAd.show();
            noAd.onClosed();
            noAd.onFailed();
            // Counting "action" entries catches a state that ran the action at show time and again
            // on a later callback.
            assertEquals(1, noAd.events.stream().filter("action"::equals).count());
        }
    }

    @Test
    public void everyScreenHandsItsBannerSlotToTheAdService() {
        for (Class<? extends Activity> screen : List.of(Dashboard.class, Gallery205986.class, Gallery205986_Content.class)) {
            final Activity activity = Robolectric.buildActivity(screen).setup().get();
            // After full setup on the dashboard, the gallery and its pager, the contentAdLayout
            // banner container is expected to be GONE; the class name in the message says which
            // screen failed.
            assertEquals(screen.getName(), View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
        }
    }

    @Test
    public void clearingTheAudioReceiverUnregistersIt() {
        final List<Intent> received = new ArrayList<>();
        // The fields are static, so the test sets them directly and clearAudioReceiver works on a
        // receiver this test controls.
        InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        };
        InterstitialHelperBase.localBroadcastManager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter("audio"));
        InterstitialHelperBase.clearAudioReceiver();
        // sendBroadcastSync delivers before returning, so a receiver still registered would
        // already have added to the list checked below.
        InterstitialHelperBase.localBroadcastManager.sendBroadcastSync(new Intent("audio"));
        assertNull(InterstitialHelperBase.audioReceiver);
        assertEquals(0, received.size());
    }

    @Test
    public void glideLoadsTheModuleFromTheManifestAndDecodesArgb8888() throws Exception {
        final FutureTarget<Bitmap> target = Glide.with(RuntimeEnvironment.getApplication())
                .load(Uri.parse("file:///android_asset/Gallery205986/gallery_992526_805780_205986/photo1.jpg"))
                .asBitmap().into(64, 48);
        final ExecutorService waiter = Executors.newSingleThreadExecutor();
        try {
            // The blocking get() runs on another thread, so this thread stays free to run the main
            // looper while waiting.
            final Future<Bitmap> bitmap = waiter.submit(() -> target.get());
            TestSupport.idleUntil(bitmap::isDone);
            // Glide 3's own default for a JPEG is RGB_565.
            assertEquals(Bitmap.Config.ARGB_8888, bitmap.get().getConfig());
        } finally {
            waiter.shutdown();
        }
    }
}
