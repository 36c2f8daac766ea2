/*
 * Runs one search on SearchUI's handler. It logs a search event, searches for query, shows
 * resultItems, logs each title and then clears pendingSearch.
 */
package com.android.launcher.widget;

import android.text.TextUtils;
import android.util.Log;

import com.android.launcher.statistics.GAHelper;
import com.android.launcher3.LauncherApplication;

class SearchRunnable implements Runnable {
    final SearchUI searchUI;
    String query;

    public SearchRunnable(final SearchUI searchUI, final String query) {
        super();
        this.searchUI = searchUI;
        this.query = query;
    }

    @Override
    public void run() {
        // Without a launcher, the event goes through the GAHelper singleton bound to the
        // application instance instead.
        if (this.searchUI.launcher == null) {
            GAHelper.getInstance(LauncherApplication.getInstance()).sendEvent("按钮点击事件", "应用搜索",
                    "APP_SEARCH", 0L);
        } else {
            this.searchUI.launcher.sendEvent("按钮点击事件", "应用搜索", "APP_SEARCH", 0L);
        }
        // TextUtils.isEmpty is true for both null and zero-length text, so either case searches
        // with null.
        if (TextUtils.isEmpty(this.query)) {
            this.searchUI.search(null);
        } else {
            this.searchUI.search(this.query);
        }
        // Shows whatever resultItems holds once search has returned.
        this.searchUI.setContentToView(this.searchUI.resultItems);
        for (int i = 0; i < this.searchUI.resultItems.size(); ++i) {
            Log.i("SearchUI", "mSearchApps = " + this.searchUI.resultItems.get(i).getTitle());
        }
        // Clearing pendingSearch means no search is pending, so the text watcher has nothing to remove
        // next time.
        this.searchUI.pendingSearch = null;
    }
}
