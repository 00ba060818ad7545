/*
 * Loads bitmaps from the app's assets and keeps them in one process-wide memory cache keyed by
 * asset path. A cache hit returns at once. A miss returns null and decodes the asset on the shared
 * AsyncTask pool, then posts to the main thread. There the drawable is put in the cache and handed
 * to the ImageLoadCallback, so callers must handle both the immediate result and the later
 * callback.
 */
package com.mivorio.dev805780.app992526;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * Images from the assets, kept in memory; loads run off the main thread.
 */
public final class ImageCache {

    /**
     * Built lazily by getInstance; stays null until the first call.
     */
    private static ImageCache instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The budget is one eighth of the VM's maximum heap, counted in bytes through sizeOf. For
     * example, a 256 MB heap gives a 32 MB cache, and the least recently used images are evicted
     * beyond it.
     */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, BitmapDrawable value) {
            // Weight is the bitmap's byte count; for example, a 1000 x 800 ARGB_8888 bitmap weighs
            // 1000 * 800 * 4 = 3,200,000 bytes.
            return value.getBitmap().getByteCount();
        }
    };

    private ImageCache(Context context) {
        this.context = context;
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, so the process-wide instance
            // never holds on to an activity.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached image, or null after starting a load that fills the cache and then calls
     * back on the main thread.
     */
    public BitmapDrawable loadBitmap(final String assetPath, final ImageLoadCallback callback) {
        final BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // Loads in flight are not tracked, so two misses for the same path before the first
        // finishes each decode the file and each call back.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(assetPath);
                // A failed decode stops here, so that path's callback is never called and nothing
                // is cached.
                if (drawable == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The cache is filled on the main thread right before the callback, so any
                        // later loadBitmap for this path is a hit.
                        cache.put(assetPath, drawable);
                        callback.onImageLoaded(drawable);
                    }
                });
            }
        });
        // Null means the image can only arrive through the callback, and only if the decode
        // succeeds.
        return null;
    }

    private BitmapDrawable decode(String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            final Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream gives null for data it cannot decode. That case and an IOException,
            // such as a missing asset, both end in null.
            return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
        } catch (IOException e) {
            Log.e("ImageCache", "Unable to load " + assetPath, e);
            return null;
        }
    }
}
