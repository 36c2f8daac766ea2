/*
 * Stand-in for android.app.wallpaper.WallpaperDescription (Android 16), which the android-all jar
 * of SDK 35 lacks but Robolectric 4.18.1's ShadowWallpaperManager names in its fields and methods:
 * without it the first use of WallpaperManager (BlurManager) fails with NoClassDefFoundError.
 * Nothing calls it on SDK 35.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
