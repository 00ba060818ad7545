/*
 * Two static helpers. One asks the system WallpaperManager what the device allows, reaching it
 * through the application instance so callers need no context of their own. The other wraps a
 * plain-text share of the app in a chooser.
 */
package com.mivorio.dev805780.app992526;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;

/**
 * What this device allows, and the "share this app" intent.
 */
public final class DeviceCheck {

    private DeviceCheck() {
    }

    public static boolean isWallpaperUnsupported() {
        final WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        // Counts as unsupported if the device has no wallpaper support or if setting a wallpaper
        // is not allowed. MivorioApplication.onCreate must have run first, since getInstance
        // returns null before then.
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }

    public static Intent createShareIntent(Activity activity) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The share text format takes two arguments: the app name first, then the package name.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text, activity.getString(R.string.app_name), activity.getPackageName()));
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
