package com.android.launcher.theme.view;

/**
 * 
 * 监听View的选定和点击
 */
public interface SwitchScrollListener {

	/**
	 * 当View的选择发生变化时，回调该方法。
	 * @param index 选择的第几个
	 */
	public void onImageSelected(int index);
	
	/**
	 * 如果点击了View，则回调该方法
	 * @param index 选择的第几个
	 * 
	 */
	public void onItemClicked(int index);

}
