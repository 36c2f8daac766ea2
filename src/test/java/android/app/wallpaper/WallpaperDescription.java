/*
 * Test-only placeholder for a class that Android added in SDK 36. Robolectric 4.18.1's
 * ShadowWallpaperManager names it in its fields and method signatures, so on the SDK 35 runtime
 * that the tests use, loading WallpaperManager fails with NoClassDefFoundError without it (the
 * regression of robolectric/robolectric#11520). Nothing calls it on SDK 35.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
