/*
 * Builds the chosen activity with its intent and advances the main looper in steps while real time
 * passes. It then walks the view tree for visible text and draws the decor view into a bitmap
 * saved as a PNG. The qualifiers fix a 360×640 dp screen at xhdpi, twice the baseline density,
 * which is 720×1280 pixels. Native graphics mode makes draw produce real pixels rather than an
 * empty picture.
 */
package com.android.launcher3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The README start: resolves the HOME intent through the manifest (or starts the activity named by
 * -Dstart.activity), runs it under Robolectric on a phone-sized screen with the apps of DeviceApps
 * installed, prints the texts on the screen and writes a picture of it to target/start/.
 * It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		DeviceApps.install(RuntimeEnvironment.getApplication());
		// An empty default means the HOME intent decides which activity starts.
		String name = System.getProperty("start.activity", "");
		Intent intent;
		if (name.isEmpty()) {
			intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
			ResolveInfo home = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			// If no home activity resolves, home is null and this line throws.
			name = home.activityInfo.name;
			intent.setClassName(home.activityInfo.packageName, name);
		} else {
			// A named activity is taken from the application's own package.
			intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
		}
		System.out.println("Starting " + name);
		// The name from either branch loads the class, so it must be a fully qualified Activity
		// subclass.
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
				.setup().get();
		// 20 rounds of 100 ms of simulated time give the main looper two seconds. A 20 ms real
		// sleep in each round lets work on other threads post its results in between.
		for (int i = 0; i < 20; i++) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		View root = activity.getWindow().getDecorView().getRootView();
		System.out.println("Texts on the screen:");
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/start");
		dir.mkdirs();
		// The simple class name becomes the file name, for example com.android.launcher3.Launcher
		// gives Launcher.png.
		File png = new File(dir, name.substring(name.lastIndexOf('.') + 1) + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + png.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// A view that is not visible has its whole subtree skipped, even children that are visible
		// themselves.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty labels are not printed.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
