/*
 * Launches the app behind a tapped search result. It reads the item from the list's SearchAdapter
 * by position and hands the tapped view and the launch intent to
 * SearchUI.launchIntentWithAnimation.
 */
package com.android.launcher.widget;

import android.view.View;
import android.widget.AdapterView;

import com.android.launcher.search.AppInfo;
import com.android.launcher3.SearchAdapter;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchUI searchUI;

    SearchItemClickListener(final SearchUI searchUI) {
        super();
        this.searchUI = searchUI;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position,
                            final long id) {
        final AppInfo item = ((SearchAdapter) adapterView.getAdapter()).getAppItem(position);
        // A null item for the position is skipped, so the click does nothing.
        if (item != null) {
            final com.android.launcher3.AppInfo launchInfo = item.getLaunchInfo();
            this.searchUI.launchIntentWithAnimation(view, launchInfo.intent);
        }
    }
}
