package com.mivorio.dev805780.app992526;

import android.app.Activity;
import android.content.Intent;

/**
 * Which ways of setting a wallpaper this device offers besides the "set as" chooser.
 */
public final class WallpaperSupport {

    private WallpaperSupport() {
    }

    /**
     * Whether an app takes a photo through the "set as" (ATTACH_DATA) chooser.
     */
    public static boolean canUseChooser() {
        return handled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * Whether the system's own wallpaper picker is there.
     */
    public static boolean hasFallbackHandler() {
        return handled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void launchFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean handled(Intent intent) {
        return intent.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }
}
