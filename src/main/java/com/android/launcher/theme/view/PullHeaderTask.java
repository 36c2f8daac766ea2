/*
 * Raises a fully revealed header back up to a top margin of 0 in 20 px steps every 10 ms, then
 * hands off to the owner's restoreHeader so the header collapses. While it works, owner.state is
 * shared with TopBounceView's touch handling.
 */
package com.android.launcher.theme.view;

import android.os.AsyncTask;
import android.view.MotionEvent;

/**
 * listview头部回到顶部位置后再收缩的动画任务
 */

@SuppressWarnings({ "unchecked", "rawtypes" })
class PullHeaderTask extends AsyncTask {

	final TopBounceView owner;

	PullHeaderTask(TopBounceView bouncView) {
		this.owner = bouncView;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return raiseHeader((Void[]) params);

	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		updateHeaderMarginStep((Integer[]) values);
	}

	protected Void raiseHeader(Void... param) {

		int topMargin = owner.headerParams.topMargin;
		while (true) {

			topMargin = topMargin - 20;
			if (topMargin <= 0) {
				topMargin = 0;
				break;
			}
			publishProgress(new Integer[] { topMargin });
			owner.sleepMillis(10);
		}
		// In TopBounceView.onTouch, a state of ACTION_MOVE stops further drags from moving the
		// header during the handoff.
		owner.state = MotionEvent.ACTION_MOVE;
		publishProgress(new Integer[] { 0 });
		// restoreHeader resets state to ACTION_CANCEL and starts a HideHeaderTask.
		owner.restoreHeader();
		return null;
	}

	protected void updateHeaderMarginStep(Integer... topMargin) {
		owner.syncState();
		owner.headerParams.topMargin = topMargin[0];
		owner.header.setLayoutParams(owner.headerParams);
	}

}
