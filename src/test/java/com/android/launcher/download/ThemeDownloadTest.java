/*
 * Drives the real details screen, download manager, service and database from Robolectric against
 * loopback HTTP servers. The LauncherServer shared by the class answers catalog requests and
 * counts finished downloads, while a Gate, made only by the tests that need one, holds a download
 * halfway. Every test starts from TestStatics.reset with ample free space. A click only starts
 * work, so the tests poll through waitFor rather than asserting straight after a click.
 */
package com.android.launcher.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.android.launcher.data.proto.ElemInfo;
import com.android.launcher.net.request.BeautyInfoController;
import com.android.launcher.net.request.BeautyInfoListener;
import com.android.launcher.proto.BeautyGroup;
import com.android.launcher.proto.ConfigBundle;
import com.android.launcher.theme.SampleTheme;
import com.android.launcher.theme.LocalThemes;
import com.android.launcher.theme.ThemePaths;
import com.android.launcher.theme.manage.ThemeDetailsActivity;
import com.android.launcher.theme.parcelable.ElemInfoParcelable;
import com.android.launcher.theme.view.ProgressRectangleView;
import com.android.launcher3.TestStatics;
import com.android.launcher3.db.DBHelper;
import com.android.launcher3.db.DownloadInfoes;
import com.niuplay.launcher.R;
import com.niuplay.server.LauncherServer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Theme downloads from the details screen of an online theme, against the replacement server
 * (stubs/server-data; the theme APK is the test theme of target/test-classes).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUnsignedArchives.class)
public class ThemeDownloadTest {
	/**
	 * Its length is the expected total size and its bytes are the expected content of every
	 * finished download; row uses the length, and Gate serves these bytes.
	 */
	private static final File SOURCE = new File("target/test-classes/theme/sample_theme.apk");

	private static LauncherServer server;
	private static String base;

