package com.android.launcher3.autoload;

import android.content.Context;

import com.android.launcher3.db.DBManager;
import com.android.launcher3.sort.SortLogic;

/**
 * First-run layout by the rules of sort.db: copies the shipped sort.db into place and lets
 * SortLogic arrange the installed apps.
 */
public class AutoWorkspaceLoader {

	private static AutoWorkspaceLoader instance;

	private final Context context;

	private AutoWorkspaceLoader(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized AutoWorkspaceLoader getInstance(Context context) {
		if (instance == null) {
			instance = new AutoWorkspaceLoader(context);
		}
		return instance;
	}

	public void load() {
		new DBManager(context).openDatabase();
		SortLogic.getInstance(context).sort();
	}
}
