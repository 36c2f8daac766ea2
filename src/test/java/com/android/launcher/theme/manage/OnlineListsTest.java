/*
 * Drives the theme manager's online themes and wallpapers pages end to end against a
 * LauncherServer serving the files in stubs/server-data; the app learns its address from the
 * launcher.server system property. Each test starts the server and opens ThemeManagerActivity on a
 * page. waitFor then alternates looper time with real sleeps while requests and image loads run on
 * other threads. Rows are checked by asking the list's adapter for a fresh view of every position,
 * so rows off the screen count too.
 */
package com.android.launcher.theme.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.launcher.theme.parcelable.ElemInfoParcelable;
import com.android.launcher.theme.pulltorefresh.PullToRefreshListView;
import com.android.launcher.theme.view.CustomizeImageView;
import com.android.launcher.theme.view.banner.ViewFlow;
import com.android.launcher3.TestStatics;
import com.niuplay.launcher.R;
import com.niuplay.server.LauncherServer;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The manager's online themes and wallpapers pages against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineListsTest {

	/**
	 * Null until startServer runs; tearDown stops only a server that was started.
	 */
	private LauncherServer server;
	private ThemeManagerActivity manager;

	@Before
	public void setUp() throws Exception {
		TestStatics.reset();
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
		System.clearProperty("launcher.server");
		// The manager's image loader goes with its test: the next one sets up its own.
		ImageLoader.getInstance().destroy();
	}

	@Test
	public void themesShowTheFirstPageAndTheEndAsksForTheNext() throws Exception {
		startServer(0);
		final OnlineThemeFragment page = openThemes();
		ListView list = themeList(page);
		// texts reads every adapter row, so all three group headers of the first page are seen,
		// not only those laid out.
		assertEquals(Arrays.asList("精选主题", "简约风格", "节日主题"), texts(list, R.id.tvHeader));
		// The odd last card waits for the next page.
		assertEquals(Arrays.asList("晨光", "深海", "素白"), cardNames(list));

		// The catalog's themes fit one page: the next one is empty, so the last card shows and "no data"
		// once.
		scrollToTheEnd(list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return page.noDataShown;
			}
		});
		// The fourth card, 新春, appears only after the empty answer, completing the row that was
		// held back.
		assertEquals(Arrays.asList("晨光", "深海", "素白", "新春"), cardNames(list));
		idle(Duration.ofSeconds(3));
		assertEquals("没有更多了", page.loadingToast.getText().toString());
	}

	@Test
	public void wallpapersShowTheirGroupsWithDatedHeadersAndPageOn() throws Exception {
		startServer(0);
		final ThemeOnlineWallpaperFragment page = openWallpapers();
		ListView list = (ListView) page.getView().findViewById(R.id.waterfalllistview);
		// Four groups to a page; 风景 opens with its two banner pictures.
		assertEquals(Arrays.asList("风景", "城市", "抽象", "纯色"), texts(list, R.id.tvHeader));
		assertTrue(list.getChildAt(0).findViewById(R.id.viewflow) instanceof ViewFlow);
		assertEquals("Nov 30,2026", texts(list, R.id.tvDate).get(0));
		// The header stays until the last row of its group, where the next group pushes it up.
		assertEquals(1, page.adapter.getPinnedHeaderState(0));
		// Worked through: position 0 lies inside 风景 and gives 1; the row right after 风景's header
		// is its last and gives 2.
		assertEquals(2, page.adapter.getPinnedHeaderState(positionOfHeader(list, "风景") + 1));

		scrollToTheEnd(list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Five sections means the second page's first group, 夜空, has been added after the
				// first four.
				return page.adapter.getSections().length == 5;
			}
		});
		assertEquals("夜空", texts(list, R.id.tvHeader).get(4));
	}

	@Test
	public void aGroupWithSeveralBannerItemsFlipsThemInAViewFlow() throws Exception {
		startServer(0);
		ListView list = themeList(openThemes());
		// 精选主题 has two banner items, 简约风格 one.
		ViewFlow flow = (ViewFlow) list.getAdapter().getView(0, null, list).findViewById(R.id.viewflow);
		assertTrue(flow.getChildCount() > 1);
		assertTrue(flow.getChildAt(0) instanceof CustomizeImageView);
		// The row one above 简约风格's header is read as that group's banner row: a lone
		// CustomizeImageView and no ViewFlow.
		View single = list.getAdapter().getView(positionOfHeader(list, "简约风格") - 1, null, list);
		assertTrue(single.findViewById(R.id.ivThemePic) instanceof CustomizeImageView);
		assertEquals(null, single.findViewById(R.id.viewflow));
	}

	@Test
	public void withTheServerDownTheRetryPageShowsAndRetryFillsTheListOnceItIsBack() throws Exception {
		int port;
		// Binding port 0 picks a free port; closing the socket leaves nothing listening there, so
		// the first load fails and the retry page appears.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		System.setProperty("launcher.server", "http://127.0.0.1:" + port);
		openManager(0);
		final OnlineThemeFragment page = (OnlineThemeFragment) manager.getSupportFragmentManager().findFragmentByTag("online");
		final View retry = page.getView().findViewById(R.id.csl_network_retry_btn);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return retry.isShown();
			}
		});
		page.getView().findViewById(R.id.csl_network_setting_btn).performClick();
		// The settings button starts the wireless settings screen rather than retrying.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(manager).getNextStartedActivity().getAction());

		// The server starts on the very port already in the property, so the retry reaches it
		// without a change of address.
		startServer(port);
		retry.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return page.adapter.getCount() > 0;
			}
		});
		assertFalse(retry.isShown());
	}

	@Test
	public void aTapOnAThemeCardOpensItsDetails() throws Exception {
		startServer(0);
		final ListView list = themeList(openThemes());
		// getChildAt counts laid-out children only, so the adapter position of the row after the
		// header is shifted by the first visible position.
		final View card = list.getChildAt(positionOfHeader(list, "精选主题") + 1 - list.getFirstVisiblePosition())
				.findViewById(R.id.ivThemePic1);
		// The tap is set once the picture has loaded.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return card.hasOnClickListeners();
			}
		});
		card.performClick();
		Intent details = shadowOf(manager).getNextStartedActivityForResult().intent;
		assertEquals(ThemeDetailsActivity.class.getName(), details.getComponent().getClassName());
		// The intent carries mode 1 and the tapped card's element id, 1001 here.
		assertEquals(1, details.getIntExtra("key_theme_mode", 0));
		assertEquals(1001, ((ElemInfoParcelable) details.getParcelableExtra("key_theme_elem_info")).elemId);
	}

	@Test
	public void aTapOnAWallpaperOpensTheChooserWithItsPictures() throws Exception {
		startServer(0);
		openManager(1);
		final ListView list = (ListView) manager.getSupportFragmentManager().findFragmentByTag("wallpaper").getView()
				.findViewById(R.id.waterfalllistview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// More than two children ensures getChildAt(2), the row the test taps, exists.
				return list.getChildCount() > 2;
			}
		});
		final View picture = list.getChildAt(2).findViewById(R.id.ivThemePic1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return picture.hasOnClickListeners();
			}
		});
		picture.performClick();
		Intent chooser = shadowOf(manager).getNextStartedActivity();
		assertEquals("com.android.launcher.theme.wallpaper.WallpaperChooseActivity", chooser.getComponent().getClassName());
		assertEquals(102, chooser.getIntExtra("mode_wallpaper", 0));
		// Only the path's ending is compared, because the URL's host and port come from the
		// running server.
		assertTrue(chooser.getStringExtra("mode_wallpaper_url_big").endsWith("/pics/wallpaper_2001.png"));
	}

	private void startServer(int port) throws Exception {
		// Port 0 lets the server pick a free one; the property is then set from getPort, so it
		// holds the real port either way.
		server = LauncherServer.start(port, new File("stubs/server-data"), new File("target"));
		System.setProperty("launcher.server", "http://127.0.0.1:" + server.getPort());
	}

	private void openManager(int page) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeManagerActivity.class)
				.putExtra("key_show_fragment_page", page);
		// setup runs the activity through create, start and resume, so the pages' fragments exist
		// and have views when this returns.
		manager = Robolectric.buildActivity(ThemeManagerActivity.class, intent).setup().get();
	}

	private OnlineThemeFragment openThemes() throws Exception {
		openManager(0);
		final OnlineThemeFragment page = (OnlineThemeFragment) manager.getSupportFragmentManager().findFragmentByTag("online");
		final ListView list = themeList(page);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() > 0;
			}
		});
		return page;
	}

	private ThemeOnlineWallpaperFragment openWallpapers() throws Exception {
		openManager(1);
		final ThemeOnlineWallpaperFragment page = (ThemeOnlineWallpaperFragment) manager.getSupportFragmentManager()
				.findFragmentByTag("wallpaper");
		final ListView list = (ListView) page.getView().findViewById(R.id.waterfalllistview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() > 0;
			}
		});
		return page;
	}

	private static ListView themeList(OnlineThemeFragment page) {
		// The page's view is a PullToRefreshListView wrapping the ListView that holds the adapter
		// and scroll listener the tests use.
		return ((PullToRefreshListView) page.getView().findViewById(R.id.waterfalllistview)).getRefreshableView();
	}

	/** Scrolls the list to its last row and lets it come to rest there, as a fling would. */
	private static void scrollToTheEnd(final ListView list) throws Exception {
		list.setSelection(list.getCount() - 1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getLastVisiblePosition() == list.getCount() - 1;
			}
		});
		// mOnScrollListener is the AbsListView field holding the listener the page set; calling it
		// with SCROLL_STATE_IDLE lets the page see the scroll end at the last row.
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** The shown texts of the views with the id, over all rows of the list's adapter in order. */
	private static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// Rows without the view, or with it invisible or gone, add nothing, so the result can be
		// shorter than getCount.
		for (int i = 0; i < adapter.getCount(); i++) {
			View view = adapter.getView(i, null, list).findViewById(id);
			if (view != null && view.getVisibility() == View.VISIBLE) {
				texts.add(((TextView) view).getText().toString());
			}
		}
		return texts;
	}

	private static List<String> cardNames(ListView list) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			// Each row has two card slots, and a hidden slot is skipped: a row holding only 素白
			// adds one name, not two.
			for (int id : new int[] {R.id.tvThemeName1, R.id.tvThemeName2}) {
				View name = row.findViewById(id);
				if (name != null && name.getVisibility() == View.VISIBLE) {
					names.add(((TextView) name).getText().toString());
				}
			}
		}
		return names;
	}

	private static int positionOfHeader(ListView list, String title) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView header = (TextView) adapter.getView(i, null, list).findViewById(R.id.tvHeader);
			// The first matching position wins; a missing title fails the test with the title in
			// the message.
			if (header != null && title.equals(header.getText().toString())) {
				return i;
			}
		}
		throw new AssertionError("no header " + title);
	}

	private static void idle(Duration duration) {
		// idleFor advances the paused main looper's clock by the duration and runs every task that
		// falls due.
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	/** Runs the main looper while the network and the image loader answer on their own threads. */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 250 rounds of 10 ms looper time and 20 ms real sleep: 2.5 s of simulated time and
		// about 5 s of waiting before it times out.
		for (int i = 0; i < 250; i++) {
			idle(Duration.ofMillis(10));
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	@Test
	public void aRowOfOneCardInARecycledRowOfTwoHidesTheOldSecondCard() throws Exception {
		startServer(0);
		ListView list = themeList(openThemes());
		View pair = list.getAdapter().getView(positionOfHeader(list, "精选主题") + 1, null, list);
		// Passing the two-card row as convertView makes the adapter reuse it for a one-card row,
		// so the adapter must hide the old second card; INVISIBLE keeps its space in the layout.
		View single = list.getAdapter().getView(positionOfHeader(list, "简约风格") + 1, pair, list);
		assertEquals("素白", ((TextView) single.findViewById(R.id.tvThemeName1)).getText().toString());
		assertEquals(View.INVISIBLE, single.findViewById(R.id.tvThemeName2).getVisibility());
		assertEquals(View.INVISIBLE, single.findViewById(R.id.ivThemePic2).getVisibility());
	}

	@Test
	public void wallpapersReachingTheEndTwiceBeforeTheAnswerLoadTheNextPageOnce() throws Exception {
		startServer(0);
		final ThemeOnlineWallpaperFragment page = openWallpapers();
		ListView list = (ListView) page.getView().findViewById(R.id.waterfalllistview);
		scrollToTheEnd(list);
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		// A second idle state arrives before the answer to the first, repeating the end-of-list
		// signal.
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The wait accepts five or more sections, so a duplicate load would still end it and be
		// caught by the exact check below.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return page.adapter.getSections().length >= 5;
			}
		});
		// The next end asks for the page after; once it has come back empty, every answer is in.
		scrollToTheEnd(list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return page.noDataShown;
			}
		});
		assertEquals(5, page.adapter.getSections().length);
	}
}
