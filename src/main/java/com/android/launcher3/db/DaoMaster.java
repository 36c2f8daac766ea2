/*
 * Ties the launcher database to its three greenDAO tables. The constructor registers each DAO
 * class so sessions can copy their configs, and static helpers create or drop all three tables.
 * The open helpers create the tables on first open; DevOpenHelper also drops and recreates them
 * when SCHEMA_VERSION rises. existTable looks up a table by name in sqlite_master.
 */
package com.android.launcher3.db;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.AbstractDaoMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** Master of DAO: knows all DAOs. */
public class DaoMaster extends AbstractDaoMaster {
	/**
	 * Passed to SQLiteOpenHelper; raising it runs onUpgrade, which in DevOpenHelper drops all
	 * three tables along with their rows.
	 */
	public static final int SCHEMA_VERSION = 22;

	private static final String TAG = "Launcher.DaoMaster";

	/** Creates underlying database table using DAOs. */
	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {

		DownloadInfoesDao.createTable(db, ifNotExists);
		ScreensDao.createTable(db, ifNotExists);
		FavoritesDao.createTable(db, ifNotExists);
	}

	/** Drops underlying database table using DAOs. */
	public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {

		DownloadInfoesDao.dropTable(db, ifExists);
		ScreensDao.dropTable(db, ifExists);
		FavoritesDao.dropTable(db, ifExists);
	}

	public DaoMaster(SQLiteDatabase db) {
		super(db, SCHEMA_VERSION);
		// Every DAO must be registered here, because DaoSession calls clone on daoConfigMap.get
		// for each class, and a missing entry throws NullPointerException.
		registerDaoClass(DownloadInfoesDao.class);
		registerDaoClass(ScreensDao.class);
		registerDaoClass(FavoritesDao.class);
	}

	/** 创建名称模式为 会话的DAO的会话. */
	@Override
	public DaoSession newSession() {
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	/** 创建指定名称模型DAO的会话 */
	@Override
	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}
	
	public boolean existTable(SQLiteDatabase db,String table) {
		boolean result = false;
		StringBuilder sb = new StringBuilder();
		// The name is bound as a parameter; String.valueOf turns a null table into the literal
		// name null.
		sb.append("select 1 from sqlite_master where type='table' and name=?");
        Cursor cursor = null;
        try{
            cursor = db.rawQuery(sb.toString(), new String[] { String.valueOf(table) });
            if(cursor.moveToNext()){//存在
                result = true;
            }
        }finally{
        	if(cursor != null){
        		cursor.close();
        	}
        }
		return result;
	}

	/** Creates tables using DAOs. */
	public static abstract class OpenHelper extends SQLiteOpenHelper {

		private final Context mContext;

		public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory, DaoMaster.SCHEMA_VERSION);
			this.mContext = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.e("greenDAO", "Creating tables for schema version " + DaoMaster.SCHEMA_VERSION);
			DaoMaster.createAllTables(db, false);
			// Runs after the tables exist, both on first creation and after each DevOpenHelper
			// upgrade, which calls onCreate.
			DBHelper.callBackInitDataWhenDBHelperCreate();
		}
	}

	/**
	 * Drops all tables on upgrade and recreates them.
	 */
	public static class DevOpenHelper extends OpenHelper {
		public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory);
		}

		/** Calls {@link DaoMaster#dropAllTables(SQLiteDatabase, boolean)} */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to "
					+ newVersion + " by dropping all tables");
			DaoMaster.dropAllTables(db, true);
			onCreate(db);
		}
	}
}