	private Application app;
	private Gate gate;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which getPort reads back to build base.
		server = LauncherServer.start(0, new File("stubs/server-data"), new File("target"));
		base = "http://127.0.0.1:" + server.getPort();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		System.clearProperty("launcher.server");
	}

	@Before
	public void setUp() {
		// Reset comes first, so each test gets fresh static state, and stored download tasks come
		// back only from the database.
		TestStatics.reset();
		System.setProperty("launcher.server", base);
		app = RuntimeEnvironment.getApplication();
		// 1 GB free: a download needs 100 MB.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 262144, 262144);
		// ImageLoader is a process-wide singleton that tearDown destroys, so it is set up again
		// before each test.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
		}
	}

	@After
	public void tearDown() {
		if (gate != null) {
			gate.stop();
		}
		ImageLoader.getInstance().destroy();
		// Only the entries directly inside each folder are deleted, because File.delete does not
		// recurse into a non-empty subfolder.
		for (String dir : new String[] {ThemePaths.themeDir, DownloadPaths.downloadDirectory}) {
			File[] files = new File(dir).listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				files[i].delete();
			}
		}
	}

	@Test
	public void aThemeDownloadsIntoTheThemeFolderIsListedAmongTheLocalThemesAndApplies() throws Exception {
		ElemInfoParcelable theme = catalogTheme(1001);
		ThemeDetailsActivity details = openDetails(theme);
		ProgressRectangleView button = (ProgressRectangleView) details.findViewById(R.id.toolbar_btn_theme_download);
		assertEquals("下载 (4KB)", button.getText().toString());
		final long[] loaded = new long[1];
		DownloadService.getDownloadManager().addListener(new DownloadListenerHandler() {
			public void onChanged(Object obj) {
			}

			public void onTaskAdded(DownloadTask task) {
			}

			public void onTaskUpdated(DownloadTask task) {
				// 1002: the task's state or progress changed.
				loaded[0] = Math.max(loaded[0], task.downloadSize);
			}
		});

		button.performClick();
		DownloadTask task = waitForTask(1001, DownloadState.SUCCEEDED);
		assertEquals(SOURCE.length(), loaded[0]);
		File apk = new File(task.localPath);
		assertEquals(new File(ThemePaths.themeDir), apk.getParentFile());
		assertArrayEquals(Files.readAllBytes(SOURCE.toPath()), Files.readAllBytes(apk.toPath()));
		assertEquals("应用", button.getText().toString());
		// The server counted the finished download.
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return catalogTheme(1001).downTimes == 121;
			}
		});

		// The local themes tab lists what LocalThemes finds in the theme folder.
		LocalThemes themes = LocalThemes.getInstance(app);
		themes.loadThemes(null);
		// Two themes are expected, with the downloaded APK second.
		assertEquals(2, themes.getThemes().size());
		assertEquals(apk.getPath(), themes.getThemes().get(1).path);
		// The same button now applies the theme: the saved theme takes the sample theme's id and
		// the screen finishes.
		button.performClick();
		assertEquals(SampleTheme.ID, LocalThemes.getInstance(app).loadSavedTheme().id);
		assertTrue(details.isFinishing());
	}

	@Test
	public void aStoppedDownloadOutlastsARestartAndResumesWithRange() throws Exception {
		gate = new Gate();
		ElemInfoParcelable theme = catalogTheme(1002);
		// Pointing the element at the Gate replaces the catalog's URL, so this download can be
		// held at half the file.
		theme.elemDownloadUrl = gate.url();
		ProgressRectangleView button = (ProgressRectangleView) openDetails(theme).findViewById(R.id.toolbar_btn_theme_download);
		button.performClick();
		// Waiting for some bytes makes sure the Gate has sent its first half and is blocked before
		// the second tap stops the task.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				DownloadTask task = DownloadService.getDownloadManager().getTask(1002);
				return task.getState() == DownloadState.LOADING && task.downloadSize > 0;
			}
		});
		button.performClick();
		// Opened only after the stop, so the blocked handler can finish; the client is gone by
		// then, and its writes fail quietly.
		gate.open();
		DownloadTask stopped = waitForTask(1002, DownloadState.STOPPED);
		final long kept = new File(stopped.getDownloadPath()).length();
		assertTrue(kept > 0 && kept < SOURCE.length());
		// The database row is polled separately because it can reach STOPPED later than the
		// in-memory task.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				DownloadInfoes row = DBHelper.getInstance(app).loadAllDownloadInfo().get(0);
				return row.getState() == DownloadState.STOPPED.getValue();
			}
		});

		// A new start: the task comes back from the database.
		TestStatics.reset();
		// After the reset the manager has only the database to go on, so this shows that the
		// stopped state was stored.
		assertEquals(DownloadState.STOPPED, DownloadService.getDownloadManager().getTask(1002).getState());
		openDetails(theme).findViewById(R.id.toolbar_btn_theme_download).performClick();
		DownloadTask done = waitForTask(1002, DownloadState.SUCCEEDED);
		// The resumed request asked for the bytes from the kept length onward: with 2000 bytes
		// kept, the header reads bytes=2000-. The Gate is already open, so the rest arrives
		// without waiting.
		assertEquals("bytes=" + kept + "-", gate.range);
		assertArrayEquals(Files.readAllBytes(SOURCE.toPath()), Files.readAllBytes(new File(done.localPath).toPath()));
	}

	@Test
	public void atStartInterruptedTasksAreStoppedAndFinishedOnesWithoutTheirFileAreReset() {
		DBHelper db = DBHelper.getInstance(app);
		// Rows are written straight into the database before the download manager is first fetched
		// in this test.
		db.saveEntityItem(row(1003, DownloadState.LOADING, base + "/test-classes/theme/sample_theme.apk", null), false);
		// The path names a file that does not exist, which is what causes this finished task to be
		// reset.
		db.saveEntityItem(row(1004, DownloadState.SUCCEEDED, base + "/test-classes/theme/sample_theme.apk",
				ThemePaths.themeDir + "/1004.apk"), false);

		ApkDownloadManager manager = DownloadService.getDownloadManager();
		// A task saved as LOADING comes back STOPPED.
		assertEquals(DownloadState.STOPPED, manager.getTask(1003).getState());
		DownloadTask reset = manager.getTask(1004);
		assertEquals(DownloadState.DELETED, reset.getState());
		assertNull(reset.localPath);
		// Only one of the two saved rows is left in the database.
		assertEquals(1, db.loadAllDownloadInfo().size());
	}

	@Test
	public void wifiResumesStoppedTasksAndItsLossStopsRunningOnes() throws Exception {
		gate = new Gate();
		DBHelper.getInstance(app).saveEntityItem(row(1003, DownloadState.STOPPED, gate.url(), null), false);
		// The service is created so that it is running when setWifi sends its connectivity
		// broadcasts.
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
		try {
			setWifi(true);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					DownloadTask task = DownloadService.getDownloadManager().getTask(1003);
					return task.getState() == DownloadState.LOADING && task.downloadSize > 0;
				}
			});
			// Losing Wi-Fi is expected to stop the task while the Gate still holds it halfway.
			setWifi(false);
			waitForTask(1003, DownloadState.STOPPED);
			// Opening the Gate lets its handler thread end; the finally block destroys the service
			// even when a wait fails.
			gate.open();
		} finally {
			service.destroy();
		}
	}

	/** The details screen of an online theme, as the online lists start it. */
	private ThemeDetailsActivity openDetails(ElemInfoParcelable theme) {
		Intent intent = new Intent(app, ThemeDetailsActivity.class).putExtra("key_theme_mode", 1)
				.putExtra("key_theme_elem_info", theme);
		// setup runs the activity through create, start and resume, so its views exist on return.
		return Robolectric.buildActivity(ThemeDetailsActivity.class, intent).setup().get();
	}

	/** A theme element of the server's catalog. */
	private static ElemInfoParcelable catalogTheme(int elemId) throws Exception {
		// A one-element array and a latch carry the asynchronous answer back. Every callback
		// counts down, so a failure ends the wait at once and leaves groups[0] null.
		final BeautyGroup[] groups = new BeautyGroup[1];
		final CountDownLatch done = new CountDownLatch(1);
		new BeautyInfoController(new BeautyInfoListener() {
			public void onSuccess(BeautyGroup response, String summary) {
				groups[0] = response;
				done.countDown();
			}

			public void onFailure(int errCode, String errMsg) {
				done.countDown();
			}

			public void onError(int event, String message) {
				done.countDown();
			}
		}, "1.0", 10, 1000, 20, 1, 0, 2).send();
		assertTrue(done.await(10, TimeUnit.SECONDS));
		for (ConfigBundle group : groups[0].groups) {
			for (ElemInfo elem : group.items) {
				if (elem.elemId == elemId) {
					return new ElemInfoParcelable(elem);
				}
			}
		}
		throw new AssertionError("no element " + elemId);
	}

	private static DownloadInfoes row(int appId, DownloadState state, String url, String path) {
		DownloadInfoes row = new DownloadInfoes();
		row.setApp_id(appId);
		row.setApp_name("素白");
		row.setApp_url(url);
		row.setLocal_path(path);
		row.setTotal_size((int) SOURCE.length());
		row.setDonwload_size(0);
		row.setState(state.getValue());
		row.setType(DownloadType.THEME.getValue());
		return row;
	}

	private void setWifi(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// The Wi-Fi info is replaced first and the broadcast is sent after it, so receivers that
		// query the ConnectivityManager see the new state.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	private static DownloadTask waitForTask(final int appId, final DownloadState state) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return DownloadService.getDownloadManager().getTask(appId).getState() == state;
			}
		});
		return DownloadService.getDownloadManager().getTask(appId);
	}

	/** Runs the main looper (where the download callbacks come) until the condition holds, 10 s at most. */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			// Idling first runs everything posted to the main looper, so a state set by a posted
			// callback is seen by the check that follows.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// 500 rounds of 20 ms make the 10 seconds, and the time spent idling adds to that.
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	/**
	 * Serves the test theme with Range; until opened, every answer stops after half the file, so
	 * that a download is caught in the middle.
	 */
	private static class Gate implements HttpHandler {
		private final byte[] data = Files.readAllBytes(SOURCE.toPath());
		private final CountDownLatch opened = new CountDownLatch(1);
		private final HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		/**
		 * Volatile because a server thread sets it and the test thread reads it; it holds the last
		 * Range header seen.
		 */
		volatile String range;

		Gate() throws IOException {
			http.createContext("/", this);
			// A thread pool rather than the server's default executor, so a handler blocked on the
			// latch does not hold up later requests.
			http.setExecutor(Executors.newCachedThreadPool());
			http.start();
		}

		String url() {
			return "http://127.0.0.1:" + http.getAddress().getPort() + "/theme.apk";
		}

		void open() {
			opened.countDown();
		}

		void stop() {
			// Opening first releases any handler waiting on the latch; stop(0) then closes with no
			// grace period.
			open();
			http.stop(0);
		}

		@Override
		public void handle(HttpExchange ex) throws IOException {
			String header = ex.getRequestHeaders().getFirst("Range");
			int from = 0;
			if (header != null) {
				range = header;
				// Only the open-ended form bytes=N- is parsed: for bytes=1500-, the text between
				// the prefix and the final dash is 1500.
				from = Integer.parseInt(header.substring("bytes=".length(), header.length() - 1));
				ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
			}
			// Sends 200 for the whole file and 206 for a range; the declared length is always the
			// bytes from from to the end, so 2500 for a 4000-byte file from 1500.
			ex.sendResponseHeaders(header == null ? 200 : 206, data.length - from);
			try (OutputStream out = ex.getResponseBody()) {
				// The pause point never falls before from. From 0 on a 4000-byte file, bytes 0 to
				// 1999 are sent, then the wait, then 2000 to 3999; from 2500, nothing is sent
				// before the wait.
				int half = Math.max(from, data.length / 2);
				out.write(data, from, half - from);
				out.flush();
				// A Gate that is never opened still lets the answer finish after 10 seconds.
				opened.await(10, TimeUnit.SECONDS);
				out.write(data, half, data.length - half);
			} catch (IOException | InterruptedException e) {
				// The client went away.
			}
		}
	}

	@Test
	public void onLowStorageATapOnlyTellsSoAndTheButtonStaysUsable() throws Exception {
		ProgressRectangleView button = (ProgressRectangleView) openDetails(catalogTheme(1001))
				.findViewById(R.id.toolbar_btn_theme_download);
		// 50 MB free: a download needs 100 MB.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 12800, 12800, 12800);
		button.performClick();
		assertEquals("存储空间不足，无法下载", ShadowToast.getTextOfLatestToast());
		assertNull(DownloadService.getDownloadManager().getTask(1001));
		assertTrue(button.isEnabled());
	}

	@Test
	public void aClosedDetailsScreenNoLongerFollowsTheDownload() throws Exception {
		ElemInfoParcelable theme = catalogTheme(1003);
		// Opened without the mode extra, then taken through pause, stop and destroy, so its button
		// belongs to a destroyed screen.
		ActivityController<ThemeDetailsActivity> first = Robolectric.buildActivity(ThemeDetailsActivity.class,
				new Intent(app, ThemeDetailsActivity.class).putExtra("key_theme_elem_info", theme)).setup();
		ProgressRectangleView old = (ProgressRectangleView) first.get().findViewById(R.id.toolbar_btn_theme_download);
		first.pause().stop().destroy();
		openDetails(theme).findViewById(R.id.toolbar_btn_theme_download).performClick();
		waitForTask(1003, DownloadState.SUCCEEDED);
		// The old button still shows its first label, so the destroyed screen received no progress
		// from the second screen's download.
		assertEquals("下载 (4KB)", old.getText().toString());
	}
}
