/*
 * Tips-page listener for ThemeDetailsActivity whose three callbacks are empty, so loading changes,
 * load failures and retry taps trigger nothing.
 */
package com.android.launcher.theme.manage;

import com.android.launcher.net.util.listener.PageStateListener;

class ThemeDetailsCallback implements PageStateListener{
		final ThemeDetailsActivity activity;
		ThemeDetailsCallback(final ThemeDetailsActivity activity) {
			this.activity = activity;
		}
		@Override
		public void onLoadingChanged(boolean isLoading) {
		}

		@Override
		public void onLoadFailed() {
		}

		@Override
		public void onRetry() {
		}

}
