package com.android.launcher3.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.niuplay.launcher.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBManager {
	public final static String PACKAGE_NAME = "com.niuplay.launcher";
	public final static String DB_NAME = "db_weather.db";
	public static final String SORT_DB_NAME = "sort.db";
	/**
	 * The app's data folder, where the shipped databases are copied: /data/data/com.niuplay.launcher
	 * for the device's first user.
	 */
	public static String getDbPath(Context context) {
		return context.getApplicationInfo().dataDir;
	}
	private SQLiteDatabase database;
	private Context context;
	private final int BUFFER_SIZE = 400000;

	public DBManager(Context context) {
		this.context = context;
	}

	public void openDatabase() {
		// The city list of the weather search is copied along and closed again.
		SQLiteDatabase cities = this.openDatabase(getDbPath(context) + "/" + DB_NAME, R.raw.db_weather);
		if (cities != null) {
			cities.close();
		}
		this.database = this.openDatabase(getDbPath(context) + "/" + SORT_DB_NAME,
				R.raw.sort);
	}

	private SQLiteDatabase openDatabase(String dbfile, int fileId) {
		SQLiteDatabase db = null;
		try {
			// The raw resource is copied only when the file is absent. An existing file is kept
			// even if the resource differs.
			if (!(new File(dbfile).exists())) {
				InputStream is = this.context.getResources().openRawResource(
						fileId);
				FileOutputStream fos = new FileOutputStream(dbfile);

				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;

				// The resource is copied in chunks of up to BUFFER_SIZE (400000) bytes.
				try {
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
				} finally {
					fos.close();
					is.close();
				}
			}

			db = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			return db;
		} catch (FileNotFoundException e) {
			Log.e("Database", "File not found");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("Database", "IO exception");
			e.printStackTrace();
			// A partial copy is removed, so the next start copies the resource again.
			new File(dbfile).delete();
		}
		// After a logged copy failure this returns null, and openDatabase() stores null in
		// database.
		return db;
	}

	public void closeDatabase() {
		// After a failed copy there is no database to close.
		if (this.database != null) {
			this.database.close();
		}
	}

}
