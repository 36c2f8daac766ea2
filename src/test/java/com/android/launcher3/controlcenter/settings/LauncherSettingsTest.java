/*
 * Drives the settings activity and checks each row against its effect: the version text, the
 * slide-effect spinner writing LauncherPrefs, the default-launcher row setting its flag and
 * starting a HOME intent, the about row opening AboutActivity, and back finishing the screen. The
 * HOME resolve entry is registered on the shadow package manager before the activity is built, so
 * the screen finds no preferred home from the moment it starts.
 */
package com.android.launcher3.controlcenter.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalnovex.launcher.util.LauncherPrefs;
import com.niuplay.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The settings screen's rows. LauncherSettings compiles only once the update checker (self-update
 * issue) and the default-launcher dialog (dialogs issue) do: until then this test is skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherSettingsTest {

	@Test
	public void rowsDoWhatTheySay() {
		Application app = RuntimeEnvironment.getApplication();
		// No home app is preferred: HOME resolves to the system's chooser.
		ResolveInfo chooser = new ResolveInfo();
		// A ResolveInfo needs an ActivityInfo to carry a package and class name; the entry is
		// named by the platform package "android" and its resolver activity.
		chooser.activityInfo = new ActivityInfo();
		chooser.activityInfo.packageName = "android";
		chooser.activityInfo.name = "com.android.internal.app.ResolverActivity";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), chooser);
		Activity settings = Robolectric.buildActivity(LauncherSettings.class).setup().get();

		assertEquals("1.0", ((TextView) settings.findViewById(R.id.tvVersionCode)).getText().toString());

		Spinner effects = (Spinner) settings.findViewById(R.id.slide_type);
		// Position 2 is expected back from getScreenAnimType, so the spinner position is stored as
		// is.
		effects.setSelection(2);
		// The item-selected callback can arrive through a posted message, so the main looper is
		// run before the preference is read.
		ShadowLooper.idleMainLooper();
		assertEquals(2, LauncherPrefs.getScreenAnimType());

		// Not the default home yet: the row shows and asks.
		View defaultRow = settings.findViewById(R.id.set_default_launcher_layout);
		assertEquals(View.VISIBLE, defaultRow.getVisibility());
		defaultRow.performClick();
		assertTrue(LauncherPrefs.isDefaultLauncherFlag());
		// getNextStartedActivity hands out started intents oldest first, so this is the one the
		// default row started.
		Intent home = shadowOf(app).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

		// The about row is checked by the class name of the started component only.
		settings.findViewById(R.id.about_layout).performClick();
		assertEquals(AboutActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// This back is a view in the layout, not the system back key.
		settings.findViewById(R.id.back).performClick();
		assertTrue(settings.isFinishing());
	}
}
