/*
 * Handles image loading for one wallpaper-list thumbnail. While loading, on cancel or on failure,
 * it paints the placeholder color on its stored view. On success, it shows the bitmap there and
 * installs a ThumbClickListener that reads this object's adapter, element record and URLs when
 * tapped.
 */
package com.android.launcher.theme.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.android.launcher.theme.parcelable.ElemInfoParcelable;
import com.android.launcher.theme.view.CustomizeImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ThumbImageListener implements ImageLoadingListener {
    final WallpaperListAdapter adapter;
    final CustomizeImageView view;
    final int color;
    final ElemInfoParcelable elemInfo;
    final String thumbUrl;
    final String bigUrl;

    /**
     * The fields are final and kept for the click listener, which reads them only after a
     * successful load.
     */
    ThumbImageListener(WallpaperListAdapter adapter, CustomizeImageView view, int color, ElemInfoParcelable elemInfo, String thumbUrl, String bigUrl) {
        this.adapter = adapter;
        this.view = view;
        this.color = color;
        this.elemInfo = elemInfo;
        this.thumbUrl = thumbUrl;
        this.bigUrl = bigUrl;
    }

    /**
     * onLoadingStarted, onLoadingCancelled and onLoadingFailed all paint the placeholder color on
     * the stored view.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        this.view.setBackgroundColor(this.color);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        this.view.setBackgroundColor(this.color);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        this.view.setBackgroundColor(this.color);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            // Both the bitmap and the click handler go to the stored view rather than the view
            // argument.
            this.view.setImageBitmap(loadedImage);
            this.view.setOnClickListener(new ThumbClickListener(this));
            return;
        }
        // A null bitmap is treated like a failure: the placeholder color is painted and no click
        // handler is attached.
        this.view.setBackgroundColor(this.color);
    }
}
