package com.android.launcher.net.util.listener;

/**
 * 
 * 定义状态栏的listener
 * 
 * 
 */
public interface PageStateListener {
	/**
	 * 关于loading状态改变的回调
	 */
	void onLoadingChanged(boolean loading);

	/**
	 * 当加载失败的时候调用
	 */
	void onLoadFailed();

	/**
	 * 当用户想点击重试的时候调用
	 *
	 */
	void onRetry();
}
