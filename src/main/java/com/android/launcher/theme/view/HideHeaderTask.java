/*
 * Animates the pull-down header back to its hidden position for TopBounceView. The loop runs off
 * the UI thread and lowers the top margin by 20 px every 10 ms. Each step is applied on the UI
 * thread through onProgressUpdate, and onPostExecute applies the final value.
 */
package com.android.launcher.theme.view;

import android.os.AsyncTask;
import android.view.MotionEvent;

/**
 * listView头部隐藏回缩的动画任务
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
class HideHeaderTask extends AsyncTask {

	final TopBounceView owner;

	HideHeaderTask(TopBounceView owner) {
		this.owner = owner;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return collapseHeader((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		finishCollapse((Integer)result);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		updateHeaderMargin((Integer[]) values);
	}

	protected Integer collapseHeader(Void... params) {

		int topMargin = owner.headerParams.topMargin;
		while (true) {
			// Example: starting at 50 with hiddenMargin -210, the published margins are 30, 10,
			// -10 and so on down to -190. Any value at or below -210 is clamped and ends the loop.
			topMargin = topMargin - 20;
			if (topMargin <= owner.hiddenMargin) {
				topMargin = owner.hiddenMargin;
				break;
			}
			publishProgress(new Integer[] { topMargin });
			owner.sleepMillis(10);
		}
		return owner.hiddenMargin;
	}

	protected void updateHeaderMargin(Integer... topMargin) {
		owner.headerParams.topMargin = topMargin[0];
		owner.header.setLayoutParams(owner.headerParams);
	}

	protected void finishCollapse(Integer topMargin) {

		owner.headerParams.topMargin = topMargin;
		owner.header.setLayoutParams(owner.headerParams);
		// ACTION_CANCEL is the idle state, so the owner's onTouch no longer treats the header as
		// pulled.
		owner.state = MotionEvent.ACTION_CANCEL;
	}
}
