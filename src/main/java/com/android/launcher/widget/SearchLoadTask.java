/*
 * Builds SearchUI's app list off the UI thread with buildAppList and logs how long that took. Once
 * the task finishes, it passes the list to addResults on the UI thread.
 */
package com.android.launcher.widget;

import android.os.AsyncTask;
import android.util.Log;

import com.android.launcher.search.AppInfo;

import java.util.List;

class SearchLoadTask extends AsyncTask {
    final SearchUI searchUI;

    SearchLoadTask(final SearchUI searchUI) {
        super();
        this.searchUI = searchUI;
    }

    /**
     * With the raw AsyncTask type, the parameters are ignored and the result travels as Object
     * until onPostExecute casts it back to List<AppInfo>.
     */
    protected Object doInBackground(final Object[] array) {
        return this.loadApps(array);
    }

    protected void onPostExecute(final Object o) {
        this.applyResults((List<AppInfo>) o);
    }

    protected List<AppInfo> loadApps(final Object... array) {
        final long startTime = System.currentTimeMillis();
        final List<AppInfo> appList = this.searchUI.buildAppList();
        Log.i("SearchUI", "mLoadTask 消耗时间：= " + (System.currentTimeMillis() - startTime));
        return appList;
    }

    protected void applyResults(final List<AppInfo> list) {
        this.searchUI.addResults(list);
        super.onPostExecute(list);
    }
}
