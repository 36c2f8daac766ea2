/*
 * Runs the real Launcher with another app set as the preferred home and checks the
 * SetDefaultLauncherMessageDialog prompt: it shows on resume once the default-launcher counter is
 * at 2, OK dismisses it and starts a HOME intent, cancel dismisses it without a second prompt, and
 * with no other preferred home no dialog appears. ShadowDialog records the dialogs shown while the
 * Launcher runs, so getLatestDialog reads the one it showed during setup or resume.
 */
package com.android.launcher3.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.launcher3.DeviceApps;
import com.android.launcher3.Launcher;
import com.android.launcher3.TestStatics;
import com.dalnovex.launcher.ui.SetDefaultLauncherMessageDialog;
import com.dalnovex.launcher.util.LauncherPrefs;
import com.niuplay.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DefaultLauncherPromptTest {

	private Application app;

	@Before
	public void setUp() {
		TestStatics.reset();
		app = RuntimeEnvironment.getApplication();
		// Every test installs the device apps before any Launcher is built.
		DeviceApps.install(app);
	}

	/** Another home app on the device, chosen as the default home. */
	@SuppressWarnings("deprecation")
	private void makeAnotherHomeTheDefault() {
		ComponentName other = new ComponentName("com.other.home", "com.other.home.Home");
		DeviceApps.install(app, other.getPackageName(), other.getClassName(), "Other", true);
		IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.addCategory(Intent.CATEGORY_DEFAULT);
		// The filter is registered so the other component resolves for MAIN with HOME and DEFAULT;
		// addPreferredActivity then makes it the preferred match for that same filter.
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, home);
		app.getPackageManager().addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, null, other);
	}

	@Test
	public void thePromptShowsOnResumeWhenAnotherHomeIsTheDefaultAndOkOpensTheHomeChooser() {
		makeAnotherHomeTheDefault();
		// The prompt waits until the counter has reached 2.
		LauncherPrefs.setDefaultLauncherCounts(2);
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof SetDefaultLauncherMessageDialog);
		assertTrue(dialog.isShowing());

		// Clearing here keeps intents started during the Launcher's setup from being read as the
		// chooser.
		shadowOf(app).clearNextStartedActivities();
		dialog.findViewById(R.id.default_ok).performClick();
		assertFalse(dialog.isShowing());
		Intent chooser = shadowOf(launcher).getNextStartedActivity();
		// The chooser intent is checked by action and category only, not by component.
		assertEquals(Intent.ACTION_MAIN, chooser.getAction());
		assertTrue(chooser.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void cancelClosesThePromptAndItDoesNotShowAgainTheSameDay() {
		makeAnotherHomeTheDefault();
		LauncherPrefs.setDefaultLauncherCounts(2);
		// setup resumes once, and pause().resume() resumes a second time with the counter and the
		// other home unchanged.
		Robolectric.buildActivity(Launcher.class).setup().pause().resume();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.default_cancel).performClick();
		assertFalse(dialog.isShowing());
		// One recorded dialog after two resumes means the second resume showed no further prompt.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void noPromptWhileThisAppIsTheDefaultHome() {
		// The counter is at 2 here too, so only the missing preferred other home keeps the prompt
		// away.
		LauncherPrefs.setDefaultLauncherCounts(2);
		Robolectric.buildActivity(Launcher.class).setup();
		// getLatestDialog is null because no dialog has been shown at all.
		assertEquals(null, ShadowDialog.getLatestDialog());
	}
}
