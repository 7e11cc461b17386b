// Test-only stand-in for an Android 16 class that SDK 35 lacks: Robolectric 4.18.1's
// ShadowWallpaperManager names it in its methods and can't load without it (robolectric#11520),
// and so neither can WallpaperManager. Nothing calls it.
package android.app.wallpaper;

/**
 * The package and class name must match exactly for the shadow to load.
 */
public final class WallpaperDescription {
}
