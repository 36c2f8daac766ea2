package com.android.launcher3.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Drops all tables on upgrade and recreates them.
 */
public class DaoMaster$DevOpenHelper extends DaoMaster$OpenHelper {
	public DaoMaster$DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}

	/** Calls {@link DaoMaster#dropAllTables(SQLiteDatabase, boolean)} */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to "
				+ newVersion + " by dropping all tables");
		// Every upgrade, from any old version, discards all rows. No data is migrated.
		DaoMaster.dropAllTables(db, true);
		// Recreates the tables and reruns the DBHelper initial-data callback.
		onCreate(db);
	}
}
