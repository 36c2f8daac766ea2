/*
 * Runs when a snap scroll ends: for rollTo 0 (next) or 1 (previous) it forces a relayout that
 * recenters on the new currentImage; 2 (snap back) does nothing.
 */
package com.android.launcher.theme.view;

class RefreshLayoutRunnable implements Runnable{
	final SwitchScrollView switchView;
	final int index;
	RefreshLayoutRunnable(SwitchScrollView switchView, int index){
		this.switchView = switchView;
		this.index = index;
	}
	@Override
	public void run() {
		if(index == 0 || index == 1){
			switchView.layoutPending = true;
			switchView.requestLayout();		
		}
	}
}
