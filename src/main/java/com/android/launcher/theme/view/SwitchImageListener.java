/*
 * Feeds image loading events for one carousel item into that item's SwitchItemView. The
 * placeholder is shown while loading starts and if loading is cancelled, and a loaded bitmap
 * replaces it when loading completes. A failure leaves whatever is shown. The width passed is
 * itemWidth minus itemPadding, the same slot width that onLayout gives each child.
 */
package com.android.launcher.theme.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class SwitchImageListener implements ImageLoadingListener {
	final SwitchScrollView scrollView;
	final SwitchItemView itemView;
	final Bitmap placeholder;
	SwitchImageListener(SwitchScrollView scrollView, SwitchItemView itemView, Bitmap placeholder){
		this.scrollView = scrollView;
		this.itemView = itemView;
		this.placeholder = placeholder;
	}
	@Override
	public void onLoadingCancelled(String url, View view) {
		itemView.setImage(placeholder, scrollView.itemWidth - SwitchScrollView.itemPadding, scrollView.itemHeight, true);
	}

	@Override
	public void onLoadingComplete(String url, View view, Bitmap bitmap) {

		// A null bitmap leaves the placeholder in place.
		if (bitmap != null) {
			itemView.setImage(bitmap, scrollView.itemWidth	- SwitchScrollView.itemPadding, scrollView.itemHeight, false);
		}
	}

	@Override
	public void onLoadingStarted(String url, View view) {
		itemView.setImage(placeholder, scrollView.itemWidth - SwitchScrollView.itemPadding, scrollView.itemHeight, true);
	}

	@Override
	public void onLoadingFailed(String url, View view, FailReason reason) {
	}

}
