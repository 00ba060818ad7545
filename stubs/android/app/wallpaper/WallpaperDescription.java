/*
 * STAND-IN, for the Robolectric host only: an SDK 36 class that Robolectric 4.18.1's
 * WallpaperManager shadow names; at SDK 35 WallpaperManager.getInstance fails without it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
