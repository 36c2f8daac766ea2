package com.android.launcher3.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/** Creates tables using DAOs. */
public abstract class DaoMaster$OpenHelper extends SQLiteOpenHelper {

	private final Context mContext;

	public DaoMaster$OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory, DaoMaster.SCHEMA_VERSION);
		this.mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.e("greenDAO", "Creating tables for schema version " + DaoMaster.SCHEMA_VERSION);
		// ifNotExists is false, so creation fails if any of the tables already exists in the file.
		DaoMaster.createAllTables(db, false);
		// Runs after the tables exist, so the callback can write into them.
		DBHelper.callBackInitDataWhenDBHelperCreate();
	}
}
