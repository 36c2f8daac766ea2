/*
 * Exercises DBHelper against Robolectric's SQLite: item and screen id generation, saving, partial
 * updates and deletes of favorites, the download table keyed by app id, loading the XML default
 * workspace, and item ids after reopening. Every test first calls TestStatics.reset() and then
 * getInstance, and the first-id checks expect a fresh database after that. The reopen test relies
 * on the same reset dropping the cached helper while the stored rows stay.
 */
package com.android.launcher3.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.launcher3.DeviceApps;
import com.android.launcher3.TestStatics;
import com.niuplay.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

	private Application app;
	private DBHelper db;

	@Before
	public void setUp() {
		TestStatics.reset();
		app = RuntimeEnvironment.getApplication();
		db = DBHelper.getInstance(app);
	}

	@Test
	public void favoritesAreSavedMergedOnUpdateAndDeleted() {
		// A new database numbers items from 2 and screens from 1.
		long id = db.generateNewItemId();
		assertEquals(2, id);
		assertEquals(1, db.generateNewScreenId());
		Favorites row = new Favorites(id, "设置", "#Intent;component=a/.B;end", -100, 1, 2, 3, 1, 1, 0, -1, null,
				null, null, new byte[] { 1, 2 }, 0, 0);
		// saveEntityItem returns the row's id, here the one from generateNewItemId, so a given id
		// is kept rather than replaced.
		assertEquals(id, db.saveEntityItem(row, false));

		// Only id, container and cellX are set on this row; the checks below show that its null
		// fields are skipped by the update instead of being written over the stored ones.
		Favorites moved = new Favorites();
		moved.setId(id);
		moved.setContainer(-101);
		moved.setCellX(0);
		db.updateEntityItem(moved, false);
		Favorites back = db.loadFavorites(id);
		assertEquals(Integer.valueOf(-101), back.getContainer());
		assertEquals(Integer.valueOf(0), back.getCellX());
		// Fields the update left unset keep their stored values.
		assertEquals("设置", back.getTitle());
		assertEquals(Integer.valueOf(3), back.getCellY());
		// The two-byte icon blob comes back whole after the update.
		assertEquals(2, back.getIcon().length);

		db.deleteFavorites(id, false);
		// After the delete the lookup gives null rather than an empty row.
		assertNull(db.loadFavorites(id));
	}

	@Test
	public void screensAndDownloadRowsRoundTrip() {
		Screens screen = new Screens(db.generateNewScreenId(), "homeScreen", 0, 0, 0);
		db.saveEntityItem(screen, false);
		// get(0) holds because this screen is the only one saved in this test.
		assertEquals("homeScreen", db.loadAllScreens().get(0).getName());

		DownloadInfoes download = new DownloadInfoes();
		download.setApp_id(7);
		download.setApp_name("主题");
		download.setState(1);
		db.saveEntityItem(download, false);
		DownloadInfoes progress = new DownloadInfoes();
		progress.setApp_id(7);
		progress.setDonwload_size(512);
		// The update is keyed by app_id: a row holding only app_id and the size changes the saved
		// row in place, adds no second row and keeps its name.
		db.updateDownloadInfoItemByAppId(progress, false);
		List<DownloadInfoes> rows = db.loadAllDownloadInfo();
		assertEquals(1, rows.size());
		assertEquals(Integer.valueOf(512), rows.get(0).getDonwload_size());
		assertEquals("主题", rows.get(0).getApp_name());
		db.deleteDownloadInfoByAppId(7, false);
		assertTrue(db.loadAllDownloadInfo().isEmpty());
	}

	@Test
	public void theXmlWorkspaceIsLoadedWithItsFolder() {
		DeviceApps.install(app);
		// loadFavorites with an XML resource id parses that workspace into rows;
		// DeviceApps.install runs first so the apps it names are on the device.
		db.loadFavorites(R.xml.default_workspace);
		List<Favorites> rows = db.loadAllFavorites();
		// 4 hotseat apps, 3 home-screen apps, a folder and its 3 apps.
		assertEquals(11, rows.size());
		// The ITEM_TYPE 2 row is the folder; its id is then the CONTAINER value of its three apps.
		Favorites folder = db.queryFavorites("where ITEM_TYPE=?", "2").get(0);
		assertEquals("工具", folder.getTitle());
		assertEquals(3, db.queryFavorites("where CONTAINER=?", String.valueOf(folder.getId())).size());
		// Container -101 holds the four hotseat apps of the count above.
		assertEquals(4, db.queryFavorites("where CONTAINER=?", "-101").size());
	}

	@Test
	public void itemIdsContinueAfterTheHighestStoredOneOnReopen() {
		long id = db.generateNewItemId();
		// Trace: a fresh id of 2 stores a row with id 7, and the reopened helper then hands out 8,
		// one past the highest stored id rather than 3 from a fresh counter.
		db.saveEntityItem(new Favorites(id + 5, "x", null, -100, 1, 0, 0, 1, 1, 2, -1, null, null, null, null, 0, 0),
				false);
		TestStatics.reset();
		DBHelper reopened = DBHelper.getInstance(app);
		assertEquals(id + 6, reopened.generateNewItemId());
	}
}
