/*
 * A test-only placeholder type with one method that returns empty crop hints.
 */
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Stands in for the API 36 class of the same name for the tests only: Robolectric 4.18.1's
 * ShadowWallpaperManager names it in its fields and methods, so WallpaperManager cannot be
 * loaded on the SDK 35 android-all without it. Only what that shadow calls.
 */
public final class WallpaperDescription {

	public SparseArray<Rect> getCropHints() {
		// A fresh empty array on every call, so no crop hints are reported and no state is shared.
		return new SparseArray<Rect>();
	}
}
