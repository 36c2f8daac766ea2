/*
 * Forwards tips-page events to the OnlineThemeFragment: loading changes go to onLoadStateChanged,
 * a failed load to onReset, and a retry requests themes again with the fragment's current loaded
 * flag.
 */
package com.android.launcher.theme.manage;

import com.android.launcher.net.util.listener.PageStateListener;

class OnlineFragmentCallback implements PageStateListener{
		final OnlineThemeFragment fragment;
		OnlineFragmentCallback(final OnlineThemeFragment fragment) {
			this.fragment = fragment;
		}
		@Override
		public void onLoadingChanged(boolean isLoading) {
			fragment.onLoadStateChanged(isLoading);			
		}

		@Override
		public void onLoadFailed() {
			fragment.onReset();

		}

		@Override
		public void onRetry() {
			fragment.requestThemes(fragment.loaded);
		}

	}
