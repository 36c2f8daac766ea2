/*
 * Robolectric tests of MessageDialog's two buttons and of LauncherToast. Each test begins from a
 * freshly reset TestStatics and a plain Activity that hosts the dialog. The confirm button must
 * run the caller's listener once and then dismiss the dialog. The cancel button must dismiss the
 * dialog even when it has no listener. A toast must show its resolved text when only the
 * application context is given.
 */
package com.dalnovex.launcher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.android.launcher3.TestStatics;
import com.niuplay.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {

	private Activity activity;

	@Before
	public void setUp() {
		// Runs before the activity is built, so nothing a test builds sees state left over from an
		// earlier test.
		TestStatics.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void confirmRunsTheCallersListenerAndClosesTheDialog() {
		final List<View> clicks = new ArrayList<View>();
		MessageDialog dialog = new MessageDialog(activity);
		dialog.setMessage("删除这张壁纸？");
		dialog.setConfirmButton(R.string.dialog_ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clicks.add(v);
			}
		});
		dialog.setCancelButton(R.string.dialog_cancel, null);
		dialog.show();
		// The header animation's two stages run meanwhile.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(dialog.isShowing());

		// The test relies on recharge_finish being the confirm button's id. One click must add
		// exactly one view to clicks and also dismiss the dialog.
		dialog.findViewById(R.id.recharge_finish).performClick();
		assertEquals(1, clicks.size());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void cancelWithoutAListenerClosesTheDialog() {
		MessageDialog dialog = new MessageDialog(activity);
		dialog.setCancelButton(R.string.dialog_cancel, null);
		dialog.show();
		// The test relies on button2 being the cancel button. A null listener must still close the
		// dialog.
		dialog.findViewById(R.id.button2).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aToastShowsItsTextWithoutALauncher() {
		// Only the application context is passed, and no Launcher activity is built, yet the toast
		// must still appear with dialog_ok's text.
		LauncherToast.getInstance().show(RuntimeEnvironment.getApplication(), R.string.dialog_ok);
		assertEquals("确定", ShadowToast.getTextOfLatestToast());
	}
}
