/*
 * Robolectric tests of the launcher's wallpaper colours and of BlurHelper. Two shadows fill in
 * what Robolectric lacks: WallpaperManager.getDrawable hands back the bitmap that setBitmap
 * stored, and ScriptIntrinsicBlur.forEach copies its input pixels into its output. The first test
 * builds a Launcher, sets a pale wallpaper and broadcasts the change. It then polls until the
 * first hotseat label is no longer white, and checks that the label carries the colour stored in
 * LauncherPrefs. The second test checks that blurring an immutable bitmap returns a bitmap that is
 * not recycled.
 */
package com.dalnovex.launcher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.renderscript.Allocation;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.TextView;

import com.android.launcher3.DeviceApps;
import com.android.launcher3.Launcher;
import com.android.launcher3.TestStatics;
import com.dalnovex.launcher.util.LauncherPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { WallpaperColorsTest.WallpaperDrawable.class, WallpaperColorsTest.CopyingBlur.class })
public class WallpaperColorsTest {

	/** Robolectric keeps the wallpaper that is set but does not hand it back through getDrawable. */
	@Implements(WallpaperManager.class)
	public static class WallpaperDrawable extends ShadowWallpaperManager {
		@Implementation
		protected Drawable getDrawable() {
			// Only the system wallpaper is read. When nothing was stored the result is null, not
			// an empty drawable.
			Bitmap bitmap = getBitmap(WallpaperManager.FLAG_SYSTEM);
			return bitmap == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
		}
	}

	/** Robolectric has no RenderScript kernels: this blur hands the input through unchanged. */
	@Implements(ScriptIntrinsicBlur.class)
	public static class CopyingBlur {
		@RealObject
		private ScriptIntrinsicBlur blur;

		@Implementation
		protected void forEach(Allocation out) {
			// Reads private framework fields by reflection. If the names mInput or mBitmap do not
			// match the Android classes Robolectric loads, this throws at run time.
			Allocation in = ReflectionHelpers.getField(blur, "mInput");
			Bitmap src = ReflectionHelpers.getField(in, "mBitmap");
			Bitmap dst = ReflectionHelpers.getField(out, "mBitmap");
			// The copy uses src's width and height, so dst must be mutable and at least that
			// large, or setPixels throws; for example, 200x360 needs 72000 ints.
			int[] pixels = new int[src.getWidth() * src.getHeight()];
			src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
			dst.setPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		}
	}

	@Before
	public void setUp() {
		TestStatics.reset();
		// Runs before any Launcher is built; the wallpaper test reads the first hotseat child, so
		// at least one shortcut must be there.
		DeviceApps.install(RuntimeEnvironment.getApplication());
	}

	@Test
	public void aWallpaperChangeRecomputesTheColoursAndTheLabelsTakeTheTextColour() throws Exception {
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();

		// A pale grey wallpaper: low saturation and high value give a dark text colour.
		Bitmap pale = Bitmap.createBitmap(200, 360, Bitmap.Config.ARGB_8888);
		// In HSV terms, saturation is (240-235)/240 ≈ 0.02 and value is 240/255 ≈ 0.94.
		pale.eraseColor(Color.rgb(235, 235, 240));
		WallpaperManager.getInstance(launcher).setBitmap(pale);
		// The test relies on this broadcast, not on setBitmap, to start the recomputation.
		launcher.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		// The colours are worked out on a thread, and the labels are recoloured on the main thread.
		TextView label = (TextView) launcher.getHotseat().getLayout().getShortcutsAndWidgets().getChildAt(0);
		// Polls at most 300 times, sleeping 10 ms and then running the main looper's queued tasks
		// each time, so the wait is about 3 seconds at most. The loop stops as soon as the label
		// is no longer white, and it does not run at all if the label starts out non-white.
		for (int i = 0; i < 300 && label.getCurrentTextColor() == Color.WHITE; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}

		// This is the colour the recomputation saved. If polling ran out before the labels
		// changed, the two asserts below fail here.
		int text = LauncherPrefs.getAllIconTextColor();
		assertNotEquals(Color.WHITE, text);
		assertEquals(text, label.getCurrentTextColor());
	}

	@Test
	public void blurringAnImmutablePictureItMayRecycleGivesALivePicture() {
		// A bitmap built from an int array is immutable. Passing true lets blur recycle its input,
		// yet the bitmap it returns must still be live.
		Bitmap immutable = Bitmap.createBitmap(new int[8 * 8], 8, 8, Bitmap.Config.ARGB_8888);
		assertFalse(BlurHelper.getInstance(RuntimeEnvironment.getApplication()).blur(immutable, true).isRecycled());
	}
}
