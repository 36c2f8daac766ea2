package com.android.launcher.theme.manage;

import android.widget.AbsListView;

import com.niuplay.launcher.R;

class LoadMoreScrollListener implements AbsListView.OnScrollListener{
		final OnlineThemeFragment onlineFragment;
		LoadMoreScrollListener(final OnlineThemeFragment onlineFragment)
		{
			this.onlineFragment = onlineFragment;
		}
		@Override
		public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// More items are requested only when scrolling stops on the last item. With 20 items,
			// last visible position 19 triggers it. Once the no-data tip has shown, no more
			// requests are made, nor while a request is still unanswered.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				int itemsLastIndex = view.getCount() - 1; // 数据集最后一项的索引
				if (view.getLastVisiblePosition() == itemsLastIndex && !onlineFragment.noDataShown && !onlineFragment.requesting) {
					onlineFragment.showLoadingTip(true, onlineFragment.resources.getString(R.string.theme_online_wallpaper_listview_loading_tips));
					onlineFragment.reload();
				}
			}
		}
	}
