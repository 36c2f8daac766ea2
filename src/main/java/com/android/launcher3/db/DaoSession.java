package com.android.launcher3.db;

import a.a.a.b.d;
import a.a.a.c.a_2;
import a.a.a.c_2;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

/** Session for creating daos. */
public class DaoSession extends c_2 {

	private final a_2 downloadInfoesDaoConfig;
	private final a_2 screensDaoConfig;
	private final a_2 favoritesDaoConfig;

	private final DownloadInfoesDao downloadInfoesDao;
	private final ScreensDao screensDao;
	private final FavoritesDao favoritesDao;

	/**
	 * daoConfigMap must hold entries for all three DAO classes. A missing one throws
	 * NullPointerException on the lookup below.
	 */
	public DaoSession(SQLiteDatabase db, d type,
			Map<Class<? extends a.a.a.a_2<?, ?>>, a_2> daoConfigMap) {
		super(db);

		downloadInfoesDaoConfig = daoConfigMap.get(DownloadInfoesDao.class).a();
		downloadInfoesDaoConfig.a(type);

		screensDaoConfig = daoConfigMap.get(ScreensDao.class).a();
		screensDaoConfig.a(type);

		favoritesDaoConfig = daoConfigMap.get(FavoritesDao.class).a();
		favoritesDaoConfig.a(type);

		// The DAOs are built only after their configs are prepared, then registered under their
		// entity classes.
		downloadInfoesDao = new DownloadInfoesDao(downloadInfoesDaoConfig, this);
		screensDao = new ScreensDao(screensDaoConfig, this);
		favoritesDao = new FavoritesDao(favoritesDaoConfig, this);

		registerDao(DownloadInfoes.class, downloadInfoesDao);
		registerDao(Screens.class, screensDao);
		registerDao(Favorites.class, favoritesDao);
	}

	/**
	 * Applies the same call to all three configs, and must be kept in step with the fields above.
	 */
	public void clear() {

		downloadInfoesDaoConfig.b().a();
		screensDaoConfig.b().a();
		favoritesDaoConfig.b().a();
	}

	public DownloadInfoesDao getDownloadInfoesDao() {
		return downloadInfoesDao;
	}

	public ScreensDao getScreensDao() {
		return screensDao;
	}

	public FavoritesDao getFavoritesDao() {
		return favoritesDao;
	}

}
