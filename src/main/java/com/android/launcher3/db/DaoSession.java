/*
 * Gives one open database its own set of the three DAOs. Each DAO's registered config is cloned
 * and given an identity scope of the requested type, so each session has its own entity cache.
 * Entity classes are then mapped to their DAOs.
 */
package com.android.launcher3.db;

import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

/** Session for creating daos. */
public class DaoSession extends AbstractDaoSession {

	private final DaoConfig downloadInfoesDaoConfig;
	private final DaoConfig screensDaoConfig;
	private final DaoConfig favoritesDaoConfig;

	private final DownloadInfoesDao downloadInfoesDao;
	private final ScreensDao screensDao;
	private final FavoritesDao favoritesDao;

	public DaoSession(SQLiteDatabase db, IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);

		// Cloning leaves the master's config untouched, so initIdentityScope changes only this
		// session's copy.
		downloadInfoesDaoConfig = daoConfigMap.get(DownloadInfoesDao.class).clone();
		downloadInfoesDaoConfig.initIdentityScope(type);

		screensDaoConfig = daoConfigMap.get(ScreensDao.class).clone();
		screensDaoConfig.initIdentityScope(type);

		favoritesDaoConfig = daoConfigMap.get(FavoritesDao.class).clone();
		favoritesDaoConfig.initIdentityScope(type);

		downloadInfoesDao = new DownloadInfoesDao(downloadInfoesDaoConfig, this);
		screensDao = new ScreensDao(screensDaoConfig, this);
		favoritesDao = new FavoritesDao(favoritesDaoConfig, this);

		// Maps each entity class to its DAO for the entity-generic methods of AbstractDaoSession.
		registerDao(DownloadInfoes.class, downloadInfoesDao);
		registerDao(Screens.class, screensDao);
		registerDao(Favorites.class, favoritesDao);
	}

	public void clear() {

		// Empties only the in-memory identity caches; database rows stay.
		downloadInfoesDaoConfig.getIdentityScope().clear();
		screensDaoConfig.getIdentityScope().clear();
		favoritesDaoConfig.getIdentityScope().clear();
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
