/*
 * Runs the update check end to end against a LauncherServer on a free local port, which serves
 * stubs/server-data and target. Each test resets the shared statics and points the system property
 * launcher.server at that server. It then calls checkUpdate with a throwaway activity, or resumes
 * the Launcher, and pumps the main looper while the request and the download run on other threads.
 * The offer paths end with a click on the dialog's button and an ACTION_VIEW intent for the
 * downloaded APK. The other paths check the toast shown for an up-to-date install or for no
 * network.
 */
package com.android.launcher.download.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.android.launcher.download.util.DownloadUtils;
import com.android.launcher3.DeviceApps;
import com.android.launcher3.Launcher;
import com.android.launcher3.TestStatics;
import com.dalnovex.launcher.ui.MessageDialog;
import com.niuplay.launcher.R;
import com.niuplay.server.LauncherServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The self-update against the replacement server, whose newest release (releases.txt) is
 * versionCode 2 with the app's own package (target/app.ap_) as its APK; the manifest says 1.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
	private static LauncherServer server;
	private static String base;

	private Application app;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 asks the system for any free port, and getPort reads back the real one, so no
		// fixed port can clash.
		server = LauncherServer.start(0, new File("stubs/server-data"), new File("target"));
		base = "http://127.0.0.1:" + server.getPort();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		// Clearing the property keeps later test classes in the same JVM from reaching a server
		// that has stopped.
		System.clearProperty("launcher.server");
	}

	@Before
	public void setUp() throws Exception {
		TestStatics.reset();
		// The property is set after the statics reset in every test, so each checker request goes
		// to this class's server.
		System.setProperty("launcher.server", base);
		app = RuntimeEnvironment.getApplication();
		// FileProvider keeps its roots, and each test has its own external storage folder.
		Field roots = FileProvider.class.getDeclaredField("sCache");
		// sCache is a private static field, so it must be made accessible before it can be read by
		// reflection.
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
	}

	@Test
	public void aNewerReleaseIsOfferedAndUpdateNowHandsTheDownloadedApkToTheInstaller() throws Exception {
		UpdateChecker.getInstance().checkUpdate(true, settings());
		MessageDialog dialog = waitForMessageDialog();
		assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.title)).getText().toString());

		// Clicking this button is what starts the download that assertInstallerGetsTheRelease
		// waits for.
		dialog.findViewById(R.id.recharge_finish).performClick();
		assertInstallerGetsTheRelease();
	}

	@Test
	public void theNewestVersionIsSaidSo() throws Exception {
		// Raising the installed versionCode to 2 makes it equal to the newest release, so nothing
		// is newer and only a toast may follow.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		UpdateChecker.getInstance().checkUpdate(true, settings());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "已是最新版本".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The toast alone is not enough: the check must also not have opened an offer dialog.
		assertFalse(ShadowDialog.getLatestDialog() instanceof MessageDialog);
	}

	@Test
	public void withoutANetworkTheCheckSaysSoAndAsksNothing() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline; the assertions below run without
		// waitFor, so the toast must appear before any request thread is started.
		shadowOf(cm).setActiveNetworkInfo(null);
		UpdateChecker.getInstance().checkUpdate(true, settings());
		assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
		// No dialog of any kind may appear, not even a non-offer one.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void everyFifthResumeOfTheLauncherChecksAndANewerReleaseIsDownloadedThenOffered() throws Exception {
		DeviceApps.install(app);
		// setup takes the Launcher through create, start and resume, which is its first resume;
		// the four pause/resume rounds below bring the count to five.
		ActivityController<Launcher> launcher = Robolectric.buildActivity(Launcher.class).setup();
		for (int i = 0; i < 4; i++) {
			launcher.pause().resume();
		}
		// In this path the dialog comes only after the download has finished, and the test checks
		// its message text rather than its title.
		MessageDialog dialog = waitForMessageDialog();
		assertEquals("天气预报更准确，主题下载更稳定", ((TextView) dialog.findViewById(R.id.message)).getText().toString());

		dialog.findViewById(R.id.recharge_finish).performClick();
		assertInstallerGetsTheRelease();
	}

	/** Stands for the settings screen, whose "check update" row passes itself to the checker. */
	private static Activity settings() {
		// setup takes the activity through create, start and resume, so it can host the dialog the
		// checker shows.
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	private void assertInstallerGetsTheRelease() throws Exception {
		// A one-element array lets the anonymous Callable hand the intent back out, because
		// captured locals must be effectively final.
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(app).getNextStartedActivity();
				return started[0] != null;
			}
		});
		File apk = new File(DownloadUtils.getRootPath("/com.niuplay.launcher/update/") + "Launcher.apk");
		// An APK of the same length as target/app.ap_ shows the whole package was downloaded, not
		// a partial file.
		assertEquals(new File("target/app.ap_").length(), apk.length());
		assertEquals(Intent.ACTION_VIEW, started[0].getAction());
		assertEquals("application/vnd.android.package-archive", started[0].getType());
		// The expected URI is built with the same FileProvider authority; because sCache was
		// cleared in setUp, its roots resolve against this test's storage folder.
		assertEquals(FileProvider.getUriForFile(app, "com.niuplay.launcher.fileprovider", apk), started[0].getData());
		// Without the read-grant flag the installer could not open the content URI.
		assertTrue((started[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}

	private static MessageDialog waitForMessageDialog() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				// The isShowing check is needed because the latest dialog may already have been
				// dismissed.
				return dialog instanceof MessageDialog && dialog.isShowing();
			}
		});
		return (MessageDialog) ShadowDialog.getLatestDialog();
	}

	/** Runs the main looper while the request and the download run on their threads, 10 s at most. */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// 500 rounds with a 20 ms sleep give about 10 s, plus the time spent idling.
		for (int i = 0; i < 500; i++) {
			// idle runs the tasks posted to the main looper, such as callbacks that worker threads
			// post back; in the tests nothing else runs them.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}
}
