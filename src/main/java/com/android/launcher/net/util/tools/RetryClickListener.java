/*
 * Click handler for the retry button that posts message 17188, which TipsHandler routes to the
 * helper's onRetryClicked.
 */
package com.android.launcher.net.util.tools;

import android.view.View;

/**
 * 重试按钮事件监听器
 * 
 */
class RetryClickListener implements View.OnClickListener {
	final UniversalTipsBasePageHelper helper;

	RetryClickListener(UniversalTipsBasePageHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(View v) {
		helper.handler.sendEmptyMessage(17188);
	}
}
