/*
 * Checks when the Launcher starts SplashActivity, and how the splash behaves once its staged
 * animations have played. The first test reads the intents recorded by the application shadow to
 * show that only the first Launcher start after a statics reset launches the splash. The second
 * test runs with native graphics and a paused choreographer, schedules the stages and moves the
 * main looper clock forward in 20 ms steps.
 */
package com.android.launcher.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.android.launcher3.DeviceApps;
import com.android.launcher3.Launcher;
import com.android.launcher3.TestStatics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashActivityTest {

	private Application app;

	@Before
	public void setUp() {
		TestStatics.reset();
		app = RuntimeEnvironment.getApplication();
		DeviceApps.install(app);
	}

	@Test
	public void theFirstStartStartsTheSplashAndASecondDoesNot() {
		// The first Launcher goes through its whole life to destroy, so the second build is a new
		// activity and the choice not to show the splash must outlast it.
		Robolectric.buildActivity(Launcher.class).setup().pause().stop().destroy();
		// startedActivities empties the started queue, so the next check sees only what the second
		// Launcher starts.
		assertTrue(startedActivities().contains(new ComponentName(app, SplashActivity.class)));

		Robolectric.buildActivity(Launcher.class).setup();
		assertFalse(startedActivities().contains(new ComponentName(app, SplashActivity.class)));
	}

	/** The components of the activities started since the last call (the Launcher starts others). */
	private List<ComponentName> startedActivities() {
		List<ComponentName> started = new ArrayList<ComponentName>();
		// The loop runs until getNextStartedActivity returns null, which means the queue is empty.
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
			started.add(intent.getComponent());
		}
		return started;
	}

	@Test
	public void theStagesLeaveTheSplashOpenAndItsButtonClosesIt() {
		// Views are drawn (native graphics), so the fades run; the wave pulses forever, so frames
		// come only as the clock moves, in steps.
		ShadowChoreographer.setPaused(true);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The stages are scheduled here by a direct call, before the clock is moved.
		splash.scheduleStages();
		// Past the last stage (7 s) and the end of the last fade (5 s + 3 s).
		for (int t = 0; t < 10000; t += 20) {
			// Each call moves the clock forward 20 ms and runs the tasks due; 500 steps give 10 s,
			// which is past the 8 s mark.
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
		assertEquals(View.VISIBLE, splash.splashButton.getVisibility());
		assertEquals(View.VISIBLE, splash.splashButtonWave.getVisibility());
		// The stages do not close the splash by themselves; only the button click below does.
		assertFalse(splash.isFinishing());

		splash.splashButton.performClick();
		assertTrue(splash.isFinishing());
	}
}
