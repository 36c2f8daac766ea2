/*
 * Listens for list rows moving to the scrap heap, keeping the online theme fragment whose adapter
 * it reads.
 */
package com.android.launcher.theme.manage;

import android.view.View;
import android.widget.AbsListView;

class ScrapRecyclerListener implements AbsListView.RecyclerListener {
		final OnlineThemeFragment onlineFragment;
		ScrapRecyclerListener(final OnlineThemeFragment onlineFragment)
		{
			this.onlineFragment = onlineFragment;
		}
		@Override
		public void onMovedToScrapHeap(View view) {
			if (onlineFragment.adapter != null) {
			}
		}

	}
