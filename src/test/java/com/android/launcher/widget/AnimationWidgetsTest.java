/*
 * Checks the animated reveal widgets of this package under Robolectric: AnimationDialog and
 * AnimationLayout, driven by stepping the main looper and drawing the view tree at each step, and
 * the attribute parsing of CustomProgressBar, read through its toString. The reveal tests need
 * both the clock and the drawing, because the circle only advances when a frame is drawn.
 */
package com.android.launcher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.niuplay.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AnimationWidgetsTest {

	private Activity activity;

	@Before
	public void setUp() {
		// A plain Activity is enough to host the dialog and to serve as the layout's parent.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Runs the clock in frame steps and draws the dialog's window at each (Robolectric does not
	 * draw dialog windows), since the circle grows and shrinks one drawn frame at a time.
	 */
	private static void run(Dialog dialog, int ms) {
		run(dialog.getWindow().getDecorView(), ms);
	}

	private static void run(View root, int ms) {
		// 20 ms steps: run(x, 2000) gives 100 looper steps and 100 draws. The root must already
		// have a size, or createBitmap fails on zero.
		for (int t = 0; t < ms; t += 20) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		}
	}

	@Test
	public void theDialogRevealsItsContentClosesOnCancelAndShowsAgain() {
		AnimationDialog dialog = new AnimationDialog(activity);
		dialog.setTitle("提示");
		dialog.show();
		View content = (View) dialog.findViewById(R.id.title).getParent();
		// The content stays hidden until the reveal has run.
		assertEquals(View.INVISIBLE, content.getVisibility());
		run(dialog, 2000);
		assertEquals(View.VISIBLE, content.getVisibility());

		dialog.findViewById(R.id.button_cancel).performClick();
		run(dialog, 2000);
		assertFalse(dialog.isShowing());

		// A second show after the closing animation must work again.
		dialog.show();
		assertTrue(dialog.isShowing());
	}

	@Test
	public void theLayoutRevealsItsContentAndATapOnItHidesIt() {
		AnimationLayout layout = new AnimationLayout(activity);
		activity.setContentView(layout);
		layout.showWithAnimation();
		run(layout, 2000);
		assertEquals(View.VISIBLE, ((View) layout.findViewById(R.id.title).getParent()).getVisibility());

		layout.performClick();
		run(layout, 2000);
		assertEquals(View.GONE, layout.getVisibility());
	}

	@Test
	public void theProgressBarReadsItsAttributesInOrder() {
		CustomProgressBar bar = new CustomProgressBar(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.progressRadius, "50px")
				.addAttribute(R.attr.progressArcWidth, "6px")
				.addAttribute(R.attr.progressArcLength, "90")
				.build());
		// The expected string pins both the parsed values, "50px" as 50.0 and "90" as the integer
		// 90, and the order they are printed in.
		assertEquals("LauncherProgressBar [mRadius=50.0, mArcPaintSize=6.0, mMaxArc=90]", bar.toString());
	}
}
